package com.selnerix.whrp.run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.activities.WHBaseActivity;
import com.wh.us.activities.WHOpportunityFragment;
import com.wh.us.activities.WHOpportunityFragmentTest;
import com.wh.us.activities.WHSecondaryMarketActivity;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.model.manager.WHUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Command 2: starts the app's launcher activity with the backend stand-in running, prints the
 * text on screen and saves a PNG of it (target/start.png); then, signed in with the stand-in's
 * session, takes the Enter way: the host's content (the first competition's events, a tapped
 * selection in the bet slip: target/opportunities.png), the event's other markets
 * (target/secondary.png), and the main host's menu open (target/host.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void start() throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        Screen.print(splash);
        Screen.save(splash, "target/start.png");

        WHUserInfo.shared().setToken(server.backend.accounts.sessionToken);
        WHUserInfo.shared().setAccountNumber(server.backend.accounts.accountId);
        splash.findViewById(R.id.enterButton).performClick();
        WHBaseActivity host = Robolectric.buildActivity(WHBaseActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> ((TextView) host.findViewById(R.id.balanceTextView)).length() > 0);
        // the content: the first competition's events and prices; a tapped selection goes into the bet slip
        WHOpportunityFragment page = WHOpportunityFragmentTest.shownPage(host);
        page.getView().findViewWithTag("101").performClick();
        TestBackend.waitFor(() -> page.getView().findViewWithTag("101").isSelected());
        System.out.println("In the stand-in's bet slip: " + server.backend.betSlip.lastSlip.getJSONArray("selections"));
        Screen.print(host);
        Screen.save(host, "target/opportunities.png");
        page.getView().findViewById(R.id.clickableSecondaryBetCountLayout).performClick();
        WHSecondaryMarketActivity secondary = Robolectric.buildActivity(WHSecondaryMarketActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Screen.print(secondary);
        Screen.save(secondary, "target/secondary.png");
        host.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the drawer slides in as the host draws: draw it first
        Screen.save(host, "target/host.png");
        Screen.print(host);
    }
}
