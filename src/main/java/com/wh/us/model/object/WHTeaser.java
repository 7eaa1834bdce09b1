package com.wh.us.model.object;

/**
 * A tease level of the bet slip and the points it moves the lines by (e.g. "+6").
 */
public class WHTeaser {

    private String level;
    /**
     * Kept as the sent string, sign included.
     */
    private String points;

    public String getLevel() {
        return level;
    }

    public String getPoints() {
        return points;
    }
}
