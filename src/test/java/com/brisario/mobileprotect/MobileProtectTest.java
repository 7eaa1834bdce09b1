package com.brisario.mobileprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;
import android.view.WindowManager;

import com.brisario.mobileprotect.model.StoredEvents;
import com.brisario.mobileprotect.protection.MPPlayIntegrity;
import com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections.ScreenCastProtection;
import com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections.TapJackingProtection;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class MobileProtectTest {

    /**
     * The screencast exception is padded with spaces and still has to match the activity's class
     * name.
     */
    @Test
    public void listedActivitiesAndTheAppsOwnFlagAreLeftAlone() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader("<mobileprotect>"
                + "<protection name=\"TAPJACKING_PROTECTION\" enabled=\"true\"><exception>android.app.Activity</exception></protection>"
                + "<protection name=\"SCREENCAST_PROTECTION\" enabled=\"true\"><exception> android.app.Activity </exception></protection>"
                + "</mobileprotect>"));
        MobileProtectConfig config = MobileProtectConfig.fromXml(parser);
        Activity listed = Robolectric.buildActivity(Activity.class).setup().get();
        // Empties the singleton store, so the lists below hold only this test's events.
        StoredEvents.read(listed);
        TapJackingProtection.initialize(listed, config);
        ScreenCastProtection.initialize(listed, config);
        assertFalse(listed.getWindow().getDecorView().getFilterTouchesWhenObscured());
        assertEquals(0, listed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // Each initialize logs ACTIVITY_INITIALIZED and then its outcome, in call order.
        assertEquals(Arrays.asList("ACTIVITY_INITIALIZED", "ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION",
                "ACTIVITY_INITIALIZED", "ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION"), StoredEvents.types(listed));

        // Clearing the list in place makes the screencast protection apply to the next activity.
        config.getIndividualConfigMap().get(MobileProtectConfig.SCREENCAST_PROTECTION).getExceptionList().clear();
        Activity secure = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity sets FLAG_SECURE itself, so the event says it already had protection, not
        // that it was added.
        secure.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ScreenCastProtection.initialize(secure, config);
        // types drains the store, so this list starts after the one checked above.
        assertEquals(Arrays.asList("ACTIVITY_INITIALIZED", "ACTIVITY_WITH_APP_SCREEN_PROTECTION"), StoredEvents.types(secure));
    }

    @Test
    public void rootFoundWithBlockingOnCrashesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Build tags of "test-keys" count as a root sign; with the app's config, the block is
        // thrown when the main looper runs the posted check.
        ShadowBuild.setTags("test-keys");
        MobileProtect.init(app, com.selnerix.whrp.R.xml.mobileprotect);
        assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(StoredEvents.types(app).contains("ROOT_BLOCKED"));
    }

    @Test
    public void anIntegrityRequestsNonceIsFiftyLettersAndDigits() {
        // The callback does nothing; only the nonce recorded for the request is checked.
        MPPlayIntegrity.INSTANCE.getIntegrityToken(RuntimeEnvironment.getApplication(), task -> { }, "", "");
        String nonce = MPPlayIntegrity.INSTANCE.getLastUsedNonce();
        assertTrue(nonce, nonce.matches("[0-9A-Za-z]{50}"));
    }

    @Test
    public void missingResourceFailsInit() {
        // Resource id 0 never names a resource, so init fails when it loads the XML.
        assertThrows(Resources.NotFoundException.class, () -> MobileProtect.init(RuntimeEnvironment.getApplication(), 0));
    }
}
