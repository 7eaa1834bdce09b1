package com.brisario.android.trustkit.utils;

import static com.brisario.mobileprotect.MobileProtectConstants.MOBILEPROTECT_SHARED_PREFERENCES_FILE_NAME;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id: random, made on first use and kept in the SDK's preferences.
 */
public class VendorIdentifier {

    private static final String VENDOR_ID_KEY = "vendor_id";

    /**
     * synchronized so two first calls in one process cannot each make and return a different id;
     * apply() updates the in-memory preferences before it returns.
     */
    public static synchronized String getOrCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MOBILEPROTECT_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        String vendorId = preferences.getString(VENDOR_ID_KEY, null);
        if (vendorId == null) {
            vendorId = UUID.randomUUID().toString();
            preferences.edit().putString(VENDOR_ID_KEY, vendorId).apply();
        }
        return vendorId;
    }
}
