package com.wh.us.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.model.betslip.WHBetSlipStatefulUpdater;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WHOpportunityFragmentTest {

    @Rule
    public TestBackend server = new TestBackend();

    @Before
    public void emptyBetSlip() {
        new WHBetSlipStatefulUpdater(null, null).clearBetSlip();
    }

    /** The page in view, once its selections are listed. */
    public static WHOpportunityFragment shownPage(WHBaseActivity host) throws Exception {
        // An array holder, because the lambda can only set an element of an effectively final
        // local.
        WHOpportunityFragment[] page = new WHOpportunityFragment[1];
        TestBackend.waitFor(() -> {
            Fragment content = host.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            // Every child of the content fragment is cast to WHOpportunityFragment; any other
            // child fragment fails the cast.
            for (Fragment fragment : content.getChildFragmentManager().getFragments()) {
                if (((WHOpportunityFragment) fragment).isSelectedPagerFragment() && fragment.getView() != null
                        && ((RecyclerView) fragment.getView().findViewById(R.id.opportunityList)).getChildCount() > 0) {
                    // Of several matching pages, the last one found is kept.
                    page[0] = (WHOpportunityFragment) fragment;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static TextView selection(WHOpportunityFragment page, String selectionId) {
        // Selection views are tagged with their selection id.
        return page.getView().findViewWithTag(selectionId);
    }

    private static void pullToRefresh(WHOpportunityFragment page) throws Exception {
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read; renaming that field in the library breaks this with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first as a real pull would set it, so the test can check that the
        // page clears it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void aCompetitionsEventsAreListedATappedSelectionIsInTheSlipAndItsEventsOtherMarketsOpen() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        WHOpportunityFragment page = shownPage(host);
        // Each selection shows its team and American price on two lines.
        assertEquals("Las Vegas\n+150", selection(page, "101").getText().toString());
        assertEquals("Denver\n-200", selection(page, "102").getText().toString());

        selection(page, "101").performClick();
        TestBackend.waitFor(() -> selection(page, "101").isSelected());
        // A tapped selection is sent to the backend as the slip's first selection.
        assertEquals("101", server.backend.betSlip.lastSlip.getJSONArray("selections").getJSONObject(0).getString("selectionId"));
        assertFalse(selection(page, "102").isSelected());

        TextView otherMarkets = page.getView().findViewById(R.id.clickableSecondaryBetCountLayout);
        assertEquals("+2 markets", otherMarkets.getText().toString());
        otherMarkets.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        WHSecondaryMarketActivity secondary = Robolectric.buildActivity(WHSecondaryMarketActivity.class, intent).setup().get();
        assertEquals("Las Vegas @ Denver", ((TextView) secondary.findViewById(R.id.secondaryMarketTitle)).getText().toString());
        TestBackend.waitFor(() -> secondary.findViewById(R.id.secondaryMarketList).findViewWithTag("104") != null);
        // The secondary markets show the slip's selection as selected too.
        assertTrue(secondary.findViewById(R.id.secondaryMarketList).findViewWithTag("101").isSelected());
        assertEquals("Denver -3.5\n-110", ((TextView) secondary.findViewById(R.id.secondaryMarketList).findViewWithTag("104")).getText().toString());
    }

    @Test
    public void pullToRefreshShowsMovedPricesThenNoEventsThenAnError() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        WHOpportunityFragment page = shownPage(host);
        TextView message = page.getView().findViewById(R.id.errorMessage);

        server.backend.sportsbook.selection(101).price = 3.0;
        pullToRefresh(page);
        // Decimal 3.0 shows as +200, with an up arrow because the price rose from +150.
        TestBackend.waitFor(() -> selection(page, "101").getText().toString().equals("Las Vegas\n+200 \u25B2"));

        // A competition with no events shows the no-sports message.
        server.backend.sportsbook.competitions.get("nfl").events.clear();
        pullToRefresh(page);
        TestBackend.waitFor(() -> message.isShown() && message.getText().toString().equals(host.getString(R.string.no_sports_message)));

        // A competition missing altogether gives the generic error, and the refresh spinner still
        // stops.
        server.backend.sportsbook.competitions.remove("nfl");
        pullToRefresh(page);
        TestBackend.waitFor(() -> message.getText().toString().equals(host.getString(R.string.generic_error_message)));
        assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aPageWithoutItsCompetitionGoesBackToTheSplashAndLeavesCleanly() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        // Created without arguments, the page has no competition to show.
        WHOpportunityFragment page = new WHOpportunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, page).commitNow();
        assertEquals(host.getString(R.string.null_reference_reload_app_message), ShadowToast.getTextOfLatestToast());
        assertEquals(WHSplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Removing the page after it has sent the app to the splash must not throw.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(page.isAdded());
    }

    @Test
    public void aBetSlipRefusedForAnEndedSessionLogsOut() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        WHOpportunityFragment page = shownPage(host);
        // The token is removed only after the page is listed, so the bet slip request is the one
        // refused.
        server.backend.accounts.sessionToken = null;
        selection(page, "102").performClick();
        TestBackend.waitFor(host::isFinishing);
        assertEquals(WHSplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(host.getString(R.string.session_expired_message), ShadowToast.getTextOfLatestToast());
    }
}
