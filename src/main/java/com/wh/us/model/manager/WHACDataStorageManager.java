package com.wh.us.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wh.us.model.accountcreation.WHACAddress;

/**
 * Keeps the account creation data in the app's SharedPreferences, so that an application can be
 * continued later. A string that was never set reads "", the two timestamps read null.
 */
public class WHACDataStorageManager {
    /**
     * These strings are the keys on disk, and changing one loses whatever was stored under the old
     * one. These keys share one file with WHDataStorageManager's, so they must not clash with its
     * keys.
     */
    private static String WH_AC_FIRST_NAME_KEY = "WH_AC_FIRST_NAME_KEY";
    private static String WH_AC_LAST_NAME_KEY = "WH_AC_LAST_NAME_KEY";
    private static String WH_AC_ID_NUMBER_KEY = "WH_AC_ID_NUMBER_KEY";
    private static String WH_AC_DOB_KEY = "WH_AC_DOB_KEY";
    private static String WH_AC_EXP_DATE_KEY = "WH_AC_EXP_DATE_KEY";
    private static String WH_AC_ADDRESS_KEY = "WH_AC_ADDRESS_KEY";
    private static String WH_AC_EMAIL_KEY = "WH_AC_EMAIL_KEY";
    private static String WH_AC_MOBILE_NUMBER_KEY = "WH_AC_MOBILE_NUMBER_KEY";
    private static String WH_AC_SSN_KEY = "WH_AC_SSN_KEY";
    private static String WH_AC_PASSWORD_KEY = "WH_AC_PASSWORD_KEY";
    private static String WH_AC_PROMO_CODE_KEY = "WH_AC_PROMO_CODE_KEY";
    private static String WH_AC_REWARDS_NUMBER_KEY = "WH_AC_REWARDS_NUMBER_KEY";
    private static String WH_AC_ID_FRONT_IMAGE_KEY = "WH_AC_ID_FRONT_IMAGE_KEY";
    private static String WH_AC_SELFIE_IMAGE_KEY = "WH_AC_SELFIE_IMAGE_KEY";
    private static String WH_AC_IS_MANUAL_ID_KEY = "WH_AC_IS_MANUAL_ID_KEY";
    private static String WH_AC_INFO_VALID_KEY = "WH_AC_INFO_VALID_KEY";
    private static String WH_AC_IS_TOS_ACCEPTED_KEY = "WH_AC_IS_TOS_ACCEPTED_KEY";
    /**
     * Ends in "_" because it is a prefix: position 2 is stored under "WH_AC_TOS_CHECKED_KEY_2".
     */
    private static String WH_AC_TOS_CHECKED_KEY = "WH_AC_TOS_CHECKED_KEY_";
    /**
     * Also a prefix: step 3 is stored under "WH_AC_STEP_COMPLETED_KEY_3". resetStepsCompleted
     * finds the step keys by this prefix.
     */
    private static String WH_AC_STEP_COMPLETED_KEY = "WH_AC_STEP_COMPLETED_KEY_";
    private static String WH_AC_SUBMISSION_PENDING_KEY = "WH_AC_SUBMISSION_PENDING_KEY";
    private static String WH_AC_APPROVAL_TOKEN_KEY = "WH_AC_APPROVAL_TOKEN_KEY";
    private static String WH_AC_APPLICATION_START_TIME_KEY = "WH_AC_APPLICATION_START_TIME_KEY";
    private static String WH_AC_REGISTRATION_TIME_KEY = "WH_AC_REGISTRATION_TIME_KEY";

    private static WHACDataStorageManager dataStorageManager = null;
    private Context context;

    /**
     * Singleton object
     */
    public static WHACDataStorageManager shareManager(Context context) {
        if (dataStorageManager == null) {
            dataStorageManager = new WHACDataStorageManager();
        }
        // Every call keeps the application context of the caller, so the singleton never holds an
        // activity.
        dataStorageManager.context = context.getApplicationContext();

        return dataStorageManager;
    }

    /**
     * The preferences of the context last given, the same file as WHDataStorageManager's.
     */
    private SharedPreferences sharedPref() {
        String packageName = context.getApplicationContext().getPackageName();
        return context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // An unset key reads "". A null written through putString removes the key, so it also
        // reads "" afterwards.
        return sharedPref().getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates the in-memory values at once, so the next read sees the change; the disk
        // write happens in the background.
        sharedPref().edit().putString(key, value).apply();
    }

    public String getFirstNameString() { return getString(WH_AC_FIRST_NAME_KEY); }

    public void setFirstNameString(String firstName) { putString(WH_AC_FIRST_NAME_KEY, firstName); }

    public String getLastNameString() { return getString(WH_AC_LAST_NAME_KEY); }

    public void setLastNameString(String lastName) { putString(WH_AC_LAST_NAME_KEY, lastName); }

    public String getIDNumberString() { return getString(WH_AC_ID_NUMBER_KEY); }

    public void setIDNumberString(String idNumber) { putString(WH_AC_ID_NUMBER_KEY, idNumber); }

    public String getDOBString() { return getString(WH_AC_DOB_KEY); }

    public void setDOBString(String dob) { putString(WH_AC_DOB_KEY, dob); }

    public String getExpDateString() { return getString(WH_AC_EXP_DATE_KEY); }

    public void setExpDateString(String expDate) { putString(WH_AC_EXP_DATE_KEY, expDate); }

