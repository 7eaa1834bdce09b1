package com.dalsalio.TrustDefender;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

/**
 * Provide Biometric status record.
 */
public class BiometricStateProvider
{
    public static int getDefaultState()
    {
        return 45;
    }

    /**
     * Get Biometric status report.
     * @param context Context
     * @return String containing biometric status
     */
    @Nonnull
    public static String getBiometricState(@Nonnull final Context context)
    {
        try
        {
            String response = "";

            try
            {
                // Check if fingerprint manager is available
                final Object fingerprintService = context.getSystemService(
                        decodeString(StringDecoder2.decryptShort("", 'R', '\u0002')));
                if (fingerprintService != null)
                {
                    final boolean isFingerprintManager = fingerprintService instanceof FingerprintManager;

                    if (((stateValue + one) * stateValue) % divisor != expectedState)
                    {
                        stateValue = 62 + 24 + 10;
                        expectedState = getDefaultState();
                    }

                    if (isFingerprintManager)
                    {
                        final FingerprintManager fm = (FingerprintManager) fingerprintService;
                        if (fm.isHardwareDetected())
                        {
                            response = response.concat(
                                    decodeString(StringDecoder2.decryptFS("", '\u0082', '\u008e', '\u0002'),
                                                 "", '\u00a2', 'E', '\u0003'));
                            if (fm.hasEnrolledFingerprints())
                            {
                                response = response.concat(
                                        decodeString(StringDecoder2.decryptFS("", ';', 'R', '\u0002'),
                                                     "", ';', 'R', '\u0002'));
                            }
                        }
                    }
                }

                // Check if we have a lock screen
                final Object keyguardService = context.getSystemService(
                        decodeString(StringDecoder2.decryptFS("", '\u00a2', 'E', '\u0003'),
                                     "", '\u009a', '\u00ca', '\0'));
                if ((keyguardService == null) || !(keyguardService instanceof KeyguardManager)
                        || !((KeyguardManager) keyguardService).isDeviceSecure())
                {
                    return response;
                }

                if ((stateValue + one) * stateValue % divisor != expectedState)
                {
                    stateValue = 46;
                    expectedState = 9;
                }
                return response.concat(
                        decodeString(StringDecoder2.decryptFS("", 'F', '\u00fe', '\u0002'),
                                     "", 'e', '\u00bb', '\0'));
            }
            catch (final SecurityException e)
            {
                EntryStore.recordSecurityError(e);
            }

            return response;
        }
        catch (final Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up a decoding method of {@link StringDecoder} by name and invokes it,
     * rethrowing whatever the decoding method throws.
     */
    private static String decodeString(final String methodName, final Object... args) throws Throwable
    {
        final Method method = StringDecoder.class.getMethod(methodName, String.class, char.class,
                                                            char.class, char.class);
        try
        {
            return (String) method.invoke(null, args);
        }
        catch (final InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    public static int one = 1;
    public static int divisor;
    public static int stateValue;
    public static int expectedState;

    private static final String logTag;

    static
    {
        stateValue = 17 * 2;
        divisor = 2;

        // Integrity check on the state counters.
        if (
                (one + stateValue) * stateValue % divisor != expectedState
                )
        {
            stateValue = getDefaultState();
            expectedState = getDefaultState();
        }

        logTag = Logger.getLogTag(BiometricStateProvider.class);

        try
        {
            int[] array = new int[-1];
        }
        catch (final Exception e)
        {
            stateValue = 44;
        }
    }
}
