package com.velverel.security.brisario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.brisario.mobileprotect.model.StoredEvents;
import com.selnerix.whrp.run.CordovaHost;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileProtectTest {

    @Test
    public void initThroughCordovaProtectsTheNextActivityAndStoresItsEvents() throws Exception {
        CordovaHost host = Robolectric.buildActivity(CordovaHost.class).setup().get();
        // The answer reads "callback id, status, message" in that form.
        assertEquals("MobileProtect1 OK \"OK\"", host.exec("MobileProtect", "init", "MobileProtect1", "[]"));

        // Created after init, so this activity gets the protections; the idle lets posted work and
        // the event writes finish.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(next.getWindow().getDecorView().getFilterTouchesWhenObscured());
        List<String> events = StoredEvents.types(next);
        // Checked with contains, as other events may be stored too.
        assertTrue(events.toString(), events.contains("ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP"));
        assertTrue(events.toString(), events.contains("ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP"));
    }
}
