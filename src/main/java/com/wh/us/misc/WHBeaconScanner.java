package com.wh.us.misc;

import android.content.Context;

import com.wh.us.interfaces.WHRangingListener;

/**
 * Ranges a sportsbook location's two beacons for a tethered registration.
 * Only what the account creation wizard names; the ranging comes with the tethered registration.
 */
public class WHBeaconScanner {

    private Context context;
    private String primaryBeacon;
    private String secondaryBeacon;
    private WHRangingListener rangingListener;

    public WHBeaconScanner(Context context, String primaryBeacon, String secondaryBeacon) {
        this.context = context;
        this.primaryBeacon = primaryBeacon;
        this.secondaryBeacon = secondaryBeacon;
    }

    public void setRangingListener(WHRangingListener rangingListener) {
        this.rangingListener = rangingListener;
    }

    public void startRanging() {
    }
}
