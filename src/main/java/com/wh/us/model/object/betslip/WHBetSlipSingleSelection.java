package com.wh.us.model.object.betslip;

import com.wh.us.utils.WHUtility;

/**
 * A selection of a bet slip request with the wager of its straight bet (0 for none).
 */
public class WHBetSlipSingleSelection {

    /**
     * A long, while the models hold selection ids as strings, so an id must be converted before it
     * goes here.
     */
    private long selectionId;
    private double wager;

    public WHBetSlipSingleSelection(long selectionId, double wager) {
        this.selectionId = selectionId;
        this.wager = wager;
    }

    public long getSelectionId() {
        return selectionId;
    }

    public double getWager() {
        return wager;
    }

    public void setWager(double wager) {
        this.wager = wager;
    }

    /**
     * A wager as the bet slip shows it (e.g. "2.00"); unreadable is 0.
     */
    public void setWager(String wager) {
        this.wager = WHUtility.parseDouble(wager, 0);
    }
}
