package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KeyResolver {

    public static int seed = 11;
    public static int stepOne = 1;
    public static int stepTwo = 2;
    public static int seedB;

    private static final String tag = Logger.tagOf(KeyResolver.class);

    static {
        // Integrity checks on the counters; they do not fire for the initial values.
        int currentSeed = seed;
        int currentStep = stepOne;
        int sum = currentSeed + currentStep;
        if ((currentStep + currentSeed) * currentSeed % stepTwo != 0) {
            seed = 16;
            seedB = constantNinety();
        }
        if (currentSeed * sum % stepTwo != 0) {
            seed = constantNinety();
            seedB = constantNinety();
        }
    }

    private final String primaryKey;
    private final String secondaryKey;
    private final String defaultValue;
    private final String fallbackValue;
    private final boolean allowFallback;
    private String resolvedValue;

    public KeyResolver(@Nonnull ConfigHolder.ContextHolder contextHolder,
                @Nonnull String primaryKey,
                @Nonnull String secondaryKey,
                @Nullable String defaultValue,
                @Nullable String fallbackValue,
                boolean allowFallback) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.defaultValue = defaultValue;
        this.fallbackValue = fallbackValue;
        this.allowFallback = allowFallback;
        String storedValue = DeviceIdCollector.readStoredValue(contextHolder, primaryKey, secondaryKey);
        if (StringUtils.isEmpty(storedValue)) {
            if (StringUtils.isNotEmpty(defaultValue)) {
                DeviceIdCollector.storeValue(contextHolder, primaryKey, secondaryKey, defaultValue);
                resolvedValue = defaultValue;
            }
        } else {
            resolvedValue = storedValue;
        }
    }

    public static int constantNinety() { return 90; }


    public boolean checkValue(@Nonnull ConfigHolder.ContextHolder contextHolder) throws Throwable {
        // Load the stored value if none has been resolved yet.
        if (StringUtils.isEmpty(resolvedValue)) {
            resolvedValue = DeviceIdCollector.readStoredValue(contextHolder, primaryKey, secondaryKey);
        }
        int currentSeed = seed;
        if ((stepOne + currentSeed) * currentSeed % stepTwo != seedB) {
            seed = constantNinety();
            seedB = 66;
        }
        Logger.ErrorLog.d(tag, decodeString(StringDecoder2.decodeExtended("", '!', 't', '\0'), "", '6', '\u0002') + secondaryKey
                + decodeString(StringDecoder2.decodeExtended("", 'w', '\u00ea', '\u0003'), "", '\u00a1', '\u00ad', '\u0002') + resolvedValue
                + decodeString(StringDecoder2.decode("", '\u00ed', '\u0005'), "", '!', 't', '\0') + defaultValue);
        if (StringUtils.isEmpty(defaultValue)) { // no default configured
            // only let the fallback value influence success if requested
            if (StringUtils.isNotEmpty(fallbackValue) && allowFallback) { // success if a fallback is configured
            }
            else if (StringUtils.isNotEmpty(resolvedValue)) { // success if have some resolved value
                int latestSeed = seed;
                if (latestSeed * (stepOne + latestSeed) % stepTwo != 0) {
                    seed = constantNinety();
                    seedB = 20;
                }
            }
            else {
                return false;
            }
        }
        else if (!defaultValue.equalsIgnoreCase(fallbackValue) && allowFallback){ // success if default differs from an allowed fallback
        }
        else { // success if default != read value
            if (defaultValue.equalsIgnoreCase(resolvedValue)) { return false; }
        }

        return true;
    }

    // Looks up the named decoder on StringDecoder and applies it to the encoded text and keys.
    private static String decodeString(String methodName, String encoded, char... keys) throws Throwable {
        Class<?>[] parameterTypes = new Class<?>[keys.length + 1];
        Object[] arguments = new Object[keys.length + 1];
        parameterTypes[0] = String.class;
        arguments[0] = encoded;
        for (int i = 0; i < keys.length; i++) {
            parameterTypes[i + 1] = char.class;
            arguments[i + 1] = keys[i];
        }
        Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

}
