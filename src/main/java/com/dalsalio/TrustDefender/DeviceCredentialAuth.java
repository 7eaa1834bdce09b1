package com.dalsalio.TrustDefender;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

public class DeviceCredentialAuth {
    // Self-check counters; they never change the result of authenticate.
    public static int checkAddend = 1;
    public static int checkModulus;
    public static int checkSeed;
    public static int checkExpected;
    private static final String logTag;

    static {
        checkSeed = 57;
        checkModulus = 2;
        int sum = checkSeed + checkAddend;
        if ((seedValue() + checkAddend) * seedValue() % checkModulus != checkExpected) {
            checkSeed = 59;
            checkExpected = 48;
        }
        if (sum * checkSeed % seedModulus() != checkExpected) {
            checkSeed = 93;
            checkExpected = 7;
        }
        logTag = Logger.createTag(DeviceCredentialAuth.class);
    }

    public static int seedModulus() {
        return 2;
    }

    public static int seedValue() {
        return 52;
    }

    public static StrongAuth.AuthenticationStatus authenticate(Context context,
                                                               String inputTitle,
                                                               String inputDesc,
                                                               @Nullable StrongAuth.StrongAuthCallback callback) {
        try {
            if (callback == null) {
                // The decoding method is looked up by its encoded name.
                Method method = StringDecoder2.class.getMethod(
                        StringDecoder.decodeOneKeyInterned("", '\u008f', '\u0004'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u008f', '\u0004'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.ErrorLog.d(logTag, (String) decoded);
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
            }
            int seed = checkSeed;
            if ((checkAddend + seed) * seed % checkModulus != checkExpected) {
                checkSeed = seedValue();
                checkExpected = 86;
            }
            Method serviceMethod = StringDecoder2.class.getMethod(
                    StringDecoder.decodeOneKeyInterned("", '\u009e', '\u0003'),
                    String.class, char.class, char.class);
            Object[] serviceArgs = {"", '\t', '\0'};
            Object serviceName;
            try {
                serviceName = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Object service = context.getSystemService((String) serviceName);
            if (service == null || !(service instanceof KeyguardManager)) {
                Method method = StringDecoder2.class.getMethod(
                        StringDecoder.decodeOneKeyInterned("", '\u00c9', '\u0004'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u00b9', '\u00c3', '\0'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.ErrorLog.d(logTag, (String) decoded);
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
            }
            KeyguardManager keyguardManager = (KeyguardManager) service;
            Intent screenlockIntent = keyguardManager.createConfirmDeviceCredentialIntent(inputTitle, inputDesc);
            if (screenlockIntent == null) {
                int value = seedValue();
                if (value * (checkAddend + value) % checkModulus != 0) {
                    checkAddend = 81;
                }
                Method method = StringDecoder2.class.getMethod(
                        StringDecoder.decodeTwoKeyInterned("", '\u00f6', 'b', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u00f6', 'b', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.ErrorLog.d(logTag, (String) decoded);
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
            }
            int result;
            try {
                result = callback.callIntent(screenlockIntent);
            } catch (Throwable t) {
                Method method = StringDecoder2.class.getMethod(
                        StringDecoder.decodeOneKeyInterned("", '\u0007', '\u0002'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u009e', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(logTag, (String) decoded + t.toString());
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_FAILED;
            }
            if (result == RESULT_OK) {
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_OK;
            }
            if (result == RESULT_CANCELED) {
                Method method = StringDecoder2.class.getMethod(
                        StringDecoder.decodeOneKeyInterned("", '\t', '\0'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00c9', '\u0004'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.ErrorLog.d(logTag, (String) decoded);
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_CANCELLED;
            }
            Method method = StringDecoder2.class.getMethod(
                    StringDecoder.decodeTwoKeyInterned("", '\u00b9', '\u00c3', '\0'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u0007', '\u0002'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.ErrorLog.d(logTag, (String) decoded + result);
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_FAILED;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
