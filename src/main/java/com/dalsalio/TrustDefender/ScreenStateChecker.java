package com.dalsalio.TrustDefender;

import android.content.Context;
import android.os.PowerManager;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

public class ScreenStateChecker {
    // Self-check counters; they never change the result of isScreenOn.
    public static int checkAddend;
    public static int checkModulus;
    public static int checkSeed;
    public static int checkExpected;
    private static final String logTag;

    static {
        checkSeed = 44;
        checkAddend = 1;
        checkModulus = 2;
        int seed = checkSeed;
        if (seed * (checkAddend + seed) % seedModulus() != 0) {
            checkSeed = seedValue();
            checkExpected = 32;
        }
        logTag = Logger.createTag(ScreenStateChecker.class);
    }

    public static int seedModulus() {
        return 2;
    }

    public static int seedValue() {
        return 23;
    }

    public static boolean isScreenOn(@Nonnull Context ctx) {
        try {
            if (!Device.Checks.isSupported()) {
                int seed = checkSeed;
                if (seed * (checkAddend + seed) % seedModulus() != 0) {
                    checkSeed = 75;
                    checkExpected = 99;
                }
                return true;
            }
            int version = Device.Sdk.ProcessFlags.version;
            int minimum = Device.Sdk.ApiLevels.minimum;
            if (version >= minimum) {
                // The decoding method is looked up by its encoded name.
                Method method = StringDecoder2.class.getMethod(
                        StringDecoder.decodeTwoKeyInterned("", '\t', ';', '\u0003'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u0090', '\u0003'};
                try {
                    Object serviceName;
                    try {
                        serviceName = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Object service = ctx.getSystemService((String) serviceName);
                    if (service == null || !(service instanceof PowerManager)) {
                        return true;
                    }
                    return ((PowerManager) service).isInteractive();
                } catch (SecurityException e) {
                    Method messageMethod = StringDecoder2.class.getMethod(
                            StringDecoder.decodeOneKeyInterned("", '\u00fc', '\u0002'),
                            String.class, char.class, char.class);
                    Object[] messageArgs = {"", '\u00bf', '\u0002'};
                    Object message;
                    try {
                        message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e3) {
                        throw e3.getCause();
                    }
                    int seed = checkSeed;
                    if ((checkAddend + seed) * seed % checkModulus != checkExpected) {
                        checkSeed = 74;
                        checkExpected = 5;
                    }
                    Logger.ErrorLog.d(logTag, (String) message, e.toString());
                    EntryStore.recordSecurityError(e);
                } catch (Exception e2) {
                    Logger.i(logTag, e2.toString());
                    return true;
                }
            }
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
