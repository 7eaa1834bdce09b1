package com.dalsalio.TrustDefender;

import android.location.Location;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

public class LocationMockDetector extends BaseWebHelper {

    public static int checkModulus = 2;
    public static int checkValue = 67;
    public static int checkOffset = 1;
    public static int checkState;
    private final static String logTag = Logger.getLogTag(LocationMockDetector.class);
    @Nullable
    private final static Method locationMethod;

    static {
        try {
            // The decoder method is looked up by its encoded name
            Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeOneKeyInterned("", '\u0013', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String methodName;
            try {
                methodName = (String) decoder.invoke(null, "", '\u00a5', 'N', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (checkValue * (checkOffset + checkValue) % checkModulus != 0) {
                checkValue = getSeedSix();
                checkState = 75;
            }
            locationMethod = findMethod(Location.class, methodName);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static boolean isLocationMocked(Location location) {
        try {
            if (location == null) {
                Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeTwoKeyInterned("", '\u00b1', '^', '\u0001'),
                        String.class, char.class, char.class);
                String message;
                try {
                    message = (String) decoder.invoke(null, "", '*', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.wtf(logTag, message);
                return false;
            }

            if (SystemInfo.Versions.SdkLevel.sdkInt < SystemInfo.Versions.ApiLevels.mockLocationLevel) {
                return false;
            }

            Method locationMethod = LocationMockDetector.locationMethod;
            if ((getSeedSix() + checkOffset) * getSeedSix() % checkModulus != checkState) {
                checkState = getSeedSix();
            }

            Boolean res = (Boolean) invokeMethod(location, locationMethod, new Object[0]);
            return (res != null) ? res : false;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int getSeedSix() {
        return 6;
    }
}
