package com.wh.us.model.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A market and its selections.
 */
public class WHMarket implements Serializable {

    /**
     * When the market is listed on its own, WHBaseOpportunities listens on "markets/<marketId>".
     */
    private String marketId;
    private String name;
    private List<WHSelection> selections = new ArrayList<>();

    public String getMarketId() {
        return marketId;
    }

    public String getMarketName() {
        return name;
    }

    public List<WHSelection> getSelections() {
        return selections;
    }
}
