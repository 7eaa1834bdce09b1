package com.wh.us.model.object;

/**
 * A combination the bet slip offers (a parlay of its selections, or a round robin), with its key,
 * wager, total stake and payout as the slip gives them.
 */
public class WHCombo {

    /**
     * The key a WHBetSlipComboSelections sends a wager under, and a combination ticket's key.
     */
    private String key;
    private String name;
    /**
     * Amounts stay the strings the slip sent; nothing is parsed here.
     */
    private String wager;
    private String totalStake;
    private String payout;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getWager() {
        return wager;
    }

    public String getTotalStake() {
        return totalStake;
    }

    public String getPayout() {
        return payout;
    }
}
