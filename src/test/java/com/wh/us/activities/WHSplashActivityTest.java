package com.wh.us.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule's backend answers every request these tests make, and its base URL prefixes each URL
 * derived from the configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class WHSplashActivityTest {

    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void startLoadsTheConfigurationAndDerivesTheUrls() throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        // Loading finishes asynchronously, so the checks below wait until the activity reports the
        // configuration loaded.
        TestBackend.waitFor(splash::isConfigurationLoaded);

        String base = server.backend.baseUrl();
        WHEnvironmentManager environment = WHEnvironmentManager.shared();
        assertEquals(base + "accounts/api/v2/", environment.getAccountsV2BaseUrl());
        assertEquals(base + "authentication/v2/", environment.getSessionApiV2BaseUrl());
        assertEquals(base + "registrations/v1/", environment.getRegistrationsBaseUrl());
        assertEquals(base + "betslip/api/v1/", environment.getBetSlipBaseUrl());
        assertEquals(base + "pages/chat", environment.getLiveChatUrl());
        // The timeout is held in seconds, so 30 seconds times 1000 gives the 30000 compared here.
        assertEquals(30000, environment.getConnectionTimeoutSecondsInt() * 1000);
        // the configuration's links, then the self limits link that the app adds
        assertEquals("Responsible Gaming", environment.getSideMenuLinks().get(0).getTitle());
        assertEquals("Deposit", environment.getAccountLinks().get(0).getTitle());
        assertTrue(environment.getAccountLinks().get(0).isShouldPost());
        assertEquals("Self Limits", environment.getAccountLinks().get(1).getTitle());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.waysLayout).getVisibility());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndRetryLoads() throws Exception {
        // A 503 from the configuration download must put that code in the status text and make the
        // retry button visible.
        server.backend.configuration.failWith = 503;
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.retryButton);
        TestBackend.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.splash_error_message, 503),
                ((TextView) splash.findViewById(R.id.splashStatusTextView)).getText().toString());

        // Zero clears the failure, so the download started by retry succeeds and the retry button
        // is hidden again.
        server.backend.configuration.failWith = 0;
        retry.performClick();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void logoutFlagClearsTheUserOnTheNextStart() {
        WHUserInfo.shared().setToken("token");
        // The static flag outlives a start, so setup must clear both the stored token and the flag
        // itself.
        WHSplashActivity.logoutFlag = true;
        Robolectric.buildActivity(WHSplashActivity.class).setup();
        assertEquals(null, WHUserInfo.shared().getToken());
        assertEquals(false, WHSplashActivity.logoutFlag);
    }
}
