package com.wh.us.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.model.betslip.WHBetSlipPlaceBet;
import com.wh.us.model.betslip.WHBetSlipStatefulUpdater;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.views.WHQuickBetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WHBetSlipReceiptFragmentTest {

    @Rule
    public TestBackend server = new TestBackend();

    @Before
    public void quickBetOfTwoDollarsWithTheLocationGranted() {
        // The bet slip is cleared first so that no selection from an earlier test carries over.
        new WHBetSlipStatefulUpdater(null, null).clearBetSlip();
        WHEnvironmentManager.shared().setIsQuickBetEnable(RuntimeEnvironment.getApplication(), true);
        WHEnvironmentManager.shared().setDefaultQuickBetAmount(RuntimeEnvironment.getApplication(), 2.0);
        // Fine location is granted so that placing a bet is not stopped for want of it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** From the start into the host; a long press on Las Vegas (+150), then Place Bet. */
    private WHQuickBetDialog placeQuickBet(WHBaseActivity host) throws Exception {
        WHOpportunityFragment page = WHOpportunityFragmentTest.shownPage(host);
        // A long press, unlike a tap, opens the quick bet dialog for the selection.
        WHOpportunityFragmentTest.selection(page, "101").performLongClick();
        WHQuickBetDialog dialog = (WHQuickBetDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("$2.00", ((TextView) dialog.findViewById(R.id.quickBetAmount)).getText().toString());
        dialog.findViewById(R.id.quickBetPlaceButton).performClick();
        return dialog;
    }

    private static WHBetSlipReceiptFragment receipt(WHBaseActivity host) throws Exception {
        // The receipt replaces the right drawer's content after placement; its view must exist
        // before any of its lists are read.
        TestBackend.waitFor(() -> {
            Fragment drawer = host.getSupportFragmentManager().findFragmentById(R.id.rightDrawer);
            return drawer instanceof WHBetSlipReceiptFragment && drawer.getView() != null;
        });
        return (WHBetSlipReceiptFragment) host.getSupportFragmentManager().findFragmentById(R.id.rightDrawer);
    }

    private static String ticketText(WHBetSlipReceiptFragment receipt) {
        RecyclerView tickets = receipt.getView().findViewById(R.id.ticketsList);
        // An empty list gives "", so a waitFor keeps polling until a ticket is shown.
        if (tickets.getChildCount() == 0) {
            return "";
        }
        View ticket = tickets.getChildAt(0);
        return ((TextView) ticket.findViewById(R.id.ticketStatus)).getText() + "|" + ((TextView) ticket.findViewById(R.id.ticketDetails)).getText();
    }

    private static String title(WHBetSlipReceiptFragment receipt) {
        return ((TextView) receipt.getView().findViewById(R.id.betSlipReceiptWarningTitle)).getText().toString();
    }

    @Test
    public void aQuickBetIsAcceptedOnTheReceiptWhoseCloseButtonRunsTheAccounting() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        placeQuickBet(host);
        WHBetSlipReceiptFragment receipt = receipt(host);
        // Stake $2.00 at +150 (decimal 2.5) pays 2.00 × 2.5 = $5.00.
        TestBackend.waitFor(() -> ticketText(receipt).equals("Accepted|Las Vegas +150 - Las Vegas @ Denver\nTicket 700001, pays $5.00"));
        assertEquals("Completed: 1 wager placed", title(receipt));
        assertEquals("2.00 Straight Bet", ((TextView) ((RecyclerView) receipt.getView().findViewById(R.id.ticketsList)).getChildAt(0)
                .findViewById(R.id.ticketDescription)).getText().toString());

        // Closing the receipt empties the drawer and runs the accounting.
        receipt.getView().findViewById(R.id.betSlipCloseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentById(R.id.rightDrawer));
        TextView balance = host.findViewById(R.id.balanceTextView);
        // The backend's $125.50 less the $2.00 stake leaves $123.50.
        TestBackend.waitFor(() -> balance.getText().toString().equals("$123.50"));
    }

    @Test
    public void aStakeAboveTheLimitIsRejectedWithTheBackendsMessage() throws Exception {
        // The $2.00 stake is above a maximum of 1, so placement is rejected.
        server.backend.bets.maxStake = 1;
        WHBetSlipReceiptFragment receipt = receipt(placeQuickBetFromTheStart());
        TestBackend.waitFor(() -> ticketText(receipt).endsWith("The stake is above the $1.00 limit."));
        assertTrue(ticketText(receipt).startsWith("Rejected|"));
        assertEquals("Completed: 0 wagers placed", title(receipt));
    }

    @Test
    public void aMovedLineIsPlacedAgainAtTheNewLineWhenTheUserAcceptsIt() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        placeQuickBet(host);
        // the quick bet's slip is priced: its line moves before the bet is placed
        TestBackend.waitFor(() -> String.valueOf(server.backend.betSlip.lastSlip).contains("\"wager\":\"2.00\""));
        // The line moves from +150 to decimal 3.0 (+200) after pricing, so the placement finds a
        // mismatch.
        server.backend.sportsbook.selection(101).price = 3.0;
        WHBetSlipReceiptFragment receipt = receipt(host);
        TestBackend.waitFor(() -> ticketText(receipt).startsWith(host.getString(R.string.ticket_status_mismatch)));
        RecyclerView tickets = receipt.getView().findViewById(R.id.ticketsList);
        // the slip for the retry is priced at the new line before the user answers
        TestBackend.waitFor(() -> !receipt.getRetryBetSlips().get("101").getSelections().isEmpty());
        // a later result of the placement keeps that slip, and asks for no other
        Object retrySlip = receipt.getRetryBetSlips().get("101");
        // Counted before the late callback, to show that it sends no further request.
        int requests = server.backend.received.size();
        receipt.dataRefreshDidFinish(WHBetSlipPlaceBet.TAG);
        assertSame(retrySlip, receipt.getRetryBetSlips().get("101"));
        assertEquals(requests, server.backend.received.size());
        tickets.getChildAt(0).findViewById(R.id.yesButton).performClick();
        // At the new line the same $2.00 stake pays 2.00 × 3.0 = $6.00.
        TestBackend.waitFor(() -> ticketText(receipt).endsWith("Ticket 700001, pays $6.00"));
        assertEquals("Completed: 1 wager placed", title(receipt));
    }

    @Test
    public void aPlacementWithoutUpdatesTimesOut() throws Exception {
        // With updates held back, the ticket stays Pending until the app's timeout marks it.
        server.backend.bets.holdUpdates = true;
        WHBetSlipReceiptFragment receipt = receipt(placeQuickBetFromTheStart());
        TestBackend.waitFor(() -> ticketText(receipt).startsWith("Pending|"));
        // the configuration's bet.placement.timeout.seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestBackend.waitFor(() -> ticketText(receipt).equals("Timed out|Las Vegas +150 - Las Vegas @ Denver\nUnable to place bet. Please try again."));
    }

    @Test
    public void aFailedSubscriptionOrARefusedBetIsToldInTheDialog() throws Exception {
        // Port 1 makes the messaging subscription fail, so no bet request reaches /bets/.
        server.backend.configuration.properties.put("messaging.port", "1");
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        WHQuickBetDialog dialog = placeQuickBet(host);
        TextView message = dialog.findViewById(R.id.quickBetMessage);
        TestBackend.waitFor(() -> message.isShown() && message.getText().toString().equals(host.getString(R.string.quick_bet_place_error)));
        assertNull(server.backend.lastRequest("/bets/.*"));

        // The second host uses a working messaging port, so this failure comes from the backend
        // refusing the bet.
        server.backend.configuration.properties.put("messaging.port", "1883");
        WHBaseActivity secondHost = WHBaseActivityTest.enterHost(server);
        // 100 cents is $1.00, less than the $2.00 stake.
        server.backend.accounts.balance = 100;
        WHQuickBetDialog secondDialog = placeQuickBet(secondHost);
        TextView secondMessage = secondDialog.findViewById(R.id.quickBetMessage);
        TestBackend.waitFor(() -> secondMessage.getText().toString().equals("Insufficient funds for a stake of $2.00."));
        // A refused bet leaves the dialog open with the backend's message.
        assertTrue(secondDialog.isShowing());
    }

    private WHBaseActivity placeQuickBetFromTheStart() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        placeQuickBet(host);
        return host;
    }
}
