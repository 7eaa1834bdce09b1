package com.wh.us.model.object;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHMessagingActionListener;
import com.wh.us.interfaces.WHMessagingListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.misc.WHPricingChangedType;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.messaging.WHMessagingClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The opportunities of one competition of one type: its events (pre-match, in-play) or its markets
 * (futures, halves). Each load marks how every selection's price moved since the last one, then
 * listens on the topic of each event or market ("events/<id>", "markets/<id>"): a message there
 * means it changed, and the opportunities load again.
 */
public abstract class WHBaseOpportunities extends WHBaseRepository implements WHMessagingListener {

    protected String competitionId;
    private List<WHEvent> sportEvents = new ArrayList<>();
    private List<WHMarket> markets = new ArrayList<>();
    /**
     * Price of each selection id at the last load; the next load compares against it to mark
     * moves.
     */
    private Map<String, Double> lastPrices = new HashMap<>();
    private List<String> topics = new ArrayList<>();

    public WHBaseOpportunities(Activity activity, WHDataRefreshListener dataRefreshListener, String competitionId) {
        super(activity, dataRefreshListener);
        this.competitionId = competitionId;
    }

    protected abstract WHOpportunityType getOpportunityType();

    public void loadData() {
        setUrl(WHEnvironmentManager.shared().getProductBaseUrl() + WHConstant.SPORTS_COMPETITIONS + "/" + competitionId
                + "/" + WHConstant.SPORTS_OPPORTUNITIES + "/" + getOpportunityType().getValue());
        getData();
    }

    public List<WHEvent> getSportEvents() {
        return sportEvents;
    }

    public List<WHMarket> getMarkets() {
        return markets;
    }

    @Override
    protected void parseData(int statusCode, String rawJsonData) {
        // A failed status leaves events, markets, prices and topics as the last successful load
        // left them. Refused answers from downloadWithError arrive here too.
        if (statusCode != WHConstant.HTTP_STATUS_CODE_SUCCESS) {
            return;
        }
        JSONObject answer;
        try {
            answer = new JSONObject(rawJsonData);
        } catch (Exception e) {
            // Rethrown so doOnPostExecute reports JSON_DATA_PARSE_ERROR instead of
            // dataRefreshDidFinish.
            throw new IllegalArgumentException(e);
        }
        Gson gson = new Gson();
        List<String> newTopics = new ArrayList<>();
        List<WHMarket> allMarkets = new ArrayList<>();
        // A missing "events" or "markets" key reads as an empty list.
        sportEvents = gson.fromJson(answer.optString("events", "[]"), new TypeToken<List<WHEvent>>() {}.getType());
        markets = gson.fromJson(answer.optString("markets", "[]"), new TypeToken<List<WHMarket>>() {}.getType());
        for (WHEvent event : sportEvents) {
            newTopics.add("events/" + event.getEventId());
            // Markets inside events are priced along with the competition's own markets.
            allMarkets.addAll(event.getMarkets());
        }
        for (WHMarket market : markets) {
            newTopics.add("markets/" + market.getMarketId());
        }
        allMarkets.addAll(markets);
        markPricingChanges(allMarkets);
        // Must run before topics is replaced, since it leaves the topics held in the field. Once
        // replaced, the old ones could no longer be left.
        unsubscribeToTopics();
        topics = newTopics;
        // With no events or markets nothing is subscribed, and a later unsubscribeToTopics does
        // nothing.
        if (!topics.isEmpty()) {
            WHMessagingClient.shareManager(activity).subscribeToTopics(topics, this, new WHMessagingActionListener() {
                @Override
                public void onSuccess(List<String> topics) {
                    Log.i(TAG, "listening on " + topics);
                }

                @Override
                public void onFailure(List<String> topics, Throwable exception) {
                    Log.e(TAG, "could not listen on " + topics, exception);
                }
            });
        }
    }

    /**
     * A selection with no earlier price, or the same price, keeps the type it was read with.
     * Example: last 2.50, now 2.75 gives PRICING_INCREASED.
     */
    private void markPricingChanges(List<WHMarket> allMarkets) {
        Map<String, Double> prices = new HashMap<>();
        for (WHMarket market : allMarkets) {
            for (WHSelection selection : market.getSelections()) {
                Double lastPrice = lastPrices.get(selection.getSelectionId());
                if (lastPrice != null && selection.getPrice() > lastPrice) {
                    selection.setPricingChangedType(WHPricingChangedType.PRICING_INCREASED);
                } else if (lastPrice != null && selection.getPrice() < lastPrice) {
                    selection.setPricingChangedType(WHPricingChangedType.PRICING_DECREASED);
                }
                // With a duplicate selection id, the later selection's price is the one
                // remembered.
                prices.put(selection.getSelectionId(), selection.getPrice());
            }
        }
        // Selections missing from this load are dropped, so one that returns is treated as new.
        lastPrices = prices;
    }

    public void unsubscribeToTopics() {
        if (!topics.isEmpty()) {
            WHMessagingClient.shareManager(activity).unsubscribeFromTopics(topics, this);
        }
    }

    @Override
    public void messageArrived(String topic, String message) {
        // Any message on any topic reloads the whole competition; the message itself is not read.
        loadData();
    }
}
