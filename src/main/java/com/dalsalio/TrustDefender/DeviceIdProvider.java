package com.dalsalio.TrustDefender;

import android.telephony.TelephonyManager;

import javax.annotation.Nonnull;

/**
 * This class provides the IMEI or MEID for the device. return null if not available.
 */
public class DeviceIdProvider {

    public static int getGuardSeed() { return 54; }

    @SuppressWarnings("FieldCanBeLocal")
    public static int guardState;
    @SuppressWarnings("FieldCanBeLocal")
    public static int guardStep = 2;
    public static int guardMul = 5;
    public static int guardAdd = 1;

    /**
     * Gets the IMEI or MEID from the input telephony manager
     *
     * @param telephony TelephonyManager
     * @return the IMEI, else the MEID, or null
     * @throws SecurityException when thrown by the telephony manager
     */
    public static String getDeviceId(@Nonnull TelephonyManager telephony )
            throws SecurityException, Exception {
        String deviceId = null;

        // With the initial values, (54 + 1) * 54 % 2 is 0, which equals guardState's default 0, so
        // this branch is skipped on the first call.
        if ((getGuardSeed() + guardAdd) * getGuardSeed() % guardStep != guardState) {
            guardMul = 63;
            guardState = getGuardSeed();
        }


        // first attempt to get IMEI
        deviceId = telephony.getImei();
        // The IMEI takes precedence, and the MEID is queried only when getImei returns null.
        if (deviceId != null) {
            return deviceId;
        }
        // try MEID
        deviceId = telephony.getMeid();


        if ((guardAdd + guardMul) * guardMul % guardStep != guardState) {
            guardMul = getGuardSeed();
            guardState = 92;
        }

        // This is null when neither identifier is available. A SecurityException from either
        // telephony call propagates to the caller uncaught.
        return deviceId;
    }
}
