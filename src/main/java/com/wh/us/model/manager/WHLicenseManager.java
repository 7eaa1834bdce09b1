package com.wh.us.model.manager;

/**
 * Holds the licence keys of the SDKs the app uses. This build holds no licence key for the ID
 * barcode scanner (BlinkID), so the scanner refuses to scan and the ID is entered by hand.
 */
public class WHLicenseManager {

    private static WHLicenseManager licenseManager;

    /**
     * There is no setter, so this value stays as initialised for the life of the app.
     */
    private String blinkIdKey = "";

    private WHLicenseManager() {
    }

    public static WHLicenseManager shared() {
        if (licenseManager == null) {
            licenseManager = new WHLicenseManager();
        }
        return licenseManager;
    }

    public String getBlinkIdKey() {
        return blinkIdKey;
    }
}
