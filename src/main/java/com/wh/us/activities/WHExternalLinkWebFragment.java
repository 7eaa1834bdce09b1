/*
 * Shows an external link inside a WebView and passes the signed-in user's details to it.
 * onCreateView needs setExternalLink to have been called first. It then either POSTs a form body
 * built from the shared user info, or GETs the URL with an account query string and basic-auth
 * headers. The inner WebViewClient routes special URLs out to intents or closes the modal
 * activity. It reloads links on the same host with the auth headers and hides the spinner after
 * the first page finishes. On the live chat page it pre-fills the user's name.
 */
package com.wh.us.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.selnerix.cbscore.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.wh.us.activities.base.WHBaseFragment;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.model.object.WHExternalLink;
import com.wh.us.model.object.WHRequestProperty;
import com.wh.us.utils.WHAPIHelper;
import com.wh.us.utils.WHCertificatePinningHelper;
import com.wh.us.utils.WHUtility;

import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class WHExternalLinkWebFragment extends WHBaseFragment {

    /**
     * Must be set before onCreateView runs, since its URL is read there without a null check.
     */
    private WHExternalLink externalLink;
    private ProgressBar progressSpinner;
    /**
     * Set to true in onCreateView and cleared on the first onPageFinished, so the spinner is
     * hidden only once.
     */
    private boolean isShowingSpinner;
    /**
     * Stays null when the link URL is empty, because the WebView is only looked up and configured
     * in that case.
     */
    public WebView webview;
    /**
     * Holds the form body built for the POST path so that getNewResponse can write the same body.
     */
    private String postData;

    /**
     * Call before the fragment's view is created; onCreateView reads the link immediately.
     */
    public void setExternalLink(WHExternalLink externalLink) {

        this.externalLink = externalLink;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_external_link_web, container, false);

        this.progressSpinner = (ProgressBar) view.findViewById(R.id.loadingSpinner);
        this.isShowingSpinner = true;
        Log.i(TAG, "externalLink: " + externalLink.getUrl());
        if (!WHUtility.isEmpty(externalLink.getUrl())) {

            this.webview = (WebView) view.findViewById(R.id.externalFragmentWebView);

            WHWebClient webViewClient = new WHWebClient();
            webview.setWebViewClient(webViewClient);
            WebChromeClient webChromeClient = new WebChromeClient();
            webview.setWebChromeClient(webChromeClient);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setSupportZoom(true);
            // These settings need API 21 or later: mixed HTTP content is blocked, whole-document
            // drawing is enabled for all WebViews, and this WebView accepts third-party cookies.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                WebView.enableSlowWholeDocumentDraw();
                CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
            }
            // User details come from the shared user singleton and are read once, when the view is
            // created.
            String acctID = WHUserInfo.shared().getAccountNumber();
            String token = WHUserInfo.shared().getToken();
            String ipAddress = WHUtility.getLocalIpAddress();
            String firstName = WHUserInfo.shared().getFirstName();
            String lastName = WHUserInfo.shared().getLastName();
            String nickName = WHUserInfo.shared().getNickName();
            String externalURLStr = externalLink.getUrl();
            // POST path: the body is built as key=value pairs joined by '&'. ACCT_ID is always
            // included, and each other field is added only when it is non-null and non-empty.
            if (this.externalLink != null && this.externalLink.isShouldPost()) {
                String postD = "ACCT_ID=" + acctID;
                if (token != null && !token.isEmpty()) {
                    postD += "&" + "TOKEN=" + token;
                }
                if (ipAddress != null && !ipAddress.isEmpty()) {
                    postD += "&" + "IP_ADDRESS=" + WHUtility.getLocalIpAddress();
                }
                if (firstName != null && !firstName.isEmpty()) {
                    postD += "&" + "FIRST_NAME=" + firstName;
                }
                if (lastName != null && !lastName.isEmpty()) {
                    postD += "&" + "LAST_NAME=" + lastName;
                }
                if (nickName != null && !nickName.isEmpty()) {
                    postD += "&" + "NICK_NAME=" + nickName;
                }
                // The basic-auth value from string resources is sent as a form field, because
                // postUrl cannot attach custom headers.
                postD += "&" + "" + "Authorization=" + getActivity().getString(R.string.api_basic_auth);

                if (externalURLStr.contains("https")){
                    externalURLStr.replace("https","");
                }
                Log.i(TAG, "postD prepared");
                this.postData = postD;
                String sep = "?";
                if (externalURLStr.contains("?")) {
                    sep = "&";
                }
                // The account number and token go in the body only, not in the URL.
                String urlRec = externalURLStr;
                String limitParams = getLimitParams();
                if (!limitParams.isEmpty()) {
                    urlRec = urlRec + sep + limitParams.substring(1);
                }

                // Sends postD as the request body of a POST, using the platform default charset
                // for getBytes.
                webview.postUrl(urlRec, postD.getBytes());
            } else {
                // GET path: ACCT_ID is appended to the query with an empty TOKEN parameter, and
                // the basic-auth header map is passed as extra request headers.
                String sep = "?";
                if (externalURLStr.contains("?")) {
                    sep = "&";
                }
                externalURLStr = externalURLStr + sep +
                        "ACCT_ID=" + acctID +
                        "&" + "TOKEN=";

                webview.loadUrl(externalURLStr, WHAPIHelper.getApiBasicAuth(getActivity()).getHeaderMap());
            }
        }
        return view;
    }
    /**
     * Lists each limit type that the environment flags turn off, using the value "n" in any case.
     * For example, deposit "n", spending "y" and time "n" give "&HIDDEN_LIMITS=deposit,time". When
     * no flag is "n", it returns the empty string, and the caller then adds nothing.
     */
    private String getLimitParams() {
        String limitParams = "";

        if (WHEnvironmentManager.shared().getUseTimeLimits().equalsIgnoreCase("n") || WHEnvironmentManager.shared().getUseSpendingLimits().equalsIgnoreCase("n") || WHEnvironmentManager.shared().getUseDepositLimits().equalsIgnoreCase("n")) {
            String hiddenItems = "";
            if (WHEnvironmentManager.shared().getUseDepositLimits().equalsIgnoreCase("n") ){
                hiddenItems += "deposit";
            }
            if (WHEnvironmentManager.shared().getUseSpendingLimits().equalsIgnoreCase("n") ){
                // A comma is added only when an earlier item is already present, so the list never
                // starts with one.
                if (!hiddenItems.equalsIgnoreCase("")){
                    hiddenItems += ",";
                }
                hiddenItems += "spend";
            }
            if (WHEnvironmentManager.shared().getUseTimeLimits().equalsIgnoreCase("n")){
                if (!hiddenItems.equalsIgnoreCase("")){
                    hiddenItems += ",";
                }
                hiddenItems += "time";
            }
            limitParams = "&" + "HIDDEN_LIMITS=" + hiddenItems;
        }

        return limitParams;
    }

    @Instrumented
    private class WHWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A close URL finishes the host activity only when it is a WHModalWebViewActivity; in
            // any other host it is just swallowed.
            if (WHAPIHelper.shouldOverrideAndCloseWebViewModal(url)) {
                FragmentActivity frgActivity = WHExternalLinkWebFragment.this.getActivity();
                if (frgActivity != null && frgActivity instanceof WHModalWebViewActivity) {
                    frgActivity.finish();
                }
                return true;
            }

            if (WHAPIHelper.isTelephoneUrl(url)) {
                handlePhoneNumberClick(url);
                return true;
            }

            if (WHAPIHelper.isOpenBrowserUrl(url)) {
                handleOpenBrowserClick(url);
                return true;
            }

            if (WHAPIHelper.isMailToUrl(url)) {
                handleMailToClick(url);
                return true;
            }

            if (isExternalLinkHost(url)) {
                // Same-host links are reloaded here because headers passed to loadUrl apply only
                // to that one request; a normal navigation would drop the basic-auth headers.
                view.loadUrl(url, WHAPIHelper.getApiBasicAuth(getActivity()).getHeaderMap());
                return true;
            }

            return false;
        }

        private boolean isExternalLinkHost(String url) {
            if (externalLink == null || WHUtility.isEmpty(externalLink.getUrl()) || url == null) {
                return false;
            }
            String linkHost = Uri.parse(externalLink.getUrl()).getHost();
            String host = Uri.parse(url).getHost();
            return linkHost != null && linkHost.equalsIgnoreCase(host);
        }


        private void handlePhoneNumberClick(String url) {
            // ACTION_DIAL only opens the dialer with the number filled in. When telephony is
            // disabled nothing happens, but the click is still consumed.
            if (WHUtility.isTelephoneEnabled(getContext())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            }
        }

        private void handleOpenBrowserClick(String url) {
            url = url.replace("whrm://open-in-browser:", "");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        private void handleMailToClick(String url) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Every request goes to the default handling, which returns null so that the WebView
            // fetches it itself.
            if (!externalLink.isShouldPost()) {
                return super.shouldInterceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Logs each resource URL that the WebView requests.
            Log.d(TAG, request.getUrl().toString());

            if (!externalLink.isShouldPost()) {
                return super.shouldInterceptRequest(view, request);
            }

            return super.shouldInterceptRequest(view, request);
        }


        /**
         * Runs a POST outside the WebView and wraps the reply as a WebResourceResponse. Headers
         * and the method are set before the output stream is opened, because opening it connects.
         * Any exception is logged and gives null.
         */
        protected WebResourceResponse getNewResponse(String postURL) {

            try {
                URL url = new URL(postURL);
                HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                connection.setConnectTimeout(WHAPIHelper.getConnectionTimeoutMilliseconds());
                connection.setReadTimeout(WHAPIHelper.getConnectionTimeoutMilliseconds());

                List<WHRequestProperty> properties = new ArrayList<>();
                properties.add(WHAPIHelper.getApiBasicAuth(getActivity()));
                properties.add(WHAPIHelper.getUserAgent(getActivity()));
                for (WHRequestProperty whRequestProperty : properties) {
                    connection.setRequestProperty(whRequestProperty.getHeader(), whRequestProperty.getValue());
                }

                connection.setRequestMethod("POST");

                // URLs containing "https" get the certificate-pinning socket factory; the cast
                // assumes the connection is an HttpsURLConnection.
                if (postURL.contains("https")) {
                    connection = WHCertificatePinningHelper.setSocketFactoryOnConnection((HttpsURLConnection) connection, getActivity());
                }

                // The body is written only when postData is non-empty, so a GET-path fragment
                // sends a POST with no body.
                if (!WHUtility.isEmpty(postData)) {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData);
                    writer.flush();
                    writer.close();
                    os.close();
                }

                String contentType = connection.getContentType(); // might be text/html; charset=UTF-8
                if (!WHUtility.isEmpty(contentType)) {
                    contentType = contentType.split(";")[0]; // get just the text/html part, dropping the charset
                }
                // The encoding is always declared as UTF-8, whatever charset the server sent; the
                // response streams the connection's body directly.
                return new WebResourceResponse(contentType, "UTF-8", connection.getInputStream());
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "Error POSTing request to " + postURL);
            }

            return null;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i(TAG, "onReceivedSslError " + error.getPrimaryError());

            // Cancelling stops the load, so a page whose certificate fails validation is never
            // shown.
            handler.cancel(); // Refuse pages with invalid SSL certificates
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged; the spinner stays until a page finishes.
            Log.i(TAG, "onReceivedError " + description);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (isShowingSpinner) {
                progressSpinner.setVisibility(View.GONE);
                isShowingSpinner = false;
            }

            // The live chat page is recognised by comparing the link's title, without regard to
            // case, to the nav label string; getTitle must not return null here.
            if (externalLink != null && externalLink.getTitle().equalsIgnoreCase(getString(R.string.nav_item_live_chat))) {
                //Put first and last name into live chat
                if (!WHUserInfo.shared().getFirstName().equalsIgnoreCase("")) {
                    // JSONObject.quote turns the name into a quoted, escaped JavaScript string, so
                    // a name such as O'Brien becomes "O'Brien" and cannot break the script.
                    String javascriptFirstName = "document.getElementById('rn_TextInput_5_Contact.Name.First').value = " + JSONObject.quote(WHUserInfo.shared().getFirstName());
                    webview.evaluateJavascript(javascriptFirstName, null);
                }
                if (!WHUserInfo.shared().getLastName().equalsIgnoreCase("")) {
                    String javascriptLastName = "document.getElementById('rn_TextInput_7_Contact.Name.Last').value = " + JSONObject.quote(WHUserInfo.shared().getLastName());
                    webview.evaluateJavascript(javascriptLastName, null);
                }
            }
        }
    }


}
