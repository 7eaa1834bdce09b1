package org.apache.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

import com.selnerix.whrp.run.CordovaHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrustlyWebAuthTest {

    @Test
    public void startOpensTheCustomTabAndTheNextResumeCallsThePageOnce() throws Exception {
        ActivityController<CordovaHost> controller = Robolectric.buildActivity(CordovaHost.class).setup();
        CordovaHost host = controller.get();
        // The start call is answered OK at once. Its second argument is the return URL that brings
        // the app back from the tab.
        assertEquals("Trustly1 OK \"OK\"", host.exec("TrustlyWebAuth", "start", "Trustly1",
                "[\"https://example.com/checkout\",\"whrp://trustly/return\"]"));

        Intent customTab = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, customTab.getAction());
        assertEquals("https://example.com/checkout", customTab.getDataString());
        // The session extra is what makes this a Custom Tabs intent rather than a plain browser
        // view.
        assertTrue(customTab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // the redirect brings back the activity that opened the tab, over the tab
        CustomTabRedirectActivity redirect = Robolectric.buildActivity(CustomTabRedirectActivity.class).setup().get();
        Intent back = shadowOf(redirect).getNextStartedActivity();
        assertEquals(CordovaHost.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP brings back the existing host instead of starting a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(redirect.isFinishing());

        // Two resumes give only one page call, so the proceed script runs once after the tab and
        // is not repeated.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(Arrays.asList("Trustly1 OK \"OK\"", "script window.Trustly.proceedToChooseAccount()"), host.toPage);
    }

    @Test
    public void startWithoutTheCallbackUrlIsAnError() throws Exception {
        CordovaHost host = Robolectric.buildActivity(CordovaHost.class).setup().get();
        // Without the return URL the call is answered with a JSON error, and no tab is opened.
        assertEquals("Trustly1 JSON error \"JSON error\"",
                host.exec("TrustlyWebAuth", "start", "Trustly1", "[\"https://example.com/checkout\"]"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
