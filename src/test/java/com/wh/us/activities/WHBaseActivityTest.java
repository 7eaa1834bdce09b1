package com.wh.us.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.model.manager.WHUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WebView shadow below replaces Robolectric's own for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WHBaseActivityTest.PostingWebView.class)
public class WHBaseActivityTest {

    /** Robolectric's WebView keeps no record of postUrl: this one does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Rule
    public TestBackend server = new TestBackend();

    /** From the start: the configuration loads, the stand-in's session is put in as the signed-in state, Enter. */
    static WHBaseActivity enterHost(TestBackend server) throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        // Token and account are set before Enter, so the host starts signed in; a null token from
        // the backend carries into the session.
        WHUserInfo.shared().setToken(server.backend.accounts.sessionToken);
        WHUserInfo.shared().setAccountNumber(server.backend.accounts.accountId);
        splash.findViewById(R.id.enterButton).performClick();
        // The host is built from the intent the splash started, not created on its own.
        return Robolectric.buildActivity(WHBaseActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks every item with the given title; a title not in the menu clicks nothing and raises no
     * error.
     */
    public static void openMenuLink(WHBaseActivity host, String title) {
        ListView menu = host.findViewById(R.id.leftMenuList);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(menu.getItemAtPosition(i))) {
                shadowOf(menu).performItemClick(i);
            }
        }
        // Idling runs the fragment change or activity start that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView contentWebView(WHBaseActivity host) {
        // Fails with a ClassCastException unless the content frame holds a
        // WHExternalLinkWebFragment.
        return ((WHExternalLinkWebFragment) host.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).webview;
    }

    @Test
    public void theMenuOpensAPostPageWithTheAccountFields() throws Exception {
        WHBaseActivity host = enterHost(server);
        // The POST body carries the first and last name, so the account details must have loaded
        // before the link opens.
        TestBackend.waitFor(() -> WHUserInfo.shared().getFirstName().equals("Alex"));
        ListView menu = host.findViewById(R.id.leftMenuList);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(menu.getItemAtPosition(i));
        }
        // the account links the app adds without a screen of the tree (none in this build) are left out
        assertEquals(Arrays.asList("Responsible Gaming", "Self Exclusion", "Deposit", "Self Limits", "Live Chat"), titles);

        openMenuLink(host, "Deposit");
        PostingWebView webView = Shadow.extract(contentWebView(host));
        String token = server.backend.accounts.sessionToken;
        // the account number and token only in the body
        assertEquals(server.backend.baseUrl() + "pages/deposit", webView.postedUrl);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, contentWebView(host).getSettings().getMixedContentMode());
        String data = new String(webView.postedData, StandardCharsets.UTF_8);
        // The body starts with the account number and token; 10001 is the backend's account id.
        assertTrue(data, data.startsWith("ACCT_ID=10001&TOKEN=" + token + "&"));
        assertTrue(data, data.endsWith("&FIRST_NAME=Alex&LAST_NAME=Morgan&Authorization=" + host.getString(R.string.api_basic_auth)));
    }

    @Test
    public void aGetPageSendsTheBasicAuthAndHandsOnItsSpecialLinks() throws Exception {
        WHBaseActivity host = enterHost(server);
        openMenuLink(host, "Responsible Gaming");
        WebView webView = contentWebView(host);
        String page = server.backend.baseUrl() + "pages/responsible-gaming";
        // A GET page takes the account fields in the query instead, and the basic auth as a
        // header.
        assertEquals(page + "?ACCT_ID=10001&TOKEN=", shadowOf(webView).getLastLoadedUrl());
        assertEquals(host.getString(R.string.api_basic_auth), shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // With telephony present, a tel: link starts a dial intent.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Each special link returns true, so the WebView itself never loads it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@example.com"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(host).getNextStartedActivity().getAction());
        // Whatever follows the open-in-browser prefix is opened as a URL outside the app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "whrm://open-in-browser:https://example.com/rules"));
        assertEquals("https://example.com/rules", shadowOf(host).getNextStartedActivity().getDataString());
        // a link of the page's own host loads in the page once, with the basic auth again
        assertTrue(client.shouldOverrideUrlLoading(webView, page + "/more"));
        assertEquals(page + "/more", shadowOf(webView).getLastLoadedUrl());
        assertEquals(host.getString(R.string.api_basic_auth), shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void liveChatOpensInAModalThatItsPageClosesAndSelfExclusionInTheBrowser() throws Exception {
        WHBaseActivity host = enterHost(server);
        openMenuLink(host, "Self Exclusion");
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.backend.baseUrl() + "pages/self-exclusion", browser.getDataString());

        openMenuLink(host, "Live Chat");
        // The modal is built from the intent the host started.
        WHModalWebViewActivity modal = Robolectric.buildActivity(WHModalWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = ((WHExternalLinkWebFragment) modal.getSupportFragmentManager().findFragmentById(R.id.modalContentFrame)).webview;
        assertEquals(server.backend.baseUrl() + "pages/chat?ACCT_ID=10001&TOKEN=", shadowOf(webView).getLastLoadedUrl());
        // Handling the close-modal link finishes the modal activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "whrm://close-modal"));
        assertTrue(modal.isFinishing());
    }

    @Test
    public void accountingReadsTheFundsIntoTheUserAndShowsTheBalance() throws Exception {
        WHBaseActivity host = enterHost(server);
        TextView balance = host.findViewById(R.id.balanceTextView);
        TestBackend.waitFor(() -> balance.getText().toString().equals("$125.50"));
        assertEquals("Morgan", WHUserInfo.shared().getLastName());

        // The balance is in cents: 9900 shows as $99.00.
        server.backend.accounts.balance = 9900;
        host.startAccountingProcess();
        TestBackend.waitFor(() -> balance.getText().toString().equals("$99.00"));
    }

    @Test
    public void aSessionTheBackendRefusesLogsOutToTheSplash() throws Exception {
        // With no session token the backend refuses the session, and the host logs out as soon as
        // it checks it.
        server.backend.accounts.sessionToken = null;
        WHBaseActivity host = enterHost(server);
        TestBackend.waitFor(host::isFinishing);
        assertEquals(WHSplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(WHSplashActivity.logoutFlag);
        assertEquals(host.getString(R.string.session_expired_message), ShadowToast.getTextOfLatestToast());
    }
}
