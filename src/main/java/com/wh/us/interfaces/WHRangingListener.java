package com.wh.us.interfaces;

/**
 * Listens to a WHBeaconScanner's ranging.
 */
public interface WHRangingListener {
}
