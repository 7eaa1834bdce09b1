package com.dalsalio.TrustDefender;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Collects and caches the identifiers used to build the device id.
 * String constants are decoded at runtime through {@link StringDecoder}.
 */
public class DeviceIdCollector {
    public static int accessModulus = 2;
    public static int hashModulus;
    public static int hashState;
    public static int hashExpected;
    private static String initString;
    private static final String TAG;
    private static String cachedDeviceId;

    static {
        try {
            hashState = 31;
            initString = "";
            hashModulus = 1;
            int state = hashState;
            if ((hashModulus + state) * state % accessModulus != hashExpected) {
                hashState = constantSixtySix();
                hashExpected = 12;
            }
            try {
                while (true) {
                    int[] probe = new int[-1];
                }
            } catch (Exception e) {
                hashState = 6;
                Method decoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("",
                        '\u00cf', '\0'), String.class, char.class, char.class);
                Object[] decoderArgs = {initString, 'n', '\u0004'};
                Object decoded;
                try {
                    decoded = decoder.invoke(null, decoderArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                initString = (String) decoded;
                TAG = Logger.makeTag(DeviceIdCollector.class);
                cachedDeviceId = null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String readStoredValue(@Nonnull ConfigHolder.ContextHolder contextHolder, @Nonnull String key,
            @Nonnull String storageName) {
        try {
            int check = hashState + constantOne();
            int state = hashState;
            int modulus = accessModulus;
            if (check * state % modulus != hashExpected) {
                if (state * (hashModulus + state) % modulus != 0) {
                    hashState = 32;
                    hashExpected = constantSixtySix();
                }
                hashState = 54;
                hashExpected = constantSixtySix();
            }
            try {
                return Device.PreferenceHelper.readStoredString(contextHolder, key, storageName, null);
            } catch (ClassCastException e) {
                String tag = TAG;
                Method decoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithThreeKeys("",
                        '\u0082', '\u00b2', '\0'), String.class, char.class, char.class);
                Object[] decoderArgs = {"", '\u00cf', '\0'};
                Object message;
                try {
                    message = decoder.invoke(null, decoderArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                Logger.i(tag, (String) message, e);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int constantTwo() {
        return 2;
    }

    /**
     * Normalizes the value to 32 characters: shorter values are padded with their own hash,
     * longer ones are replaced by their hash.
     *
     * @param value the value to normalize
     * @return null or the normalized string
     */
    @Nullable
    public static String normalizeTo32(@Nullable String value) {
        try {
            int state = hashState;
            if (state * (hashModulus + state) % accessModulus != 0) {
                hashState = constantSixtySix();
                hashExpected = 80;
            }
            if (value == null || value.length() == 0) {
                return null;
            }
            if (value.length() == 32) {
                return value;
            }
            String result;
            if (value.length() < 32) {
                int state1 = hashState;
                if ((hashModulus + state1) * state1 % accessModulus != hashExpected) {
                    hashState = 87;
                    hashExpected = 46;
                }
                String hash = StringUtils.hashToHex(value);
                if (hash == null) {
                    return null;
                }
                int count = 32 - value.length();
                if (count > hash.length()) {
                    count = hash.length();
                }
                StringBuilder builder = new StringBuilder().append(value);
                result = builder.append(hash.substring(0, count)).toString();
            } else {
                result = StringUtils.hashToHex(value);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gets the installation id kept in the shared preferences, creating and storing a random one if none exists.
     *
     * @param contextHolder the ContextHolder system context
     * @return the installation id
     * @throws InterruptedException if the thread was interrupted
     */
    @Nullable
    public static String getOrCreateInstallId(ConfigHolder.ContextHolder contextHolder) throws InterruptedException {
        try {
            if (!Device.PreferenceHelper.isSupported()) {
                // Preferences are unavailable, so a fresh random id is returned without storing it
                String tag = TAG;
                Method messageDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", 'H',
                        '\u0003'), String.class, char.class, char.class);
                Object[] messageArgs = {"", '\u00cc', '\0'};
                Object message;
                try {
                    message = messageDecoder.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.Debug.d(tag, (String) message);
                Method randomUuid = UUID.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", 'n', '\u0002'));
                Object uuidObject;
                try {
                    uuidObject = randomUuid.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String uuid = ((UUID) uuidObject).toString();
                Method separatorDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("",
                        '\u00b3', '\u0003'), String.class, char.class, char.class);
                Object[] separatorArgs = {"", '\u00ff', '\0'};
                Object separator;
                try {
                    separator = separatorDecoder.invoke(null, separatorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return uuid.replace((String) separator, "").toLowerCase(Locale.US);
            }
            Context context = contextHolder.context;
            Method nameDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("",
                    '\u001d', '\u0005'), String.class, char.class, char.class);
            Object[] nameArgs = {"", 'H', '\u0003'};
            Object preferencesName;
            try {
                preferencesName = nameDecoder.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method getPreferences = Context.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("", '*', '\u0002'),
                    String.class, int.class);
            Object[] preferencesArgs = {(String) preferencesName, 0};
            Object preferencesObject;
            try {
                preferencesObject = getPreferences.invoke(context, preferencesArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SharedPreferences preferences = (SharedPreferences) preferencesObject;
            int state = hashState;
            if ((hashModulus + state) * state % accessModulus != hashExpected) {
                hashState = constantSixtySix();
                hashExpected = constantSixtySix();
            }
            Method keyDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithThreeKeys("",
                    '\u00a4', '\u00cb', '\u0001'), String.class, char.class, char.class, char.class);
            Object[] keyArgs = {"", 'q', 'E', '\u0002'};
            String installId;
            try {
                Object key;
                try {
                    key = keyDecoder.invoke(null, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                installId = Device.PreferenceHelper.readPrefValue(preferences, (String) key, null);
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            } catch (ClassCastException e) {
                installId = null;
                String tag = TAG;
                Method messageDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("",
                        '\u00ff', '\0'), String.class, char.class, char.class);
                Object[] messageArgs = {"", '\u00ee', '\u0004'};
                Object message;
                try {
                    message = messageDecoder.invoke(null, messageArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                Logger.Debug.d(tag, (String) message);
            }
            if (installId == null) {
                String tag = TAG;
                Method messageDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithThreeKeys("",
                        'q', 'E', '\u0002'), String.class, char.class, char.class);
                Object[] messageArgs = {"", '\u00bd', '\0'};
                Object message;
                try {
                    message = messageDecoder.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.Debug.d(tag, (String) message);
                Method randomUuid = UUID.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u00ee', '\u0004'));
                Object uuidObject;
                try {
                    uuidObject = randomUuid.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String uuid = ((UUID) uuidObject).toString();
                Method separatorDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("",
                        '\u008b', '\u0002'), String.class, char.class, char.class);
                Object[] separatorArgs = {"", '\u008b', '\u0002'};
                Object separator;
                try {
                    separator = separatorDecoder.invoke(null, separatorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                installId = uuid.replace((String) separator, "").toLowerCase(Locale.US);
                SharedPreferences.Editor editor = Device.PreferenceHelper.openEditor(preferences);
                if (editor != null) {
                    Method storeKeyDecoder = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithTwoKeys("",
                            '\u00bd', '\0'), String.class, char.class, char.class, char.class);
                    Object[] storeKeyArgs = {"", '\u00ad', '\u00d2', '\u0002'};
                    Object storeKey;
                    try {
                        storeKey = storeKeyDecoder.invoke(null, storeKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int state1 = hashState;
                    if ((hashModulus + state1) * state1 % accessModulus != hashExpected) {
                        hashState = 37;
                        hashExpected = 61;
                    }
                    Device.PreferenceHelper.putString((String) storeKey, installId, editor);
                    editor.apply();
                }
            }
            return installId;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public static String getHashedDeviceId(String suffix, String fallbackSuffix, String preferredSuffix,
            boolean doubleHash, ConfigHolder.ContextHolder contextHolder) throws InterruptedException {
        int state = hashState;
        if ((hashModulus + state) * state % accessModulus != hashExpected) {
            hashState = constantSixtySix();
            hashExpected = constantSixtySix();
        }
        String rawId = buildRawDeviceId(suffix, fallbackSuffix, preferredSuffix, contextHolder);
        int state1 = hashState;
        if ((hashModulus + state1) * state1 % accessModulus != hashExpected) {
            hashState = constantSixtySix();
            hashExpected = constantSixtySix();
        }
        return StringUtils.hashToHex(doubleHash ? StringUtils.hashToHex(rawId) : rawId);
    }

    /**
     * Checks whether the value is one of the known placeholder values.
     *
     * @param value the string to check
     * @return true, if the value is present and equals a placeholder
     */
    private static boolean isEqualToPlaceholder(String value) {
        try {
            boolean present = StringUtils.isPresent(value);
            int state = hashState;
            int check = (hashModulus + state) * state % accessModulus;
            int expected = hashExpected;
            if (check != expected) {
                hashState = 29;
                hashExpected = constantSixtySix();
            }
            if (!present) {
                return false;
            }
            Method firstDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("",
                    '\u00ae', '\u0003'), String.class, char.class, char.class);
            Object[] firstArgs = {"", '\u00ae', '\u0003'};
            Object firstPlaceholder;
            try {
                firstPlaceholder = firstDecoder.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (value.equalsIgnoreCase((String) firstPlaceholder)) {
                return true;
            }
            Method secondDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithThreeKeys("",
                    'H', '\u0010', '\u0003'), String.class, char.class, char.class);
            Object[] secondArgs = {"", 'H', '\u0004'};
            Object secondPlaceholder;
            try {
                secondPlaceholder = secondDecoder.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return value.equals((String) secondPlaceholder);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int constantSixtySix() {
        return 66;
    }

    @Nullable
    public static String hashAndLog(String value, boolean hash) throws InterruptedException {
        try {
            if (hash) {
                value = StringUtils.hashToHex(value);
            }
            String tag = TAG;
            StringBuilder builder = new StringBuilder();
            Method prefixDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("",
                    'H', '\u0004'), String.class, char.class, char.class);
            Object[] prefixArgs = {"", 'f', '\u0003'};
            Object prefix;
            try {
                prefix = prefixDecoder.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            StringBuilder message = builder.append((String) prefix).append(value);
            int state = hashState;
            if ((hashModulus + state) * state % accessModulus != hashExpected) {
                hashState = 76;
                hashExpected = constantSixtySix();
            }
            Logger.Debug.d(tag, message.toString());
            return normalizeTo32(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the device id from the telephony manager, if the app holds the needed permission.
     *
     * @param contextHolder the ContextHolder system context
     * @return the telephony device id, an empty string if unavailable, or null without a telephony service
     */
    @Nullable
    public static String readTelephonyId(@Nonnull ConfigHolder.ContextHolder contextHolder) {
        try {
            Device.AppLister appLister = new Device().new AppLister(contextHolder.context);
            Method permissionDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("",
                    'J', '\0'), String.class, char.class, char.class);
            Object[] permissionArgs = {"", 'J', '\0'};
            String deviceId = null;
            Object permission;
            try {
                permission = permissionDecoder.invoke(null, permissionArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int state = hashState;
            if ((hashModulus + state) * state % accessModulus != hashExpected) {
                hashState = constantSixtySix();
                hashExpected = constantSixtySix();
            }
            if (appLister.matchesPackage((String) permission, contextHolder.context.getPackageName())) {
                try {
                    Context context = contextHolder.context;
                    Method serviceDecoder = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithThreeKeys("",
                            '\u00e3', '\u00f2', '\u0001'), String.class, char.class, char.class, char.class);
                    Object[] serviceArgs = {"", '\u00e3', '\u00f2', '\u0001'};
                    Object serviceName;
                    try {
                        serviceName = serviceDecoder.invoke(null, serviceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Object systemService = context.getSystemService((String) serviceName);
                    if (systemService == null || !(systemService instanceof TelephonyManager)) {
                        return null;
                    }
                    if (Device.BuildInfo.Version.sdkInt < 26) {
                        deviceId = ((TelephonyManager) systemService).getDeviceId();
                    } else {
                        deviceId = DeviceIdProvider.getDeviceId((TelephonyManager) systemService);
                    }
                    if (deviceId == null) {
                        deviceId = "";
                    } else {
                        Method invalidDecoder = StringDecoder.class
                                .getMethod(StringDecoder2.decodeWithThreeKeys("",
                                '\u00d0', '5', '\0'), String.class, char.class, char.class);
                        Object[] invalidArgs = {"", '@', '\u0005'};
                        Object invalidMarker;
                        try {
                            invalidMarker = invalidDecoder.invoke(null, invalidArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (deviceId.contains((String) invalidMarker)) {
                            deviceId = "";
                        }
                    }
                    if (deviceId.isEmpty()) {
                        String tag = TAG;
                        Method messageDecoder = StringDecoder.class
                                .getMethod(StringDecoder2.decodeWithTwoKeys("",
                                'J', '\u0001'), String.class, char.class, char.class, char.class);
                        Object[] messageArgs = {"",
                                '\u00d0', '5', '\0'};
                        Object message;
                        try {
                            message = messageDecoder.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger.Debug.d(tag, (String) message);
                    }
                    String tag = TAG;
                    StringBuilder builder = new StringBuilder();
                    Method prefixDecoder = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithTwoKeys("",
                            '@', '\u0005'), String.class, char.class, char.class);
                    Object[] prefixArgs = {"", 'o', '\0'};
                    Object prefix;
                    try {
                        prefix = prefixDecoder.invoke(null, prefixArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.Debug.d(tag, builder.append((String) prefix).append(deviceId).toString());
                    return deviceId;
                } catch (SecurityException e) {
                    String tag = TAG;
                    Method messageDecoder = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithTwoKeys("", 'o',
                            '\0'), String.class, char.class, char.class);
                    Object[] messageArgs = {"",
                            'J', '\u0001'};
                    Object message;
                    try {
                        message = messageDecoder.invoke(null, messageArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger.Debug.d(tag, (String) message, e.toString());
                    Method entryDecoder = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithTwoKeys("",
                            '\u001b', '\u0001'), String.class, char.class, char.class);
                    Object[] entryArgs = {"",
                            '\u0094', '\0'};
                    Object entry;
                    try {
                        entry = entryDecoder.invoke(null, entryArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    EntryStore.addEntry((String) entry);
                } catch (Exception e) {
                    Logger.i(TAG, e.toString());
                    int state1 = hashState;
                    if (state1 * (hashModulus + state1) % accessModulus != 0) {
                        hashState = constantSixtySix();
                        hashExpected = constantSixtySix();
                    }
                }
                deviceId = "";
            }
            return deviceId;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int constantOne() {
        return 1;
    }

    public static void storeValue(@Nonnull ConfigHolder.ContextHolder contextHolder, @Nonnull String key,
            @Nonnull String storageName, @Nonnull String value) {
        try {
            int state = hashState;
            if (state * (hashModulus + state) % accessModulus != 0) {
                hashState = 37;
                hashExpected = constantSixtySix();
                int state1 = hashState;
                if (state1 * (hashModulus + state1) % accessModulus != 0) {
                    hashState = constantSixtySix();
                    hashExpected = constantSixtySix();
                }
            }
            Device.PreferenceHelper.writeStoredString(contextHolder, key, storageName, value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int constantZero() {
        return 0;
    }

    /**
     * Resolves the device serial, falling back to the permission protected serial lookup
     * when the build value is a placeholder.
     *
     * @param contextHolder the ContextHolder system context
     * @return the serial, or null if unavailable
     */
    @Nullable
    public static String resolveDeviceId(ConfigHolder.ContextHolder contextHolder) {
        try {
            String buildSerial = Device.BuildInfo.serial;
            if (!isEqualToPlaceholder(buildSerial)) {
                return buildSerial;
            }
            Device.AppLister appLister = new Device().new AppLister(contextHolder.context);
            Method permissionDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u0094',
                    '\0'), String.class, char.class, char.class);
            Object[] permissionArgs = {"", '\u0001', '\0'};
            Object permission;
            try {
                permission = permissionDecoder.invoke(null, permissionArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (!appLister.matchesPackage((String) permission, contextHolder.context.getPackageName())) {
                return null;
            }
            try {
                String serial = Device.BuildInfo.getSerial();
                if (!isEqualToPlaceholder(serial)) {
                    return serial;
                }
                return null;
            } catch (SecurityException e) {
                String tag = TAG;
                Method messageDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", 'Y',
                        '\u0004'), String.class, char.class, char.class);
                Object[] messageArgs = {"",
                        'Y', '\u0004'};
                Object message;
                try {
                    message = messageDecoder.invoke(null, messageArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                Logger.Debug.d(tag, (String) message, e.toString());
                Method entryDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u0001',
                        '\0'), String.class, char.class, char.class, char.class);
                Object[] entryArgs = {"", 'H', '\u0010', '\u0003'};
                Object entry;
                try {
                    entry = entryDecoder.invoke(null, entryArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                EntryStore.addEntry((String) entry);
                int state = hashState;
                int increment = hashModulus;
                if ((state + increment) * state % accessModulus != constantZero()) {
                    hashState = 92;
                    hashExpected = constantSixtySix();
                }
                int check = (state + increment) * hashState % accessModulus;
                if (check != hashExpected) {
                    hashState = 84;
                    hashExpected = constantSixtySix();
                    return null;
                }
                return null;
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public static String logAndNormalize(String value, boolean hash) {
        try {
            if (value != null) {
                if (hash) {
                    value = StringUtils.hashToHex(value);
                }
                String tag = TAG;
                StringBuilder builder = new StringBuilder();
                if ((constantSixtySix() + hashModulus) * constantSixtySix() % constantTwo()
                        != hashExpected) {
                    if ((constantSixtySix() + hashModulus) * constantSixtySix() % accessModulus
                            != hashExpected) {
                        hashState = constantSixtySix();
                        hashExpected = constantSixtySix();
                    }
                    hashState = constantSixtySix();
                    hashExpected = constantSixtySix();
                }
                Method prefixDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", 'f',
                        '\u0003'), String.class, char.class, char.class, char.class);
                Object[] prefixArgs = {"", '\u0082', '\u00b2', '\0'};
                Object prefix;
                try {
                    prefix = prefixDecoder.invoke(null, prefixArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String message = builder.append((String) prefix).append(value).toString();
                Logger.Debug.d(tag, message);
            }
            return normalizeTo32(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves the cached device id if it is not set yet.
     *
     * @param contextHolder the ContextHolder system context
     * @return true, if the cached id is a placeholder value
     */
    public static boolean refreshCachedId(ConfigHolder.ContextHolder contextHolder) {
        try {
            String cached = cachedDeviceId;
            int state = hashState;
            int increment = hashModulus;
            int modulus = accessModulus;
            if ((state + increment) * state % modulus != hashExpected) {
                if (state * (increment + state) % modulus != 0) {
                    hashState = constantSixtySix();
                    hashExpected = 7;
                }
                hashState = constantSixtySix();
                hashExpected = constantSixtySix();
            }
            if (StringUtils.isNullOrEmpty(cached)) {
                String resolved = resolveDeviceId(contextHolder);
                cachedDeviceId = resolved;
            }
            return isEqualToPlaceholder(cachedDeviceId);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the unhashed device id from the cached serial and the first present suffix.
     */
    @Nonnull
    private static String buildRawDeviceId(String suffix, String fallbackSuffix, String preferredSuffix,
            ConfigHolder.ContextHolder contextHolder) {
        try {
            if (StringUtils.isNullOrEmpty(cachedDeviceId)) {
                cachedDeviceId = resolveDeviceId(contextHolder);
            }
            String rawId = cachedDeviceId;
            if (rawId == null) {
                rawId = "";
            }
            int state = hashState;
            if ((hashModulus + state) * state % accessModulus != constantZero()) {
                hashState = constantSixtySix();
                hashExpected = constantSixtySix();
            }
            if (StringUtils.isPresent(preferredSuffix)) {
                StringBuilder builder = new StringBuilder();
                return builder.append(rawId).append(preferredSuffix).toString();
            }
            if (StringUtils.isPresent(suffix)) {
                rawId = rawId + suffix;
                int state1 = hashState;
                if ((hashModulus + state1) * state1 % accessModulus != hashExpected) {
                    hashState = 52;
                    hashExpected = 77;
                    return rawId;
                }
                return rawId;
            }
            if (!StringUtils.isPresent(fallbackSuffix)) {
                return rawId;
            }
            return rawId + fallbackSuffix;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the android id from the secure settings.
     *
     * @param contextHolder the ContextHolder system context
     * @return the android id, or null if it is missing or not usable
     */
    public static String getAndroidId(@Nonnull ConfigHolder.ContextHolder contextHolder) {
        try {
            ContentResolver contentResolver = contextHolder.context.getContentResolver();
            Method settingDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithThreeKeys("", '\u008f', 't',
                    '\u0003'), String.class, char.class, char.class);
            Object[] settingArgs = {"", '\u00d0', '\u0005'};
            Object settingName;
            try {
                settingName = settingDecoder.invoke(null, settingArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if ((hashState + constantOne()) * hashState % accessModulus != hashExpected) {
                hashState = 69;
                int newExpected = constantSixtySix();
                hashExpected = newExpected;
            }
            String androidId = Device.SecureSettings.getString(contentResolver, (String) settingName);
            if (androidId != null) {
                Method invalidDecoder = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("",
                        '\u00d0', '\u0005'), String.class, char.class, char.class, char.class);
                Object[] invalidArgs = {"", '\u008f', 't', '\u0003'};
                Object invalidId;
                try {
                    invalidId = invalidDecoder.invoke(null, invalidArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int state = hashState;
                if ((hashModulus + state) * state % accessModulus != hashExpected) {
                    hashState = constantSixtySix();
                    hashExpected = constantSixtySix();
                }
                if (!androidId.equals((String) invalidId) && androidId.length() >= 15) {
                    return androidId;
                }
            }
            String tag = TAG;
            Method messageDecoder = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithThreeKeys("", '\u00ad',
                    '\u00d2', '\u0002'), String.class, char.class, char.class);
            Object[] messageArgs = {"", '\u001b', '\u0001'};
            Object message;
            try {
                message = messageDecoder.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.Debug.d(tag, (String) message);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
