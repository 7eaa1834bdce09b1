package com.brisario.mobileprotect.statuschecks;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;

public class VerifyAppsCheck {

    private static final String INSTALLED_ON_DEVICE_WITH_VERIFY_APPS_DISABLED = "INSTALLED_ON_DEVICE_WITH_VERIFY_APPS_DISABLED";
    private static final String INSTALLED_ON_DEVICE_WITH_VERIFY_APPS_ENABLED = "INSTALLED_ON_DEVICE_WITH_VERIFY_APPS_ENABLED";
    private static final String VERIFY_APPS_ENABLED_BY_MP = "VERIFY_APPS_ENABLED_BY_MP";
    private static final String INSTALLED_ON_DEVICE_WITH_HARMFUL_APPS = "INSTALLED_ON_DEVICE_WITH_HARMFUL_APPS";

    /**
     * Volatile because the task listeners write these fields on another thread than the one
     * reading them.
     */
    private static volatile boolean isVerifyAppsEnabledByMp = false;
    private static volatile boolean isVerifyAppsEnabledOnDevice;

    public static void initialize(@NonNull Context context, @NonNull MobileProtectConfig mpConfig){
        try {
            // Get relevant individual configurations from the mobile protect config
            IndividualConfig verifyAppsConfig = mpConfig.getIndividualConfigMap().get(MobileProtectConfig.VERIFY_APPS);

            boolean isVerifyAppsEnablePromptEnabledInMpConfig = verifyAppsConfig.isEnabled();

            // The state is logged once the tasks below have finished, from the values they found.
            Runnable logVerifyAppsState = () -> {
                if (isVerifyAppsEnabledByMp){
                    // Verify app was enabled by MP prompt
                    SdkEvent.logNewEvent(VERIFY_APPS_ENABLED_BY_MP, null, context);
                } else {
                    // Verify app protection state as found on the device
                    if (isVerifyAppsEnabledOnDevice) {
                        SdkEvent.logNewEvent(INSTALLED_ON_DEVICE_WITH_VERIFY_APPS_ENABLED, null, context);
                    } else {
                        SdkEvent.logNewEvent(INSTALLED_ON_DEVICE_WITH_VERIFY_APPS_DISABLED, null, context);
                    }
                }
            };
            SafetyNetClient safetyNetClient = SafetyNet.getClient(context);
            // Make an asynchronous call to check if verify apps is enabled.
            Task<SafetyNetApi.VerifyAppsUserResponse> task = safetyNetClient.isVerifyAppsEnabled();
            task.addOnCompleteListener(result -> {
                // Verify Apps is enabled on this device
                isVerifyAppsEnabledOnDevice = result.isSuccessful() && result.getResult().isVerifyAppsEnabled();

                // If its verify apps is disabled and it was enabled in MP config then turn on verify apps
                if (!isVerifyAppsEnabledOnDevice && isVerifyAppsEnablePromptEnabledInMpConfig){
                    Task<SafetyNetApi.VerifyAppsUserResponse> enableVerifyAppsTask = safetyNetClient.enableVerifyApps();
                    enableVerifyAppsTask.addOnCompleteListener(verifyAppsResult -> {
                        // Verify Apps is enabled on this device after changing its state
                        isVerifyAppsEnabledOnDevice = verifyAppsResult.isSuccessful() && verifyAppsResult.getResult().isVerifyAppsEnabled();
                        // If the enable request succeeded then it was enabled by MP
                        isVerifyAppsEnabledByMp = verifyAppsResult.isSuccessful();
                        logVerifyAppsState.run();
                    });
                } else {
                    logVerifyAppsState.run();
                }
            });
            checkForHarmfulApps(context);
        } catch (Exception e) {
            Log.d("MP_ANDROID", e.getMessage());
        }
    }

    /**
     * Logs one event when the harmful apps list is non-empty; a failed query logs nothing.
     */
    private static void checkForHarmfulApps(Context context) {
        try {
            SafetyNetClient client = SafetyNet.getClient(context);
            Task<SafetyNetApi.HarmfulAppsResponse> task = client.listHarmfulApps();
            task.addOnCompleteListener(result -> {
                if (result.isSuccessful() && !result.getResult().getHarmfulAppsList().isEmpty()) {
                    SdkEvent.logNewEvent(INSTALLED_ON_DEVICE_WITH_HARMFUL_APPS, null, context);
                }
            });
        } catch (Exception e) {
            Log.d("MP_ANDROID", e.getMessage());
        }
    }
}
