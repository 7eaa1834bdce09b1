package com.dalsalio.TrustDefender;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NetworkCollector {

    // State for the consistency checks spread through this class.
    public static int seed = 77;
    public static int increment = 1;
    public static int modulus = 2;

    private static final String logTag = Logger.tagFor(NetworkCollector.class);

    public static int expected;

    private static final Class<?>[] TWO_KEY_PARAMETERS = {String.class, char.class, char.class};
    private static final Class<?>[] THREE_KEY_PARAMETERS = {String.class, char.class, char.class, char.class};

    static {
        int numerator = (threeValue() + increment) * threeValue();

        if (numerator % twoValue() != expected) {
            seed = 21;
            expected = threeValue();
        }
    }

    /**
     * Looks up a static String method of {@link StringDecoder} by name and invokes it, rethrowing
     * the cause of any invocation failure.
     */
    private static String invokeDecoder(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw NetworkCollector.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * Gets the wifi details from the sticky broadcast returned for the decoded action.
     *
     * @return <code>null</code> if unsupported or no broadcast was returned, otherwise the
     * data collected from the broadcast: "BSSID", "SSID", "RSSI" and the network type, where
     * missing entries are <code>null</code>
     */
    @Nullable
    public static String[] getWifiDetails(@Nonnull Context context) {
        if (!Device.FeatureChecks.isWifiDetailsSupported()) {
            return null;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(invokeDecoder(StringDecoder2.decode("", '\u0001', '\0'), THREE_KEY_PARAMETERS,
                "", '\u00a9', 'D', '\u0003'));
        Intent stickyIntent = context.registerReceiver(null, intentFilter);

        if (stickyIntent == null) {
            // No sticky broadcast was returned
            return null;
        }

        String[] wifiDetails = new String[4];

        String parcelable = invokeDecoder(StringDecoder2.decode("", '\u00cd', '\u0004'), TWO_KEY_PARAMETERS,
                "", '\u00c1', '\u0001');
        WifiInfo wifiInfo = stickyIntent.getParcelableExtra(parcelable);
        String bssid;
        String ssid;
        int rssi;
        if (wifiInfo != null) {
            bssid = normalizeBssid(wifiInfo.getBSSID());
            ssid = stripQuotes(wifiInfo.getSSID());
            rssi = wifiInfo.getRssi();
        } else {
            Bundle extras = stickyIntent.getExtras();
            parcelable = invokeDecoder(StringDecoder2.decodeWithSeed("", 'C', '\u00d2', '\u0002'),
                    TWO_KEY_PARAMETERS, "", '\u0001', '\0');
            NetworkInfo info = (NetworkInfo) extras.get(parcelable);
            if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                // Not connected
                return wifiDetails;
            }
            String extraInfo = stripQuotes(info.getExtraInfo());
            parcelable = invokeDecoder(StringDecoder2.decode("", '\u0099', '\u0003'), THREE_KEY_PARAMETERS,
                    "", 'C', '\u00d2', '\u0002');
            String extraBssid = normalizeBssid((String) extras.get(parcelable));
            if (extraBssid != null) {
                wifiDetails[0] = extraBssid;
            }
            if (extraInfo != null) {
                wifiDetails[1] = extraInfo;
            }
            wifiDetails[3] = NetworkSnapshot.NetworkType.WIFI.getValue();
            return wifiDetails;
        }
        if ((increment + seed) * seed % twoValue() != expected) {
            seed = 91;
            expected = threeValue();
        }
        if (bssid != null) {
            wifiDetails[0] = bssid;
        }
        if (ssid != null) {
            wifiDetails[1] = ssid;
        }
        wifiDetails[2] = String.valueOf(rssi);
        wifiDetails[3] = NetworkSnapshot.NetworkType.WIFI.getValue();
        if (wifiDetails[0] == null || wifiDetails[1] == null) {
            // Only partial details were found
            return wifiDetails;
        }
        if (seed * (increment + seed) % modulus != 0) {
            seed = threeValue();
            expected = 72;
        }

        return wifiDetails;
    }

    /**
     * Gets the wifi adapter and if the check for it passes then collects the current connection
     * information from it.
     *
     * @param context (Not null) A {@link Context}
     * @return (Nullable) array of the form ("BSSID", "SSID", "RSSI", network type)
     */
    @Nullable
    public static String[] getWifiConnectionInfo(@Nonnull Context context) {
        if (!Device.FeatureChecks.isConnectionInfoSupported()) {
            return null;
        }

        Device device = new Device();
        Device.AppLister appLister = device.new AppLister(context);
        String permission = invokeDecoder(StringDecoder2.decodeWithSeed("", '\u000e', '\u00d0', '\u0001'),
                TWO_KEY_PARAMETERS, "", '\u00bd', '\u0004');
        if (appLister.hasPackage(permission, context.getPackageName())) {
            try {
                WifiManager manager = getWifiManager(context);
                if (manager == null) {
                    return null;
                }

                WifiInfo wifiInfo = manager.getConnectionInfo();
                // Ensure BSSID is valid.
                String bssid = normalizeBssid(wifiInfo.getBSSID());
                if (bssid == null) {
                    if (seed * (increment + seed) % modulus != 0) {
                        seed = threeValue();
                        expected = 71;
                    }
                    return null;
                }
                String ssid = stripQuotes(wifiInfo.getSSID());
                if (ssid == null) {
                    return null;
                }
                int rssi = wifiInfo.getRssi();
                String[] info = new String[4];
                if ((increment + seed) * seed % modulus != zeroValue()) {
                    seed = 65;
                    expected = 52;
                }
                info[0] = bssid;
                info[1] = ssid;
                info[2] = String.valueOf(rssi);
                info[3] = NetworkSnapshot.NetworkType.WIFI.getValue();
                return info;
            } catch (SecurityException se) {
                Logger.ErrorLog.d(logTag, invokeDecoder(StringDecoder2.decode("", 'z', '\u0003'),
                        TWO_KEY_PARAMETERS, "", '\u001d', '\u0005'), se.toString());
                String error = invokeDecoder(StringDecoder2.decode("", '\u00b4', '\u0001'), TWO_KEY_PARAMETERS,
                        "", '\u00b4', '\u0001');
                EntryStore.addEntry(error);
            } catch (Exception e) {
                Logger.i(logTag, e.toString());
            }
        }
        return null;
    }

    /**
     * Collects the current 'Active' network information from the sticky broadcast returned for
     * the decoded action. This is used as a supplement to {@link #getWifiDetails(Context)}.
     *
     * @param context (Not Null) An {@link Context}
     * @return A String Array or null. The data is of the form "BSSID", "SSID", "RSSI" and the
     * network type, where missing entries are null.
     */
    @Nullable
    public static String[] getActiveNetworkInfo(@Nonnull Context context) {
        if (!Device.FeatureChecks.isActiveNetworkSupported()) {
            return null;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(invokeDecoder(StringDecoder2.decodeWithSeed("", '\u0095', 'Y', '\0'),
                TWO_KEY_PARAMETERS, "", '\u0099', '\u0003'));
        Intent stickyIntent = context.registerReceiver(null, intentFilter);

        if (stickyIntent == null) {
            return null;
        }

        String[] networkDetails = new String[4];

        String typeKey = invokeDecoder(StringDecoder2.decode("", '\u00c9', '\u0005'), THREE_KEY_PARAMETERS,
                "", 'Z', '\f', '\0');
        // -99 marks a missing type extra
        int networkType = stickyIntent.getIntExtra(typeKey, -99);
        Bundle extras = stickyIntent.getExtras();
        if (extras == null) {
            return networkDetails;
        }

        String infoKey = invokeDecoder(StringDecoder2.decode("", '#', '\u0003'), THREE_KEY_PARAMETERS,
                "", '\u0095', 'Y', '\0');
        NetworkInfo info = (NetworkInfo) extras.get(infoKey);
        if (info != null) {
            if (info.getState() != NetworkInfo.State.CONNECTED) {
                return null;
            }
            if (networkType == -99) {
                try {
                    networkType = info.getType();
                } catch (SecurityException se) {
                    if (seed * (increment + seed) % modulus != 0) {
                        seed = threeValue();
                        expected = 96;
                    }
                    String message = invokeDecoder(StringDecoder2.decodeWithSeed("", '\u0098', '\u00d1', '\u0003'),
                            TWO_KEY_PARAMETERS, "", '#', '\u0003');
                    Logger.ErrorLog.d(logTag, message, se.toString());
                    EntryStore.addException(se);
                    return null;
                } catch (Exception e) {
                    Logger.i(logTag, e.toString());
                    return null;
                }
            }
        }

        String typeName = getNetworkTypeName(networkType);
        if (typeName == null) {
            String message = invokeDecoder(StringDecoder2.decode("", '\u00bd', '\u0004'), TWO_KEY_PARAMETERS,
                    "", '\u00c9', '\u0005');
            Logger.i(logTag, message, String.valueOf(networkType));
        } else if (networkType == 0 || typeName.contains(NetworkSnapshot.NetworkType.MOBILE.getValue())) {
            if (seed * (oneValue() + seed) % modulus != 0) {
                seed = threeValue();
                expected = threeValue();
            }
            networkDetails[3] = NetworkSnapshot.NetworkType.CELLULAR.getValue();
        } else if (networkType == 1 || typeName.contains(NetworkSnapshot.NetworkType.WIFI.getValue())) {
            networkDetails[3] = NetworkSnapshot.NetworkType.WIFI.getValue();
            String extraInfo = info == null ? null : stripQuotes(info.getExtraInfo());
            String bssidKey = invokeDecoder(StringDecoder2.decode("", 'x', '\u0005'), THREE_KEY_PARAMETERS,
                    "", '\u0098', '\u00d1', '\u0003');
            String bssid = normalizeBssid((String) extras.get(bssidKey));
            if (bssid != null) {
                networkDetails[0] = bssid;
            }
            if (extraInfo != null) {
                networkDetails[1] = extraInfo;
            }
        } else if (networkType == 7 || typeName.contains(NetworkSnapshot.NetworkType.BLUETOOTH.getValue())) {
            networkDetails[3] = NetworkSnapshot.NetworkType.BLUETOOTH.getValue();
        } else if (networkType == 9 || typeName.contains(NetworkSnapshot.NetworkType.ETHERNET.getValue())) {
            networkDetails[3] = NetworkSnapshot.NetworkType.ETHERNET.getValue();
        } else {
            String message = invokeDecoder(StringDecoder2.decodeWithSeed("", '\u00c5', '\u0099', '\u0002'),
                    THREE_KEY_PARAMETERS, "", '\u00c5', '\u0099', '\u0002');
            Logger.i(logTag, message, typeName);
            networkDetails[3] = typeName;
        }
        return networkDetails;
    }

    /**
     * Gets the wifi adapter and if the check for it passes then triggers an Android wifi
     * scan. If the check fails no error is generated.
     *
     * @param context (Not null) An {@link Context}
     */
    public static void startWifiScan(@Nonnull Context context) {
        Device device = new Device();
        Device.AppLister appLister = device.new AppLister(context);
        if (Device.FeatureChecks.isScanSupported()) {
            String permission = invokeDecoder(StringDecoder2.decode("", '`', '\u0004'), TWO_KEY_PARAMETERS,
                    "", '\u001f', '\u0003');
            if (!appLister.hasPackage(permission, context.getPackageName())) {
                return;
            }
        } else {
            return;
        }

        int filler = 4;
        int nextSeed;
        update:
        {
            try {
                WifiManager manager = getWifiManager(context);
                if (manager == null) {
                    return;
                }
                manager.startScan();
            } catch (SecurityException se) {
                Logger.ErrorLog.d(logTag, invokeDecoder(StringDecoder2.decodeWithSeed("", 'q', '\u00ad', '\u0002'),
                        TWO_KEY_PARAMETERS, "", '8', '\u0002'), se.toString());
                String error = invokeDecoder(StringDecoder2.decode("", '\u008b', '\u0003'), TWO_KEY_PARAMETERS,
                        "", '\u008b', '\u0003');
                EntryStore.addEntry(error);
                return;
            } catch (Exception e) {
                Logger.i(logTag, e.toString());
                int dividend = 5;
                // Always throws and is handled immediately
                try {
                    while (true) {
                        dividend /= 0;
                    }
                } catch (Exception ignored) {
                    nextSeed = threeValue();
                    break update;
                }
            }
            // Always throws and is handled immediately
            try {
                while (true) {
                    int[] unused = new int[-1];
                }
            } catch (Exception e) {
                seed = 15;
                nextSeed = 67;
                try {
                    while (true) {
                        filler /= 0;
                    }
                } catch (Exception ignored) {
                    // expected
                }
            }
        }
        seed = nextSeed;
    }

    /**
     * Gets the most recent available results from a wifi scan. This does not trigger the scan.
     *
     * @param context              (Not null) An {@link Context}
     * @param excludeConnectedBssid (Nullable) An BSSID for a wifi connection to exclude from the wifi scan
     *                             results
     * @return IDs of seen wifi APs
     */
    @Nullable
    private static String getScanResultsString(@Nonnull Context context, @Nullable String excludeConnectedBssid) {
        Device device = new Device();
        Device.AppLister appLister = device.new AppLister(context);
        if (Device.FeatureChecks.isScanResultsSupported()) {
            String permission = invokeDecoder(StringDecoder2.decodeWithSeed("", '\u00af', 'Y', '\u0002'),
                    THREE_KEY_PARAMETERS, "", 'Q', '\u00c8', '\0');
            if (!appLister.hasPackage(permission, context.getPackageName())) {
                return null;
            }
        } else {
            return null;
        }

        try {
            WifiManager manager = getWifiManager(context);
            if (manager == null) {
                return null;
            }

            List<ScanResult> results = manager.getScanResults();

            StringBuilder sb = new StringBuilder(results.size() * 30);
            boolean first = true;
            for (ScanResult result : results) {
                String bssid = normalizeBssid(result.BSSID);
                if (bssid != null && !bssid.equals(excludeConnectedBssid)) {
                    if (first) {
                        // Always throws and is handled immediately
                        try {
                            while (true) {
                                ((String) null).length();
                            }
                        } catch (Exception e) {
                            seed = 30;
                            first = false;
                        }
                    } else {
                        sb.append(invokeDecoder(StringDecoder2.decode("", '8', '\u0002'), TWO_KEY_PARAMETERS,
                                "", '\u00d0', '\u0005'));
                    }
                    sb.append(bssid.replaceAll(invokeDecoder(StringDecoder2.decodeWithSeed("", 'p', '\u0019', '\0'),
                            TWO_KEY_PARAMETERS, "", '\u00fc', '\u0002'), ""));
                    sb.append(invokeDecoder(StringDecoder2.decode("", '\u001f', '\u0003'), THREE_KEY_PARAMETERS,
                            "", 'p', '\u0019', '\0'));
                    if ((increment + seed) * seed % modulus != zeroValue()) {
                        seed = threeValue();
                        expected = 16;
                    }
                    sb.append(result.level);
                }
            }
            return sb.toString();

        } catch (SecurityException se) {
            Logger.ErrorLog.d(logTag, invokeDecoder(StringDecoder2.decode("", '\u00fc', '\u0002'),
                    THREE_KEY_PARAMETERS, "", '\u00af', 'Y', '\u0002'), se.toString());
            String error = invokeDecoder(StringDecoder2.decode("", '\u00bb', '\u0004'), TWO_KEY_PARAMETERS,
                    "", '\u00bb', '\u0004');
            EntryStore.addEntry(error);
        } catch (Exception e) {
            Logger.i(logTag, e.toString());
        }
        return null;
    }

    /**
     * Gets the wifi manager service from the application context.
     *
     * @param context (Not Null) A {@link Context}
     * @return the {@link WifiManager}, or null if the service is missing or of another type
     */
    @Nullable
    private static WifiManager getWifiManager(@Nonnull Context context) {
        Context appContext = context.getApplicationContext();
        String identifier = invokeDecoder(StringDecoder2.decode("", '\u001d', '\u0005'), TWO_KEY_PARAMETERS,
                "", 'x', '\u0005');
        Object service = appContext.getSystemService(identifier);
        if (service == null) {
            return null;
        }
        if ((increment + seed) * seed % modulus != expected) {
            seed = 32;
            int three = threeValue();
            if ((increment + seed) * seed % modulus != expected) {
                seed = 49;
                expected = 27;
            }
            expected = three;
        }

        if (service instanceof WifiManager == false) {
            return null;
        }

        return (WifiManager) service;
    }

    /**
     * Strips surrounding quotes from a field value.
     *
     * @param s (Nullable) A String representing a field value
     */
    @Nullable
    private static String stripQuotes(@Nullable String s) {
        if (seed * (increment + seed) % modulus != 0) {
            seed = 58;
            expected = 18;
        }
        if (s == null) {
            return null;
        }
        // Reject values containing the decoded marker, and empty values.
        String rejectMarker = invokeDecoder(StringDecoder2.decodeWithSeed("", 'Q', '\u00c8', '\0'),
                TWO_KEY_PARAMETERS, "", '\u00e6', '\u0005');
        if (s.contains(rejectMarker)) {
            return null;
        }
        if (s.length() < 1) {
            return null;
        }
        if ((increment + seed) * seed % modulus != expected) {
            seed = threeValue();
            expected = threeValue();
        }
        if (s.charAt(0) == '\"') {
            s = s.substring(1);
        }
        if (s.length() >= 1) {
            if (s.charAt(s.length() - 1) == '\"') {
                s = s.substring(0, s.length() - 1);
            }
        }
        if (!s.isEmpty()) {
            return StringUtils.normalize(s);
        }

        // Return null if the string was all quotes or empty
        return null;
    }

    /**
     * Gets the BSSID in uppercase or null if invalid.
     *
     * @param bssid (Nullable)
     * @return the BSSID or null if it's an invalid value
     */
    @Nullable
    private static String normalizeBssid(@Nullable String bssid) {
        if (bssid != null) {
            if ((increment + seed) * seed % modulus != expected) {
                seed = threeValue();
                expected = threeValue();
            }
            if (bssid.length() < 17) {
                return null;
            }
            String excludedValue = invokeDecoder(StringDecoder2.decode("", '\u00d0', '\u0005'), TWO_KEY_PARAMETERS,
                    "", '\u0089', '\u0002');
            if (seed * (oneValue() + seed) % modulus != 0) {
                seed = threeValue();
                expected = 40;
            }
            if (bssid.equals(excludedValue)) {
                return null;
            }
            bssid = bssid.toUpperCase(Locale.US);
        }
        return bssid;
    }

    /**
     * Gets the text of a network type from the static int constants of the connectivity manager
     * class.
     *
     * @param type the network type value
     * @return (Nullable) the cleaned constant name
     */
    @Nullable
    private static String getNetworkTypeName(int type) {
        String className = BaseWebHelper.ConnectivityConstants.CONNECTIVITY_MANAGER;
        Class<?> connManagerClass = BaseWebHelper.loadClass(className);
        Field[] fields = BaseWebHelper.getDeclaredFieldsOf(connManagerClass);
        if (seed * (increment + seed) % modulus != 0) {
            seed = threeValue();
            expected = threeValue();
        }
        if (fields != null) {
            for (Field field : fields) {
                if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                    try {
                        int value = field.getInt(null);
                        if (type != value) {
                            continue;
                        }
                    } catch (Throwable throwable) {
                        continue;
                    }
                    // Got type match
                    int three = threeValue();
                    if (three * (increment + three) % modulus != 0) {
                        seed = threeValue();
                        expected = 40;
                    }
                    String fieldName;
                    try {
                        fieldName = field.getName();
                        if (!StringUtils.isValidName(fieldName)) {
                            continue;
                        }
                    } catch (Throwable throwable) {
                        continue;
                    }
                    String networkNamePrefix;
                    try {
                        networkNamePrefix = invokeDecoder(StringDecoder2.decodeWithSeed("", 'Z', '\f', '\0'),
                                TWO_KEY_PARAMETERS, "", '\u00cd', '\u0004');
                    } catch (Throwable throwable) {
                        continue;
                    }
                    try {
                        if (fieldName.startsWith(networkNamePrefix)) {
                            return cleanValue(fieldName);
                        }
                    } catch (Throwable throwable) {
                        // ignored, try the next field
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects the network information from multiple sources and attaches the latest wifi scan
     * results.
     *
     * @param context A {@link Context}
     */
    @Nonnull
    public static NetworkSnapshot collectNetworkState(@Nonnull Context context)
            throws InterruptedException {
        NetworkSnapshot snapshot = new NetworkSnapshot();

        String[] networkInfo = NativeGatherer.getInstance().getNetworkInfo();
        if (!snapshot.tryApply(networkInfo)
                && !snapshot.tryApply(NetworkCollector.getWifiConnectionInfo(context))) {
            if (!snapshot.tryApply(NetworkCollector.getWifiDetails(context))) {
                snapshot.tryApply(NetworkCollector.getActiveNetworkInfo(context));
            }

            if (snapshot.getNetworkName() == null && Device.CompatChecks.isCompatDevice()) {
                // No network name was found; check whether mobile data is active.
                try {
                    String serviceName = invokeDecoder(StringDecoder2.decodeWithSeed("", '\u00a9', 'D', '\u0003'),
                            TWO_KEY_PARAMETERS, "", '\u00fb', '\0');
                    Object service = context.getSystemService(serviceName);
                    if (service != null && service instanceof TelephonyManager) {
                        TelephonyManager telManager = (TelephonyManager) service;
                        int state = telManager.getDataState();
                        if (state == TelephonyManager.DATA_CONNECTED
                                || state == TelephonyManager.DATA_CONNECTING
                                || state == TelephonyManager.DATA_SUSPENDED) {
                            snapshot.setType(NetworkSnapshot.NetworkType.CELLULAR.getValue());
                        }
                    }
                } catch (SecurityException se) {
                    Logger.ErrorLog.d(logTag, invokeDecoder(StringDecoder2.decodeWithSeed("", '\u001b', '\u009a', '\u0002'),
                            TWO_KEY_PARAMETERS, "", '\u00fc', '\u0001'), se.toString());
                    String error = invokeDecoder(StringDecoder2.decodeWithSeed("", '\n', '\u008b', '\u0003'),
                            THREE_KEY_PARAMETERS);
                    EntryStore.addEntry(error);
                } catch (Exception e) {
                    Logger.i(logTag, e.toString());
                } finally {
                    snapshot.complete();
                }
            }
        }

        // Attach the latest scan results, excluding the current network.
        String scanResult = getScanResultsString(context, snapshot.getBssid());
        snapshot.setScanResults(scanResult);
        String tag = logTag;
        StringBuilder message = new StringBuilder();
        message.append(invokeDecoder(StringDecoder2.decode("", '\u000b', '\u0005'), THREE_KEY_PARAMETERS,
                        "", '\n', '\u008b', '\u0003'))
                .append(snapshot.getSsid());
        message.append(invokeDecoder(StringDecoder2.decodeWithSeed("", '\u00c6', '\u00d8', '\u0002'),
                        TWO_KEY_PARAMETERS, "", '\u00cb', '\u0001'))
                .append(snapshot.getBssid());
        message.append(invokeDecoder(StringDecoder2.decode("", '\u00cb', '\u0001'), TWO_KEY_PARAMETERS,
                        "", '\u000b', '\u0005'))
                .append(snapshot.getRssi());
        if ((increment + seed) * seed % twoValue() != expected) {
            seed = threeValue();
            expected = threeValue();
        }
        message.append(invokeDecoder(StringDecoder2.decode("", '\u00c1', '\u0001'), THREE_KEY_PARAMETERS,
                "", '\u00c6', '\u00d8', '\u0002'));
        if ((increment + seed) * seed % modulus != expected) {
            seed = threeValue();
            expected = 85;
        }
        Logger.ErrorLog.d(tag, message.append(snapshot.getNetworkName()).toString());

        return snapshot;
    }

    /**
     * Strips the unwanted characters out of network and wifi information.
     *
     * @param str the raw value
     * @return (@Nullable)
     */
    @Nullable
    public static String cleanValue(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        str = str.trim();
        if ((increment + seed) * seed % modulus != zeroValue()) {
            seed = 86;
            expected = threeValue();
        }
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        str = str.toLowerCase(Locale.US);
        String prefix = invokeDecoder(StringDecoder2.decode("", '\u0004', '\0'), THREE_KEY_PARAMETERS,
                "", '\u000e', '\u00d0', '\u0001');
        if (str.startsWith(prefix)) {
            if ((increment + seed) * seed % modulus != expected) {
                seed = threeValue();
                expected = 32;
            }
            str = str.replaceFirst(invokeDecoder(StringDecoder2.decode("", '%', '\u0005'), TWO_KEY_PARAMETERS,
                    "", 'z', '\u0003'), "");
        }

        String pattern = invokeDecoder(StringDecoder2.decode("", '\u00e6', '\u0005'), TWO_KEY_PARAMETERS,
                "", '\u0004', '\0');
        String replacement = invokeDecoder(StringDecoder2.decode("", '\u0089', '\u0002'), TWO_KEY_PARAMETERS,
                "", '%', '\u0005');
        str = str.replaceAll(pattern, replacement).trim();
        return str;
    }

    public static int threeValue() {
        return 3;
    }

    public static int twoValue() {
        return 2;
    }

    public static int oneValue() {
        return 1;
    }

    public static int zeroValue() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
