package com.wh.us.model.object.betslip;

import com.wh.us.utils.WHUtility;

/**
 * The wager of one combination of a bet slip request (a parlay), by the key the slip gave it.
 */
public class WHBetSlipComboSelections {

    private String comboKey;
    private double wager;

    public WHBetSlipComboSelections(String comboKey, double wager) {
        this.comboKey = comboKey;
        this.wager = wager;
    }

    public String getComboKey() {
        return comboKey;
    }

    public double getWager() {
        return wager;
    }

    public void setWager(double wager) {
        this.wager = wager;
    }

    /**
     * A wager that does not parse becomes 0, as in WHBetSlipSingleSelection.
     */
    public void setWager(String wager) {
        this.wager = WHUtility.parseDouble(wager, 0);
    }
}
