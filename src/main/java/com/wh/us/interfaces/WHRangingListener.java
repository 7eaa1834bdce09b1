package com.wh.us.interfaces;

/**
 * Listens to a WHBeaconScanner's ranging: told on the main thread whether both beacons of the
 * location were seen within its time limit.
 */
public interface WHRangingListener {

    /**
     * WHBeaconScanner calls exactly one of these per ranging, if set.
     */
    void locationVerificationPassed();

    void locationVerificationFailed();
}
