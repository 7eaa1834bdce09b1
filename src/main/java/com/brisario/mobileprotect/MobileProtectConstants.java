/*
 * Shared constants for the SDK: version and platform labels, the preferences file, log tag,
 * database name and the server addresses. The build flag picks between production and development
 * values, and each report URL is the chosen server base with its endpoint path appended.
 */
package com.brisario.mobileprotect;

public interface MobileProtectConstants {

    String MOBILEPROTECT_VERSION = "23.0.1";

    String OS_PLATFORM_NAME = "ANDROID";

    String MOBILEPROTECT_SHARED_PREFERENCES_FILE_NAME = "mp_values";

    String MOBILEPROTECT_LOG = "MP_ANDROID";

    /**
     * Being true, every ternary below resolves to its production value.
     */
    boolean BUILD_TYPE_IS_PROD = true;

    // PLAY INTEGRITY INFO
    long PLAY_INTEGRITY_PROJECT_NUMBER = BUILD_TYPE_IS_PROD ? MobileProtectConstants.PLAY_INTEGRITY_PROJECT_NUMBER_PROD : MobileProtectConstants.PLAY_INTEGRITY_PROJECT_NUMBER_DEV;
    long PLAY_INTEGRITY_PROJECT_NUMBER_DEV = 97428961077L;
    long PLAY_INTEGRITY_PROJECT_NUMBER_PROD = 850818719584L;

    // SERVER INFO
    String SERVER_URL_DEV = "https://mobile-protect-eu2v7j53ra-uc.a.run.app";
    String SERVER_URL_PROD = "https://mobile-protect-api.securetheorem.com";
    String SERVER_URL = BUILD_TYPE_IS_PROD ? SERVER_URL_PROD : SERVER_URL_DEV;

    String TRUSTKIT_REPORTS_ENDPOINT = "/ingest/v1/trustkit_reports";
    String SDK_EVENTS_REPORTS_ENDPOINT = "/ingest/v1/sdk_events_reports";

    String TRUSTKIT_REPORTS_URL = SERVER_URL + TRUSTKIT_REPORTS_ENDPOINT;
    String SDK_EVENTS_REPORTS_URL = SERVER_URL + SDK_EVENTS_REPORTS_ENDPOINT;

    // DB INFO
    String MOBILEPROTECT_DB_NAME = "mobileprotect_db";
}
