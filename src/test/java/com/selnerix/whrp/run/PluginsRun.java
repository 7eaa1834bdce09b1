package com.selnerix.whrp.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.brisario.mobileprotect.model.StoredEvents;

import java.time.Duration;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Command 3 of the README (host side only): runs each plug-in action of res/xml/config.xml through
 * Cordova's PluginManager and prints what reaches the page.
 * mvn -B -q test -Dtest=PluginsRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsRun {

    @Test
    public void run() throws Exception {
        ActivityController<CordovaHost> controller = Robolectric.buildActivity(CordovaHost.class).setup();
        CordovaHost host = controller.get();

        System.out.println("MobileProtect.init -> " + host.exec("MobileProtect", "init", "MobileProtect1", "[]"));
        // This activity is created after init so its lifecycle callbacks apply the protections;
        // the idle lets posted work run.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("activity created after init: FLAG_SECURE "
                + ((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0)
                + ", filterTouchesWhenObscured " + next.getWindow().getDecorView().getFilterTouchesWhenObscured());
        // Reading the events also removes them from the database.
        System.out.println("events in the database: " + StoredEvents.types(next));

        System.out.println("TrustlyWebAuth.start -> " + host.exec("TrustlyWebAuth", "start", "TrustlyWebAuth1",
                "[\"https://example.com/trustly/checkout\",\"whrp://trustly/return\"]"));
        Intent customTab = shadowOf(host).getNextStartedActivity();
        System.out.println("Custom Tab intent: " + customTab.getAction() + " " + customTab.getDataString()
                + " extras " + new TreeSet<>(customTab.getExtras().keySet()));
        // Two pause and resume cycles stand for coming back from the Custom Tab, once and then
        // again.
        controller.pause().resume();
        controller.pause().resume();
        // Skips the first two messages to the page, the answers that the two exec calls waited
        // for.
        System.out.println("after two resumes, to the page: " + host.toPage.subList(2, host.toPage.size()));
        // With only the checkout URL, the action's answer is printed as it comes.
        System.out.println("TrustlyWebAuth.start without callback URL -> "
                + host.exec("TrustlyWebAuth", "start", "TrustlyWebAuth2", "[\"https://example.com/trustly/checkout\"]"));
    }
}
