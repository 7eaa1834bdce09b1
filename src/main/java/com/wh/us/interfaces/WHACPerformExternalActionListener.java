package com.wh.us.interfaces;

import com.wh.us.model.object.WHSportsBookLocation;

/**
 * What an account creation page asks its host to start outside the page: the ID scan, the camera
 * and the beacon scan at a sportsbook location.
 */
public interface WHACPerformExternalActionListener {

    void startIDScanActivity();

    void startCameraActivity(int cameraFacing, int idPickerIntent, String directions);

    /**
     * The result of the beacon check goes to the given listener, as passed or failed.
     */
    void loadAndScanBeaconsAtLocation(WHSportsBookLocation location, WHACVerifyLocationListener verifyLocationListener);
}
