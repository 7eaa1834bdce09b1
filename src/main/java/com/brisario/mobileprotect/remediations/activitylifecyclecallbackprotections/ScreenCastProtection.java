/*
 * Decides for one activity whether its window should block screenshots and screen casting, and
 * logs the resulting state as an SDK event. The SCREENCAST_PROTECTION config entry turns the
 * protection on unless the activity's canonical class name is on that entry's exception list. A
 * window that the host app already marked FLAG_SECURE is only logged. Otherwise the flag is added
 * when the protection is enabled, or the unprotected state is logged.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;

public class ScreenCastProtection {

    private static final String ACTIVITY_WITH_APP_SCREEN_PROTECTION = "ACTIVITY_WITH_APP_SCREEN_PROTECTION";
    private static final String ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION = "ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION";
    private static final String ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP = "ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP";
    private static final String ACTIVITY_INITIALIZED = "ACTIVITY_INITIALIZED";

    public static void initialize(@NonNull Activity activity, @NonNull MobileProtectConfig mpConfig){
        try {
            IndividualConfig individualConfig = mpConfig.getIndividualConfigMap().get(MobileProtectConfig.SCREENCAST_PROTECTION);
            boolean isEnabled = individualConfig.isEnabled();

            // Matching uses the full canonical class name, which includes the package, not the
            // simple class name.
            if (individualConfig.getExceptionList().contains(activity.getClass().getCanonicalName())){
                isEnabled = false;
            }

            SdkEvent.logNewEvent(ACTIVITY_INITIALIZED, null, activity);

            // Log if activity with screen cast protection already set by the host app
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                SdkEvent.logNewEvent(ACTIVITY_WITH_APP_SCREEN_PROTECTION, null, activity);
            } else {
                // if screen cast protection set in MP config - set the flag and log it
                if (isEnabled){
                    // The mask limits the change to the FLAG_SECURE bit and leaves the window's
                    // other flags as they were.
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    SdkEvent.logNewEvent(ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP, null, activity);
                } else {
                    // If screen cast protection is not set and was not set by MP
                    SdkEvent.logNewEvent(ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION, null, activity);
                }
            }
        } catch (Exception e) {
            // A missing config entry makes get return null and isEnabled throw. The exception
            // lands here, so no event is logged for this activity.
            Log.d("MP_ANDROID", e.getMessage());
        }
    }
}
