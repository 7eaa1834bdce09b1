package com.wh.us.model.betslip;

/**
 * A selection of a priced bet slip: what it is, its line, its straight wager and payout, and its
 * bet index (bi) in the slip.
 */
public class WHBetSlipSelection {

    /**
     * Only Gson fills these from the answer, and there are no setters, so a selection never
     * changes after parsing.
     */
    private String selectionId;
    private int bi;
    private String betType;
    private String selectionName;
    private String teasedSelectionName;
    private String eventName;
    private String marketName;
    private String marketType;
    private String dateStartTime;
    private String line;
    private String lineFormatted;
    /**
     * Points and price are doubles and read 0 when the answer leaves them out; wager and payout
     * keep the service's text as given.
     */
    private double points;
    private String pointsFormatted;
    private double price;
    private String wager;
    private String payout;

    public String getSelectionId() {
        return selectionId;
    }

    public int getBi() {
        return bi;
    }

    public String getBetType() {
        return betType;
    }

    public String getSelectionName() {
        return selectionName;
    }

    public String getTeasedSelectionName() {
        return teasedSelectionName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getDateStartTime() {
        return dateStartTime;
    }

    public String getLine() {
        return line;
    }

    public String getLineFormatted() {
        return lineFormatted;
    }

    public double getPoints() {
        return points;
    }

    public String getPointsFormatted() {
        return pointsFormatted;
    }

    public double getPrice() {
        return price;
    }

    public String getWager() {
        return wager;
    }

    public String getPayout() {
        return payout;
    }
}
