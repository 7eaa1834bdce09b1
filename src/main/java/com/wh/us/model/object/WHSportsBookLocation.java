package com.wh.us.model.object;

/**
 * A sportsbook location where a tethered registration is verified by its beacons, each an
 * iBeacon named "proximityUUID:major:minor" (see WHBeaconScanner); a beacon may be missing (null).
 */
public class WHSportsBookLocation {

    /**
     * No setters: a location is fixed once built.
     */
    private String id;
    private String name;
    /**
     * Format "proximityUUID:major:minor"; either beacon may be null.
     */
    private String primaryBeacon;
    private String secondaryBeacon;

    public WHSportsBookLocation(String id, String name, String primaryBeacon, String secondaryBeacon) {
        this.id = id;
        this.name = name;
        this.primaryBeacon = primaryBeacon;
        this.secondaryBeacon = secondaryBeacon;
    }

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
