package com.wh.us.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.Editable;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnerix.cbscore.R;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * WH general helpers
 */
public class WHUtility {

    private static final String PHONE_SEPARATOR = "-";
    // positions of the separators in a formatted number, e.g. 702-555-0100
    private static final int[] PHONE_SEPARATOR_POSITIONS = {3, 7};
    private static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * The fallback is returned for a null or unparsable value.
     */
    public static int parseInteger(String value, int fallback) {
        // A null value throws inside the try and so also yields the fallback. Surrounding spaces
        // are trimmed first.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static double parseDouble(String value, double fallback) {
        // As for integers. Double.parseDouble also accepts "NaN" and "Infinity".
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean arrayContains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Example: "1234.5" gives "1,234.50", or "$1,234.50" with the dollar sign.
     */
    public static String forceTwoDecimalPlacesAndAddFinancialCommas(String amount, boolean addDollarSign) {
        // An unparsable amount prints as "0.00".
        String formatted = new DecimalFormat("#,##0.00").format(parseDouble(amount, 0));
        return addDollarSign ? "$" + formatted : formatted;
    }

    public static String getPrettyDollarAmount(String amount) {
        return forceTwoDecimalPlacesAndAddFinancialCommas(amount, true);
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are read in the order the system lists them, so with
            // several networks the first fitting address wins. Any failure is logged and gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isTelephoneEnabled(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The SSID of the Wi-Fi network without its quotes, or "" when it is not known.
     */
    public static String getDeviceSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // The platform reports an unknown network as UNKNOWN_SSID, which is treated like none.
        if (wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        // The SSID of a named network comes wrapped in double quotes. Every quote is removed,
        // including any inside the name.
        return wifiInfo.getSSID().replace("\"", "");
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String cleanMobileNumber(String mobileNumber) {
        return mobileNumber == null ? "" : mobileNumber.replaceAll("[^0-9]", "");
    }

    /**
     * Example: "7025550100" gives "702-555-0100"; a shorter number gets the separators it reaches.
     */
    public static String addPhoneCharactersToCleanedMobileNumber(String cleanedMobileNumber) {
        // The input is cleaned again, so separators or other non-digits already present are
        // dropped before new ones go in.
        StringBuilder formatted = new StringBuilder(cleanMobileNumber(cleanedMobileNumber));
        for (int position : PHONE_SEPARATOR_POSITIONS) {
            // Positions count the separator already inserted: after "702-" the second one goes at
            // 7, giving "702-555-".
            if (formatted.length() > position) {
                formatted.insert(position, PHONE_SEPARATOR);
            }
        }
        return formatted.toString();
    }

    /**
     * Inserts the separator where the cursor stands on a separator position, unless one is there.
     */
    public static void addPhoneCharacterAtPositionIfNecessary(int position, Editable editable) {
        // Runs while the user types: at position 3 with "702", the text becomes "702-". A position
        // past the end is ignored, and no second separator goes in over an existing one.
        if (arrayContains(PHONE_SEPARATOR_POSITIONS, position) && position <= editable.length()
                && (position == editable.length() || editable.charAt(position) != PHONE_SEPARATOR.charAt(0))) {
            editable.insert(position, PHONE_SEPARATOR);
        }
    }

    public static String convertBitmapToBase64String(Bitmap bitmap, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG quality runs from 0 to 100; any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // NO_WRAP keeps the string on one line, with no line breaks.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap convertBase64StringToBitmap(String base64String, BitmapFactory.Options options) {
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * A copy that shares nothing with the original, made through its JSON form.
     */
    public static <T> T deepCopy(T object, Class<T> type) {
        Gson gson = new Gson();
        // Fields Gson leaves out, such as transient ones, are not copied.
        return gson.fromJson(gson.toJson(object), type);
    }

    private static Date parseISO8601(String isoString) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread safe. Text
            // after the seconds, such as "Z", is not read, so the time is taken in the device's
            // time zone.
            return new SimpleDateFormat(ISO_8601_FORMAT, Locale.US).parse(isoString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: "2026-12-24T18:30:00Z" gives "12/24/2026"; an unparsable string gives "".
     */
    public static String getDateStringWithSlashesFromISO8601String(String isoString) {
        Date date = parseISO8601(isoString);
        return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    /**
     * Example: "2026-12-24T18:30:00Z" gives "6:30 PM"; an unparsable string gives "".
     */
    public static String getTimeStringFromISO8601String(String isoString) {
        Date date = parseISO8601(isoString);
        return date == null ? "" : new SimpleDateFormat("h:mm a", Locale.US).format(date);
    }

    public static boolean isBluetoothReady() {
        // Null on a device without Bluetooth, which counts as not ready.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on, unless the given alert already does.
     */
    public static void displayEnableBluetoothMessage(AlertDialog alert, Context context) {
        if (alert != null && alert.isShowing()) {
            return;
        }
        Toast.makeText(context, R.string.enable_bluetooth_message, Toast.LENGTH_LONG).show();
    }

    public static void showSessionExpiredToastMessage(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity, R.string.session_expired_message, Toast.LENGTH_LONG).show();
        }
    }
}
