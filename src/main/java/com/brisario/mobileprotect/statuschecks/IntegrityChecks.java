package com.brisario.mobileprotect.statuschecks;

import android.os.Build;

import java.io.File;

public class IntegrityChecks {

    // Where su binaries and the Superuser app are installed on rooted devices
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    /**
     * True for a build signed with test keys or a device holding an su binary or the Superuser app.
     */
    public static boolean isRoot() {
        // Build.TAGS may be null, hence the check before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Any one existing path is enough; only existence is checked, not whether the file can
            // run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
