package com.wh.us.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WHEnvironmentManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WHEnvironmentManager environment = WHEnvironmentManager.shared();

    /**
     * A null value leaves out the "value" key, which makes the entry incomplete.
     */
    private static JSONObject property(String key, String value) throws JSONException {
        JSONObject property = new JSONObject().put("key", key);
        return value == null ? property : property.put("value", value);
    }

    @Test
    public void setPropertiesSkipsIncompleteEntriesLetsTheLastWinAndFallsBack() throws Exception {
        // Keys match regardless of case, so the upper-case entry overrides the first, and the
        // entry without a value is skipped.
        environment.setProperties(context, new JSONArray()
                .put(property("live.chat.url", "http://first"))
                .put(property("LIVE.CHAT.URL", "http://last"))
                .put(property("registration.location.id", null))
                .put(property("max.leg.number", "many"))
                .put(property("min.bet.amount", "none"))
                .put(property("bet.placement.timeout.seconds", "2.5")));

        assertEquals("http://last", environment.getLiveChatUrl());
        // Values that cannot be parsed fall back to their defaults: 10 legs and a minimum bet of
        // 0.
        assertEquals(10, environment.getMaxLegNumber());
        assertEquals(0.0, environment.getMinBetAmount(), 0);
        // 2.5 seconds becomes 2500 ms.
        assertEquals(2500L, environment.getBetPlacementTimeoutMilliseconds());

        // an unparsable connection timeout keeps the one before, and the loop goes on
        environment.setProperties(context, new JSONArray()
                .put(property("connection.timeout.seconds", "45"))
                .put(property("connection.timeout.seconds", "soon"))
                .put(property("live.chat.url", "http://after")));
        assertEquals(45, environment.getConnectionTimeoutSecondsInt());
        assertEquals("http://after", environment.getLiveChatUrl());
    }

    @Test
    public void setConfigSortsTheLinksAndFailsOnAMissingKey() throws Exception {
        // Every key used here is required, as the removal of "messages" at the end shows.
        JSONObject links = new JSONObject().put("accounts", "http://h/accounts").put("authentication", "http://h/auth/v1/")
                .put("bet", "http://h/bets").put("betslip", "http://h/betslip").put("location", "http://h/locations")
                .put("position", "http://h/position").put("product", "http://h/product")
                .put("registrations", "http://h/registrations").put("messages", "http://h/messages")
                .put("featureLinks", new JSONArray()
                        .put(new JSONObject().put("title", "Self Exclusion").put("url", "http://h/x").put("method", "get").put("profile", false))
                        .put(new JSONObject().put("title", "Deposit").put("url", "http://h/d").put("method", "post").put("profile", true)));
        environment.setConfig(context, links);

        // Links are sorted by flags: the get link with profile false goes to the side menu and
        // opens in the browser, and the post link with profile true becomes an account link.
        assertTrue(environment.getSideMenuLinks().get(0).isShouldOpenInBrowser());
        assertFalse(environment.getSideMenuLinks().get(0).isShouldPost());
        assertTrue(environment.getAccountLinks().get(0).isShouldPost());
        assertEquals("http://h/product/api/v2/", environment.getProductBaseUrl());

        // the self limits link is added once, however often
        WHFeatureManager.shared().loadFeatures(context);
        environment.addExtraAccountLinks(context);
        environment.addExtraAccountLinks(context);
        // Deposit plus a single self limits link makes 2.
        assertEquals(2, environment.getAccountLinks().size());

        links.remove("messages");
        assertThrows(JSONException.class, () -> environment.setConfig(context, links));
    }
}
