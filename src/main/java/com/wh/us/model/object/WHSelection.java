package com.wh.us.model.object;

import com.wh.us.misc.WHPricingChangedType;

import java.io.Serializable;

/**
 * A selection of a market: its decimal price and the odds shown for it (e.g. "+150").
 */
public class WHSelection implements Serializable {

    private String selectionId;
    private String name;
    /**
     * The decimal price is what loads compare to set pricingChangedType; odds is only the shown
     * string.
     */
    private double price;
    private String odds;
    private String pointsFormatted;
    /**
     * Each load reads new selections, so a price that stopped moving shows UNCHANGED again.
     */
    private WHPricingChangedType pricingChangedType = WHPricingChangedType.PRICING_UNCHANGED;

    public String getSelectionId() {
        return selectionId;
    }

    public String getSelectionName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getOdds() {
        return odds;
    }

    public String getPointsFormatted() {
        return pointsFormatted;
    }

    public WHPricingChangedType getPricingChangedType() {
        return pricingChangedType;
    }

    public void setPricingChangedType(WHPricingChangedType pricingChangedType) {
        this.pricingChangedType = pricingChangedType;
    }
}
