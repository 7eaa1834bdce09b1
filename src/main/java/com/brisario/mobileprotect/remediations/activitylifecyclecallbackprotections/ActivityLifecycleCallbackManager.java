/*
 * Registers lifecycle callbacks on the host application that apply protections to each activity.
 * On each activity creation it schedules the tapjacking and screen-cast protections one second
 * later. On each resume it reads the "mp_values" preferences, which SecurityProviderInstaller also
 * writes, to decide whether to run that installer. Calling initialize more than once registers
 * another set of callbacks, so each protection would then run once per registration.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.remediations.SecurityProviderInstaller;

public class ActivityLifecycleCallbackManager {

    public static void initialize(@NonNull Application hostApplication, @NonNull MobileProtectConfig mpConfig) {
        // Register the call-backs
        registerActivityLifeCycleCallBacks(hostApplication, mpConfig);
    }

    private static void registerActivityLifeCycleCallBacks(@NonNull Application hostApplication, @NonNull MobileProtectConfig mpConfig){
        hostApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The Handler binds to the looper of the thread that delivers this callback, normally
            // the main thread, so both protections run there and read the window about 1000 ms
            // after onCreate rather than during it.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Delay the protections by 1000 milliseconds
                new Handler().postDelayed(() -> {
                    // Initialize TapJackingProtection
                    TapJackingProtection.initialize(activity, mpConfig);

                    // Initialize ScreenCastProtection
                    ScreenCastProtection.initialize(activity, mpConfig);
                }, 1000);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                SharedPreferences mpPreferences = hostApplication.getSharedPreferences("mp_values", Context.MODE_PRIVATE);
                boolean updateSecProviderPromptShownOnce = mpPreferences.getBoolean("updateSecProviderPromptShownOnce", false);
                // A missing first-run flag reads as true, so the installer runs on the first
                // resume and writes the flag false. After that it runs only while the prompt flag
                // is true, which is after the update prompt was shown and until a successful
                // install clears it.
                boolean isFirstRunOfSecProviderUpdate = mpPreferences.getBoolean("isFirstRunOfSecProviderUpdate", true);
                // Check if the application is running the application for the first time or was previously updating to latest security provider
                if (isFirstRunOfSecProviderUpdate || updateSecProviderPromptShownOnce) {
                    // Initialize SecurityProviderInstaller
                    SecurityProviderInstaller.initialize(activity, mpConfig);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
