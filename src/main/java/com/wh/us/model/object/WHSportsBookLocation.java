package com.wh.us.model.object;

/**
 * A sportsbook location where a tethered registration is verified by its beacons.
 * Only what the account creation wizard names; the tethered registration fills it in.
 */
public class WHSportsBookLocation {

    private String id;
    private String name;
    private String primaryBeacon;
    private String secondaryBeacon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryBeacon() {
        return primaryBeacon;
    }

    public String getSecondaryBeacon() {
        return secondaryBeacon;
    }
}
