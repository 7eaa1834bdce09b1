package com.wh.us.model.object;

/**
 * A leg's line as a placement update gives it, by the leg's bet index (bi) and bet type.
 */
public class WHBetPlacementSelection {

    /**
     * Read with Gson and has no setters. A key the update leaves out stays null.
     */
    private String bi;
    private String betType;
    private String line;
    private String lineFormatted;
    private String points;
    private String pointsFormatted;

    public String getBi() {
        return bi;
    }

    public String getBetType() {
        return betType;
    }

    public String getLine() {
        return line;
    }

    public String getLineFormatted() {
        return lineFormatted;
    }

    public String getPoints() {
        return points;
    }

    public String getPointsFormatted() {
        return pointsFormatted;
    }
}
