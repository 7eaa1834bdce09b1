/*
 * Persists app settings and account values as key-value pairs in a private SharedPreferences file
 * named after the package. The lazily created singleton keeps the application context, and
 * newManager can replace the instance. Every setter uses apply(), so new values are visible to
 * getters right away while the disk write happens in the background. Getters return a fixed
 * default when a key is missing: null, "", false, or true for the first-install flag.
 */
package com.wh.us.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class WHDataStorageManager {
    private static String WH_QUICK_BET_DEFAULT_AMOUNT_KEY = "WH_QUICK_BET_DEFAULT_AMOUNT_KEY";
    private static String WH_ACCOUNT_ID_KEY = "WH_ACCOUNT_ID_KEY";
    private static String WH_DISPLAYED_MESSAGE_INFO_ID_KEY = "WH_DISPLAYED_MESSAGE_INFO_ID_KEY";
    private static String WH_IS_TUTORIAL_SHOWD_KEY = "WH_IS_TUTORIAL_SHOWD_KEY";
    private static String WH_IS_FIRST_INSTALLED_KEY = "WH_IS_FIRST_INSTALLED_KEY";
    private static String WH_DID_READ_TERMS_AND_AGREEMENT_KEY = "WH_DID_READ_TERMS_AND_AGREEMENT_KEY";
    private static String WH_PRIMARY_ACCOUNT_NUMBER = "WH_PRIMARY_ACCOUNT_NUMBER";
    private static String WH_LAST_LOGIN_ACCOUNT_NUMBER = "WH_LAST_LOGIN_ACCOUNT_NUMBER";
    private static String WH_ACCOUNT_PASSWORD = "WH_ACCOUNT_PASSWORD";
    private static String WH_PHONE_NUMBER_KEY = "WH_PHONE_NUMBER_KEY";
    private static String WH_IS_QUICK_BET_ENABLED_KEY = "WH_IS_QUICK_BET_ENABLED_KEY";
    private static String WH_IS_FINGERPRINT_ENABLED = "WH_IS_FINGERPRINT_ENABLED";

    /**
     * Shared instance, replaced by newManager and filled lazily by shareManager.
     */
    private static WHDataStorageManager dataStorageManager = null;
    private SharedPreferences sharedPref;
    private Context context;


    /**
     * Singleton object
     */
    public static WHDataStorageManager shareManager(Context context) {
        // The first call builds the instance and its preferences. Later calls only swap in the
        // caller's application context; sharedPref keeps the handle from construction.
        if (dataStorageManager == null) {
            dataStorageManager = new WHDataStorageManager(context);
        } else {
            dataStorageManager.context = context.getApplicationContext();
        }

        return dataStorageManager;
    }

    /**
     * Discards any existing instance and builds a new one, which opens the same preferences file
     * again.
     */
    public static WHDataStorageManager newManager(Context context) {

        dataStorageManager = new WHDataStorageManager(context);

        return dataStorageManager;
    }


    /**
     * Private constructor
     */
    private WHDataStorageManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
        initPreferences();
    }


    /**
     * Initialize the Preferences
     */
    private void initPreferences() {
        String packageName = context.getApplicationContext().getPackageName();
        // Uses the package name as the file name, with MODE_PRIVATE.
        sharedPref = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    public String getPhoneNumber() {
        return sharedPref.getString(WH_PHONE_NUMBER_KEY, null);
    }

    public void setPhoneNumber(String phoneNumber) {
        sharedPref.edit().putString(WH_PHONE_NUMBER_KEY, phoneNumber).apply();
    }

    public boolean isQuickBetEnabled() {
        return sharedPref.getBoolean(WH_IS_QUICK_BET_ENABLED_KEY, false);
    }

    public void setIsQuickBetEnabled(boolean enable) {
        sharedPref.edit().putBoolean(WH_IS_QUICK_BET_ENABLED_KEY, enable).apply();
    }

    public String getDefaultQuickBetAmountString() {
        return sharedPref.getString(WH_QUICK_BET_DEFAULT_AMOUNT_KEY, null);
    }

    public void setDefaultQuickBetAmountString(String amountString) {
        sharedPref.edit().putString(WH_QUICK_BET_DEFAULT_AMOUNT_KEY, amountString).apply();
    }

    public void setIsFingerprintEnabled(boolean isFingerprintEnabled) {
        sharedPref.edit().putBoolean(WH_IS_FINGERPRINT_ENABLED, isFingerprintEnabled).apply();
    }

    public boolean getIsFingerprintEnabled() {
        return sharedPref.getBoolean(WH_IS_FINGERPRINT_ENABLED, false);
    }

    /**
     * Writes only when no account ID is stored or no primary number exists yet. Example: with
     * primary "" the value is stored. Once an account ID is set and the primary is "123", later
     * calls do nothing.
     */
    public void setPrimaryAccountNumber(String accountNumber){
        String primaryAccount = getPrimaryAccountNumber();
        if(getAccountId() == null || primaryAccount.equals("")) {
            sharedPref.edit().putString(WH_PRIMARY_ACCOUNT_NUMBER, accountNumber).apply();
        }
    }

    /**
     * Requires a non-null accountNumber. An unset primary reads as "", which never matches a
     * non-empty number.
     */
    public Boolean isPrimaryAccountNumber(String accountNumber){
        return accountNumber.equals(sharedPref.getString(WH_PRIMARY_ACCOUNT_NUMBER,""));
    }

    public String getPrimaryAccountNumber(){
        return sharedPref.getString(WH_PRIMARY_ACCOUNT_NUMBER, "");
    }

    public void setLastLoginAccountNumber(String lastLoggedAccountNumber){
        sharedPref.edit().putString(WH_LAST_LOGIN_ACCOUNT_NUMBER, lastLoggedAccountNumber).apply();
    }

    public String getLastLoginAccountNumber(){
        return sharedPref.getString(WH_LAST_LOGIN_ACCOUNT_NUMBER, "");
    }

    public void setAccountPassword(String password){
        sharedPref.edit().putString(WH_ACCOUNT_PASSWORD, password).apply();
    }

    public String getAccountPassword(){
        return sharedPref.getString(WH_ACCOUNT_PASSWORD, "");
    }

    public boolean isDidReadTermsAndAgreement() {
        return sharedPref.getBoolean(WH_DID_READ_TERMS_AND_AGREEMENT_KEY, false);
    }

    public void setDidReadTermsAndAgreement(boolean isDidReadTermsAndAgreement) {
        sharedPref.edit().putBoolean(WH_DID_READ_TERMS_AND_AGREEMENT_KEY, isDidReadTermsAndAgreement).apply();
    }

    /**
     * Defaults to true when the key has never been written, so a fresh install reports itself as
     * the first.
     */
    public boolean isFirstInstall() {
        return sharedPref.getBoolean(WH_IS_FIRST_INSTALLED_KEY, true);
    }

    public void setIsFirstInstall(boolean isFirstInstall) {
        sharedPref.edit().putBoolean(WH_IS_FIRST_INSTALLED_KEY, isFirstInstall).apply();
    }

    public boolean isTutorialShown() {
        return sharedPref.getBoolean(WH_IS_TUTORIAL_SHOWD_KEY, false);
    }

    public void setIsTutorialShown(boolean isTutorialShown) {
        sharedPref.edit().putBoolean(WH_IS_TUTORIAL_SHOWD_KEY, isTutorialShown).apply();
    }

    public String getAccountId() {
        return sharedPref.getString(WH_ACCOUNT_ID_KEY, null);
    }

    public void setAccountId(String accountId) {
        sharedPref.edit().putString(WH_ACCOUNT_ID_KEY, accountId).apply();
    }

    /**
     * Returns null, not an empty set, until a set has been stored.
     */
    public Set<String> getDidReadMessageInfoIds() {
        return sharedPref.getStringSet(WH_DISPLAYED_MESSAGE_INFO_ID_KEY, null);
    }

    public void setDidReadMessageInfoIds(Set<String> didReadMessageInfoIds) {
        sharedPref.edit().putStringSet(WH_DISPLAYED_MESSAGE_INFO_ID_KEY, didReadMessageInfoIds).apply();
    }

    public String getVelveTecLicense(){
        return "";
    }
    public void setVelveTecLicense(String velvetecLicense){     }
    public String getVelveTecLicenseExpire(){return "";}
    public void setVelveTecLicenseExpire(String date){}
}
