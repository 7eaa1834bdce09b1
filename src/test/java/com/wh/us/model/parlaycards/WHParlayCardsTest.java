package com.wh.us.model.parlaycards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wh.us.TestBackend;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.interfaces.WHDataRefreshListener;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The test is its own listener, and an error sets the count negative so the wait for a finish can
 * never pass.
 */
@RunWith(RobolectricTestRunner.class)
public class WHParlayCardsTest implements WHDataRefreshListener {

    @Rule
    public TestBackend server = new TestBackend();
    private int finished;

    @Test
    public void loadDataListsTheOpenActivatedEventsThatTheFilterLets() throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        WHParlayCards parlayCards = new WHParlayCards(splash, this);
        parlayCards.loadData();
        TestBackend.waitFor(() -> finished > 0);
        // Completion must be reported exactly once per load.
        assertEquals("told once", 1, finished);

        // The request's filter asks only for activated events whose status is BET_ON.
        assertTrue(server.backend.lastRequest("/product/api/v2/pcardEvents").query
                .contains("filter[parlay_card_event]=[activated,true],[status,BET_ON]"));
        assertEquals(1, parlayCards.getParlayCardMenuItems().size());
        assertEquals(11, parlayCards.getParlayCardMenuItems().get(0).getParlayCardEventID());
    }

    @Test
    public void closedOrInactiveEventsAreSkipped() {
        // Parsing needs no context because nothing is requested here.
        WHParlayCards parlayCards = new WHParlayCards(null, this);
        parlayCards.parseJSON(new JSONArray(server.backend.parlayCards.events).toString());

        // Of the backend's events, only event 11 is both open and activated.
        assertEquals(1, parlayCards.getParlayCardMenuItems().size());
        assertEquals(11, parlayCards.getParlayCardMenuItems().get(0).getParlayCardEventID());
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        finished++;
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        finished = -1000;
    }
}