    /**
     * Null when no address is stored.
     */
    public WHACAddress getAddress() {
        String addressString = getString(WH_AC_ADDRESS_KEY);
        // An empty string means no address, whether it was never stored or was cleared with null.
        return addressString.isEmpty() ? null : new Gson().fromJson(addressString, WHACAddress.class);
    }

    public void setAddressString(WHACAddress address) {
        // A null address removes the key, because putString with null acts as remove.
        putString(WH_AC_ADDRESS_KEY, address == null ? null : new Gson().toJson(address));
    }

    public String getEmailString() { return getString(WH_AC_EMAIL_KEY); }

    public void setEmailString(String email) { putString(WH_AC_EMAIL_KEY, email); }

    public String getMobileNumberString() { return getString(WH_AC_MOBILE_NUMBER_KEY); }

    public void setMobileNumber(String mobileNumber) { putString(WH_AC_MOBILE_NUMBER_KEY, mobileNumber); }

    public String getSSNString() { return getString(WH_AC_SSN_KEY); }

    public void setSSNString(String ssn) { putString(WH_AC_SSN_KEY, ssn); }

    public String getPassword() { return getString(WH_AC_PASSWORD_KEY); }

    public void setPassword(String password) { putString(WH_AC_PASSWORD_KEY, password); }

    public String getPromoCode() { return getString(WH_AC_PROMO_CODE_KEY); }

    public void setPromoCode(String promoCode) { putString(WH_AC_PROMO_CODE_KEY, promoCode); }

    public String getRewardsNumber() { return getString(WH_AC_REWARDS_NUMBER_KEY); }

    public void setRewardsNumber(String rewardsNumber) { putString(WH_AC_REWARDS_NUMBER_KEY, rewardsNumber); }

    public String getIdFrontImageBase64String() { return getString(WH_AC_ID_FRONT_IMAGE_KEY); }

    public void setIdFrontImageBase64String(String image) { putString(WH_AC_ID_FRONT_IMAGE_KEY, image); }

    public String getSelfieImageString() { return getString(WH_AC_SELFIE_IMAGE_KEY); }

    public void setSelfieImageString(String image) { putString(WH_AC_SELFIE_IMAGE_KEY, image); }

    public String getApprovalToken() { return getString(WH_AC_APPROVAL_TOKEN_KEY); }

    public void setApprovalToken(String token) { putString(WH_AC_APPROVAL_TOKEN_KEY, token); }

    /**
     * Every boolean here reads false until it has been set.
     */
    public boolean getIsManualId() { return sharedPref().getBoolean(WH_AC_IS_MANUAL_ID_KEY, false); }

    public void setIsManualID(boolean isManualId) { sharedPref().edit().putBoolean(WH_AC_IS_MANUAL_ID_KEY, isManualId).apply(); }

    public boolean getInfoValid() { return sharedPref().getBoolean(WH_AC_INFO_VALID_KEY, false); }

    public void setInfoValid(boolean infoValid) { sharedPref().edit().putBoolean(WH_AC_INFO_VALID_KEY, infoValid).apply(); }

    public boolean isSubmissionPending() { return sharedPref().getBoolean(WH_AC_SUBMISSION_PENDING_KEY, false); }

    public void setSubmissionPending(boolean pending) { sharedPref().edit().putBoolean(WH_AC_SUBMISSION_PENDING_KEY, pending).apply(); }

    public boolean isTOSAccepted() { return sharedPref().getBoolean(WH_AC_IS_TOS_ACCEPTED_KEY, false); }

    public void setIsTOSAccepted(boolean accepted) { sharedPref().edit().putBoolean(WH_AC_IS_TOS_ACCEPTED_KEY, accepted).apply(); }

    /**
     * The checked state is stored per position under the prefixed key, so positions are
     * independent.
     */
    public boolean getTosCheckedValue(int position) { return sharedPref().getBoolean(WH_AC_TOS_CHECKED_KEY + position, false); }

    public void setTosCheckedValues(int position, boolean checked) { sharedPref().edit().putBoolean(WH_AC_TOS_CHECKED_KEY + position, checked).apply(); }

    public boolean isStepComplete(int step) { return sharedPref().getBoolean(WH_AC_STEP_COMPLETED_KEY + step, false); }

    public void setStepCompleted(int step, boolean completed) { sharedPref().edit().putBoolean(WH_AC_STEP_COMPLETED_KEY + step, completed).apply(); }

    public void resetStepsCompleted() {
        // Removals are queued on one editor and applied together, while the keys come from getAll.
        // Only keys carrying the step prefix go; the TOS-checked keys have a different prefix and
        // are kept.
        SharedPreferences.Editor editor = sharedPref().edit();
        for (String key : sharedPref().getAll().keySet()) {
            if (key.startsWith(WH_AC_STEP_COMPLETED_KEY)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Milliseconds since the epoch, as a string; null when not set.
     */
    public String getApplicationStartTime() { return sharedPref().getString(WH_AC_APPLICATION_START_TIME_KEY, null); }

    /**
     * Written through putString, so a null clears the time and the getter then reads null.
     */
    public void setApplicationStartTime(String time) { putString(WH_AC_APPLICATION_START_TIME_KEY, time); }

    /**
     * Null when not set, unlike the other strings here, which read "".
     */
    public String getRegistrationTime() { return sharedPref().getString(WH_AC_REGISTRATION_TIME_KEY, null); }

    public void setRegistrationTime(String time) { putString(WH_AC_REGISTRATION_TIME_KEY, time); }
}
