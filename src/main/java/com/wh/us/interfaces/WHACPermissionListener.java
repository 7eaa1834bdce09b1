package com.wh.us.interfaces;

/**
 * Asks the account creation host for the camera permission; the request code names what it is for.
 */
public interface WHACPermissionListener {

    /**
     * The code comes back with the permission result, telling requests apart.
     */
    void requestCameraPermissions(int requestCode);
}
