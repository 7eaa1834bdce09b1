package com.wh.us.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which data connections the device has.
 */
public class WHDataDetectorHelper {

    /**
     * Null when the connectivity service or a network of that type is absent.
     */
    private static NetworkInfo getNetworkInfo(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getNetworkInfo(type);
    }

    public static boolean isMobileDataTurnedOff(Context context) {
        NetworkInfo mobile = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
        // No mobile network info counts as mobile data being off.
        return mobile == null || !mobile.isConnected();
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo wifi = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }
}
