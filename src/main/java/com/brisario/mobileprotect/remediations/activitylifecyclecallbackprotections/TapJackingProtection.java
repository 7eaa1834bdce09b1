/*
 * Decides for one activity whether its root view should ignore touches while another window covers
 * it, and logs the resulting state as an SDK event. The TAPJACKING_PROTECTION config entry turns
 * the protection on unless the activity's canonical class name is on that entry's exception list.
 * A view that already filters obscured touches is only logged. Otherwise filtering is switched on
 * when the protection is enabled, or the unprotected state is logged.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;

public class TapJackingProtection {

    private static final String ACTIVITY_WITH_TAP_JACKING_PROTECTION = "ACTIVITY_WITH_TAP_JACKING_PROTECTION";
    private static final String ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION = "ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION";
    private static final String ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP = "ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP";
    private static final String ACTIVITY_INITIALIZED = "ACTIVITY_INITIALIZED";

    public static void initialize(@NonNull Activity activity, @NonNull MobileProtectConfig mpConfig){
        try {
            IndividualConfig individualConfig = mpConfig.getIndividualConfigMap().get(MobileProtectConfig.TAPJACKING_PROTECTION);
            boolean isEnabled = individualConfig.isEnabled();

            if (individualConfig.getExceptionList().contains(activity.getClass().getCanonicalName())){
                isEnabled = false;
            }

            // This is logged before the check, so an activity that gets past the config lookup
            // yields two events: this one and one state event.
            SdkEvent.logNewEvent(ACTIVITY_INITIALIZED, null, activity);

            // Log if the activity with tapjacking protection already set by the host app
            if (activity.getWindow().getDecorView().getRootView().getFilterTouchesWhenObscured()) {
                SdkEvent.logNewEvent(ACTIVITY_WITH_TAP_JACKING_PROTECTION, null, activity);
            } else {
                // if tapjacking protection set in MP config - set the flag and log it
                if (isEnabled){
                    activity.getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(true);
                    SdkEvent.logNewEvent(ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP, null, activity);
                } else {
                    // If tapjacking protection is not set and was not set by MP
                    SdkEvent.logNewEvent(ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION, null, activity);
                }
            }
        } catch (Exception e) {
            // Errors from the config lookup or from window access end here, so no state event is
            // logged for this activity.
            Log.d("MP_ANDROID", e.getMessage());
        }
    }
}
