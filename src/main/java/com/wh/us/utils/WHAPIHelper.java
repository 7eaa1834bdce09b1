package com.wh.us.utils;

import android.content.Context;

import com.selnerix.cbscore.R;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.model.object.WHRequestProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers and link rules that the requests and web pages share.
 */
public class WHAPIHelper {

    private static final String TELEPHONE_SCHEME = "tel:";
    private static final String MAIL_TO_SCHEME = "mailto:";
    // a page asks for a link to open outside the app, or for its modal to close, with these
    private static final String OPEN_BROWSER_PREFIX = "whrm://open-in-browser:";
    private static final String CLOSE_MODAL_PREFIX = "whrm://close-modal";

    /**
     * A new map each call, so a downloader may add to it.
     */
    public static Map<String, String> getWHDefaultHeaders(Context context) {
        // A HashMap, so header order is not kept.
        Map<String, String> headers = new HashMap<>();
        WHRequestProperty basicAuth = getApiBasicAuth(context);
        WHRequestProperty userAgent = getUserAgent(context);
        headers.put(basicAuth.getHeader(), basicAuth.getValue());
        // Put after the authorization header, so if both used the same name, the user agent would
        // win.
        headers.put(userAgent.getHeader(), userAgent.getValue());
        return headers;
    }

    public static WHRequestProperty getApiBasicAuth(Context context) {
        return new WHRequestProperty(context.getString(R.string.header_authorization_key), context.getString(R.string.api_basic_auth));
    }

    /**
     * Example: "WHRP/7.5.2 (Android 15)".
     */
    public static WHRequestProperty getUserAgent(Context context) {
        WHEnvironmentManager environment = WHEnvironmentManager.shared();
        String userAgent = context.getString(R.string.app_name) + "/" + environment.getAppVersion(context)
                + " (Android " + environment.getOsVersion() + ")";
        String userAgentHash = environment.getUserAgentHash(context);
        // With a hash, it follows after one space: "WHRP/7.5.2 (Android 15) <hash>".
        if (!WHUtility.isEmpty(userAgentHash)) {
            userAgent += " " + userAgentHash;
        }
        return new WHRequestProperty(context.getString(R.string.header_user_agent_key), userAgent);
    }

    public static WHRequestProperty getSessionToken(Context context) {
        // The token may be null when signed out. addHeader then leaves the header out.
        return new WHRequestProperty(context.getString(R.string.header_session_token_key), WHUserInfo.shared().getToken());
    }

    public static int getConnectionTimeoutMilliseconds() {
        // Seconds to milliseconds: 30 gives 30000.
        return WHEnvironmentManager.shared().getConnectionTimeoutSecondsInt() * 1000;
    }

    public static boolean isTelephoneUrl(String url) {
        // Case-sensitive and prefix-only: "TEL:" does not match, and null gives false.
        return url != null && url.startsWith(TELEPHONE_SCHEME);
    }

    public static boolean isMailToUrl(String url) {
        return url != null && url.startsWith(MAIL_TO_SCHEME);
    }

    public static boolean isOpenBrowserUrl(String url) {
        return url != null && url.startsWith(OPEN_BROWSER_PREFIX);
    }

    public static boolean shouldOverrideAndCloseWebViewModal(String url) {
        return url != null && url.startsWith(CLOSE_MODAL_PREFIX);
    }
}
