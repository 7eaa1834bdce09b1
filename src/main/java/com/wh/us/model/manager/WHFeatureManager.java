package com.wh.us.model.manager;

import android.content.Context;

import com.selnerix.cbscore.R;

/**
 * The features this build offers; each flag is a bool resource, read once by loadFeatures.
 */
public class WHFeatureManager {

    private static WHFeatureManager featureManager;

    /**
     * Each flag is false until loadFeatures runs.
     */
    private boolean isRAWAAllowed;
    private boolean isResetPinAllowed;
    private boolean isSelfLimitsAllowed;
    private boolean isOpenTicketsAllowed;
    private boolean isAccountHistoryAllowed;

    private WHFeatureManager() {
    }

    public static WHFeatureManager shared() {
        if (featureManager == null) {
            featureManager = new WHFeatureManager();
        }
        return featureManager;
    }

    /**
     * Until this runs every feature is off.
     */
    public void loadFeatures(Context context) {
        // Every call rereads all five flags from the given context's resources, so values can
        // differ by resource qualifier. A missing bool resource fails the build.
        isRAWAAllowed = context.getResources().getBoolean(R.bool.isRAWAAllowed);
        isResetPinAllowed = context.getResources().getBoolean(R.bool.isResetPinAllowed);
        isSelfLimitsAllowed = context.getResources().getBoolean(R.bool.isSelfLimitsAllowed);
        isOpenTicketsAllowed = context.getResources().getBoolean(R.bool.isOpenTicketsAllowed);
        isAccountHistoryAllowed = context.getResources().getBoolean(R.bool.isAccountHistoryAllowed);
    }

    /**
     * RAWA: requests are refused while mobile data is on.
     */
    public boolean isRAWAAllowed() {
        return isRAWAAllowed;
    }

    public boolean isResetPinAllowed() {
        return isResetPinAllowed;
    }

    public boolean isSelfLimitsAllowed() {
        return isSelfLimitsAllowed;
    }

    public boolean isOpenTicketsAllowed() {
        return isOpenTicketsAllowed;
    }

    public boolean isAccountHistoryAllowed() {
        return isAccountHistoryAllowed;
    }
}
