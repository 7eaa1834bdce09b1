package com.wh.us.model.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An event of a competition with its markets; handed to the secondary market screen whole.
 */
public class WHEvent implements Serializable {

    /**
     * Serializable, as WHMarket and WHSelection are, so the event can be passed with all its
     * markets.
     */
    private String eventId;
    private String name;
    private String startTime;
    /**
     * WHBaseOpportunities listens on "events/<eventId>" and tracks these markets' prices.
     */
    private List<WHMarket> markets = new ArrayList<>();

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<WHMarket> getMarkets() {
        return markets;
    }
}
