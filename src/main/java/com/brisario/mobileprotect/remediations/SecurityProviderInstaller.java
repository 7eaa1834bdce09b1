package com.brisario.mobileprotect.remediations;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

public class SecurityProviderInstaller {

    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    private static final String SECURITY_PROVIDER_OUTDATED = "SECURITY_PROVIDER_OUTDATED";
    private static final String SECURITY_PROVIDER_UP_TO_DATE = "SECURITY_PROVIDER_UP_TO_DATE";
    private static final String SECURITY_PROVIDER_UPDATED_BY_MP = "SECURITY_PROVIDER_UPDATED_BY_MP";

    /**
     * Runs on each resume while the first-run flag is unset or a prompt was shown earlier;
     * clearing the first-run flag here limits later runs to the prompt case.
     */
    public static void initialize(@NonNull Activity activity, @NonNull MobileProtectConfig mpConfig){
        boolean isSecProviderPromptEnabled = mpConfig.getIndividualConfigMap().get(MobileProtectConfig.TLS_PROVIDER_SECURITY).isEnabled();
        SharedPreferences mpPreferences = activity.getSharedPreferences("mp_values", Context.MODE_PRIVATE);
        mpPreferences.edit().putBoolean("isFirstRunOfSecProviderUpdate", false).apply();
        // Read once before the async call, so the listener sees the value as of this launch, not
        // the true written by a prompt shown during it.
        final boolean updateSecProviderPromptShownOnce = mpPreferences.getBoolean("updateSecProviderPromptShownOnce", false);

        // Start a background thread to install new provider if needed
        ProviderInstaller.installIfNeededAsync(activity, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                // Provider is up-to-date.
                if (updateSecProviderPromptShownOnce) {
                    // Our security provider prompt allowed to update security provider
                    SdkEvent.logNewEvent(SECURITY_PROVIDER_UPDATED_BY_MP, null, activity);
                    mpPreferences.edit().putBoolean("updateSecProviderPromptShownOnce", false).apply();
                } else {
                    // If security provider was already up-to-date
                    SdkEvent.logNewEvent(SECURITY_PROVIDER_UP_TO_DATE, null, activity);
                }
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent intent) {
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                // The dialog is offered only for resolvable errors, only if no prompt was shown
                // before, and only when the config enables it; otherwise the provider is reported
                // outdated.
                if (googleApiAvailability.isUserResolvableError(errorCode) && !updateSecProviderPromptShownOnce && isSecProviderPromptEnabled) {
                    promptUserToUpdatePlayServices(errorCode, googleApiAvailability);
                } else {
                    onProviderInstallerNotAvailable();
                }
            }

            private void promptUserToUpdatePlayServices(int errorCode, GoogleApiAvailability googleApiAvailability) {
                // Set SharedPreferences value so that next launch of the application we can log if the security providers were successfully updated or not
                mpPreferences.edit().putBoolean("updateSecProviderPromptShownOnce", true).apply();

                // If the error is recoverable, then display the prompt asking the user to update Google Play services.
                googleApiAvailability.showErrorDialogFragment(activity, errorCode, ERROR_DIALOG_REQUEST_CODE,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onProviderInstallerNotAvailable();
                            }
                        });
            }

            private void onProviderInstallerNotAvailable() {
                // Security provider was not upgraded - device needs to be updated
                SdkEvent.logNewEvent(SECURITY_PROVIDER_OUTDATED, null, activity);
            }
        });
    }
}
