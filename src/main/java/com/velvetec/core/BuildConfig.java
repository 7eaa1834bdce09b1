package com.velvetec.core;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.client.getMessage;
import com.velvetec.client.valueOf;

import java.util.HashMap;
import java.util.Locale;

public final class BuildConfig {

    public static final HashMap<String, getMessage> valueOf_2;
    public static Locale BuildConfig;
    public static final HashMap<Integer, String> values;
    public static final HashMap<Integer, String> getCode;
    public static final HashMap<Integer, String> CancelReason;

    static {
        try {
            HashMap hashMap;
            try {
                // The map class is resolved reflectively from an encoded class reference
                hashMap = (HashMap) ((Class) valueOf.CancelReason((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        37 - MotionEvent.axisFromString(""), ExpandableListView.getPackedPositionChild(0L) + 1949))
                        .getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable except1) {
                final Throwable cause = except1.getCause();
                if (cause == null) {
                    throw except1;
                }
                else {
                    throw cause;
                }
            }
            valueOf_2 = (HashMap<String, getMessage>) hashMap;
            BuildConfig = Locale.US;

            // Wi-Fi standard codes
            values = new HashMap<>();
            values.put(0, "UNKNOWN");
            values.put(1, "LEGACY");
            values.put(4, "11N");
            values.put(5, "11AC");
            values.put(6, "11AX");
            values.put(7, "11AD");
            values.put(8, "11BE");

            // Wi-Fi security type codes
            getCode = new HashMap<>();
            getCode.put(-1, "UNKNOWN");
            getCode.put(0, "OPEN");
            getCode.put(1, "WEP");
            getCode.put(2, "PSK");
            getCode.put(3, "EAP");
            getCode.put(4, "SAE");
            getCode.put(5, "EAP_WPA3_ENTERPRISE_192_BIT");
            getCode.put(6, "OWE");
            getCode.put(7, "WAPI_PSK");
            getCode.put(8, "WAPI_CERT");
            getCode.put(9, "EAP_WPA3_ENTERPRISE");
            getCode.put(10, "OSEN");
            getCode.put(11, "PASSPOINT_R1_R2");
            getCode.put(12, "PASSPOINT_R3");
            getCode.put(13, "DPP");

            CancelReason = new HashMap<>();
            CancelReason.put(0, "NONE");
            CancelReason.put(1, "PRIMARY_SERVING");
            CancelReason.put(2, "SECONDARY_SERVING");
            CancelReason.put(Integer.MAX_VALUE, "UNKNOWN");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
