/*
 * Ends the app through crashApplication when the device is detected as rooted and the
 * root-detection entry in the SDK configuration is enabled, logging a ROOT_BLOCKED event first.
 */
package com.brisario.mobileprotect.protection

import android.app.Application
import com.brisario.mobileprotect.IndividualConfig
import com.brisario.mobileprotect.MobileProtect
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.SdkEvent
import com.brisario.mobileprotect.statuschecks.IntegrityChecks

object RootProtection {

    /**
     * Read once, when the object is first used. If MobileProtect._config or its root entry is
     * absent at that moment, the value stays null and blocking stays off for the life of the
     * process.
     */
    private val config: IndividualConfig? = MobileProtect._config?.individualConfigMap?.get(MobileProtectConfig.ROOT_DETECTION)

    private fun getShouldBlock(): Boolean {
        if (config == null) {
            return false
        }
        return config.isEnabled
    }

    fun protectFromRoot(appContext: Application) {
        if (IntegrityChecks.isRoot() && getShouldBlock()) {
            SdkEvent.logNewEvent(
                "ROOT_BLOCKED",
                null,
                appContext
            )
            crashApplication(appContext)
        }
    }
}
