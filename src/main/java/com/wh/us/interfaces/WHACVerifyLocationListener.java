package com.wh.us.interfaces;

/**
 * Told whether the user's location was verified.
 */
public interface WHACVerifyLocationListener {

    /**
     * The same two outcomes as WHRangingListener, at the account creation level.
     */
    void locationVerificationPassed();

    void locationVerificationFailed();
}
