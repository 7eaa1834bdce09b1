package com.selnerix.whrp.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.activities.WHBaseActivity;
import com.wh.us.activities.WHBaseActivityTest;
import com.wh.us.activities.WHExternalLinkWebFragment;
import com.wh.us.activities.WHOpportunityFragment;
import com.wh.us.activities.WHOpportunityFragmentTest;
import com.wh.us.activities.WHSecondaryMarketActivity;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Command 2: starts the app's launcher activity with the backend stand-in running, prints the
 * text on screen and saves a PNG of it (target/start.png); then, signed in with the stand-in's
 * session, takes the Enter way: the host's content (the first competition's events, a tapped
 * selection in the bet slip: target/opportunities.png), the event's other markets
 * (target/secondary.png), a quick bet accepted on the receipt (target/receipt.png) and one
 * refused for its stake, the main host's menu open (target/host.png), a menu link's external
 * page, and the self limits (target/limits.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Rule
    public TestBackend server = new TestBackend();

    /** A long press on the selection, Place Bet, and the receipt once every ticket is settled. */
    private static void quickBet(WHBaseActivity host, WHOpportunityFragment page, String selectionId) throws Exception {
        // Selections are found by their tag, which is the selection id; with quick bet enabled, a
        // long press opens the quick bet dialog.
        page.getView().findViewWithTag(selectionId).performLongClick();
        // The latest dialog is taken to be the quick bet dialog just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.quickBetPlaceButton).performClick();
        TestBackend.waitFor(() -> {
            Fragment receipt = host.getSupportFragmentManager().findFragmentById(R.id.rightDrawer);
            // An enabled close button marks every ticket as settled.
            return receipt != null && receipt.getView() != null && receipt.getView().findViewById(R.id.betSlipCloseButton).isEnabled();
        });
        View receipt = host.getSupportFragmentManager().findFragmentById(R.id.rightDrawer).getView();
        System.out.println("== Receipt: " + ((TextView) receipt.findViewById(R.id.betSlipReceiptWarningTitle)).getText());
        System.out.println("  " + ((TextView) receipt.findViewById(R.id.ticketStatus)).getText() + ": "
                + ((TextView) receipt.findViewById(R.id.ticketDetails)).getText().toString().replace("\n", " / "));
    }

    @Test
    public void start() throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        // The screen is printed only after the configuration has loaded.
        TestBackend.waitFor(splash::isConfigurationLoaded);
        Screen.print(splash);
        Screen.save(splash, "target/start.png");

        WHUserInfo.shared().setToken(server.backend.accounts.sessionToken);
        WHUserInfo.shared().setAccountNumber(server.backend.accounts.accountId);
        splash.findViewById(R.id.enterButton).performClick();
        // The host is built from the intent that the splash started.
        WHBaseActivity host = Robolectric.buildActivity(WHBaseActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Non-empty balance text means the account has loaded.
        TestBackend.waitFor(() -> ((TextView) host.findViewById(R.id.balanceTextView)).length() > 0);
        // the content: the first competition's events and prices; a tapped selection goes into the bet slip
        WHOpportunityFragment page = WHOpportunityFragmentTest.shownPage(host);
        page.getView().findViewWithTag("101").performClick();
        // A selection shows as selected once the bet slip has taken it.
        TestBackend.waitFor(() -> page.getView().findViewWithTag("101").isSelected());
        System.out.println("In the stand-in's bet slip: " + server.backend.betSlip.lastSlip.getJSONArray("selections"));
        Screen.print(host);
        Screen.save(host, "target/opportunities.png");
        page.getView().findViewById(R.id.clickableSecondaryBetCountLayout).performClick();
        WHSecondaryMarketActivity secondary = Robolectric.buildActivity(WHSecondaryMarketActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Screen.print(secondary);
        Screen.save(secondary, "target/secondary.png");

        // a quick bet of the default amount: accepted with the stand-in's ticket id (target/receipt.png);
        // then a stake above the stand-in's limit: rejected with its message
        WHEnvironmentManager.shared().setIsQuickBetEnable(host, true);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        quickBet(host, page, "102");
        // The first save draws the drawer so its slide starts; the save after a second of looper
        // time writes over it with the settled receipt.
        Screen.save(host, "target/receipt.png");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screen.save(host, "target/receipt.png");
        host.findViewById(R.id.betSlipCloseButton).performClick();
        // Lets the close finish before the next quick bet.
        shadowOf(Looper.getMainLooper()).idle();
        // A limit of 1 makes the default quick bet amount too large, so the bet is refused for its
        // stake.
        server.backend.bets.maxStake = 1;
        quickBet(host, page, "107");
        // The refused bet's receipt is closed the same way.
        host.findViewById(R.id.betSlipCloseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the drawer slides in as the host draws: draw it first
        Screen.save(host, "target/host.png");
        Screen.print(host);

        // a menu link opens its external page with the URL the fragment builds; Self Limits shows
        // the stand-in's limits (target/limits.png)
        WHBaseActivityTest.openMenuLink(host, "Responsible Gaming");
        WHExternalLinkWebFragment external = (WHExternalLinkWebFragment) host.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        System.out.println("== External page: " + shadowOf(external.webview).getLastLoadedUrl()
                + " " + shadowOf(external.webview).getLastAdditionalHttpHeaders());
        WHBaseActivityTest.openMenuLink(host, "Self Limits");
        TestBackend.waitFor(() -> ((TextView) host.findViewById(R.id.btnDepDaily)).getText().toString().startsWith("$"));
        // the menu slides out as the host draws
        Screen.save(host, "target/limits.png");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screen.print(host);
        Screen.save(host, "target/limits.png");
    }
}
