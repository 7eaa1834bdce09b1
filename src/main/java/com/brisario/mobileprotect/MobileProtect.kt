package com.brisario.mobileprotect

import android.app.Application
import android.util.Log
import com.brisario.mobileprotect.protection.RootProtection
import com.brisario.mobileprotect.protection.TamperProtection
import com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections.ActivityLifecycleCallbackManager
import com.brisario.mobileprotect.statuschecks.VerifyAppsCheck
import kotlinx.coroutines.delay

object MobileProtect {

    /** Set by init; RootProtection and TamperProtection read it when first used. */
    var _config: MobileProtectConfig? = null
        private set

    /**
     * Reads the protections from the host app's XML resource, then starts them. Nothing here needs
     * a Looper, so any thread may call it; a missing resource throws Resources.NotFoundException.
     */
    @JvmStatic
    fun init(application: Application, mobileProtectResId: Int) {
        // use closes the parser even when parsing throws.
        val config = application.resources.getXml(mobileProtectResId).use { MobileProtectConfig.fromXml(it) }
        // Set before the protections start, because RootProtection and TamperProtection read it
        // when first used.
        _config = config
        ActivityLifecycleCallbackManager.initialize(application, config)
        VerifyAppsCheck.initialize(application, config)
        RootProtection.protectFromRoot(application)
        TamperProtection.protectFromTampering(application)
    }
}

/** Runs block up to times times, doubling the pause after each failure; the last failure is thrown. */
suspend fun <T> retry(times: Int = 3, initialDelayMillis: Long = 100, block: suspend () -> T): T {
    var delayMillis = initialDelayMillis
    // With the defaults: try, wait 100 ms, try, wait 200 ms, then a third try whose exception
    // reaches the caller. A times of 1 or less runs block once, unguarded.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Exception) {
            Log.d(MobileProtectConstants.MOBILEPROTECT_LOG, e.message.toString())
        }
        delay(delayMillis)
        delayMillis *= 2
    }
    return block()
}
