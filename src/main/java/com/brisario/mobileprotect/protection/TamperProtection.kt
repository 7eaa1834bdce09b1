/*
 * Detects Xposed in the running process, logs detection and blocking events, and hands off to
 * crashApplication when tamper detection is enabled in the SDK configuration. protectFromTampering
 * runs two independent probes on a background coroutine. One inspects the current thread's stack
 * and the system class loader, and the other scans the process memory map. Whether to block
 * depends on config, which is read once at first access.
 */
package com.brisario.mobileprotect.protection

import android.content.Context
import android.os.Process
import android.util.Log
import com.brisario.mobileprotect.IndividualConfig
import com.brisario.mobileprotect.MobileProtect
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.SdkEvent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.reflect.jvm.isAccessible

object TamperProtection {

    /**
     * Captured once on first access to this object, so the SDK configuration must be set before
     * then; a missing entry means detection still logs but never blocks.
     */
    private val config: IndividualConfig? = MobileProtect._config?.individualConfigMap?.get(MobileProtectConfig.TAMPER_DETECTION)

    internal fun getShouldBlock(): Boolean {
        if (config == null) {
            return false
        }
        return config.isEnabled
    }

    fun protectFromTampering(appContext: Context) {
        // Each call starts a fresh scope on the IO dispatcher and returns at once; the checks and
        // any crash happen later on a worker thread.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            val isTampered = (isXposedInStack() || xposedLoaded())

            if (isTampered) {
                SdkEvent.logNewEvent(
                    "TAMPERING_ATTEMPT_DETECTED",
                    null,
                    appContext
                )
                // When blocking is on, a detected attempt produces both events; when it is off, it
                // produces only the detection event.
                if (getShouldBlock()) {
                    SdkEvent.logNewEvent(
                        "TAMPERING_ATTEMPT_BLOCKED",
                        null,
                        appContext
                    )
                }
            }

            if (isTampered && getShouldBlock()) {
                crashApplication(appContext)
            }
        }
    }

    internal fun isXposedInStack(): Boolean {
        // Captures the stack of the coroutine's worker thread, not of the thread that called
        // protectFromTampering.
        val st = Thread.currentThread().stackTrace
        var hasXposedBridge = false
        for (e in st) {
            if (e.className.contains("de.robv.android.xposed.XposedBridge")) {
                hasXposedBridge = true
                break
            }
        }

        var hasXposedTrampoline = false
        if (hasXposedBridge) {
            for (e in st) {
                if (e.className.contains("com.brisario.android.xposed")) {
                    hasXposedTrampoline = true
                    break
                }
            }
        }
// Xposed frames coming from com.brisario.android.xposed are not reported
        if (hasXposedTrampoline) {
            return false
        }

        // The class-loader probe runs even when no XposedBridge frame was found, so either signal
        // alone makes the result true.
        val xposedCls = ClassLoader.getSystemClassLoader().findLoadedClassReflect("de/robv/android/xposed/XposedBridge")

        return hasXposedBridge or (xposedCls != null)
    }

//check /proc/self/maps
    internal fun xposedLoaded(): Boolean {
        try {
// if loaded, you should see XposedBridge.jar in /proc/<pid or self>/maps
            var loaded = false
            val pid = Process.myPid()
            // Reads every line without stopping early, and a case-insensitive match on any line
            // sets loaded.
            File("/proc/$pid/maps").forEachLine {
                if (it.contains("XposedBridge.jar", true)) {
                    loaded = true
                }
            }
            return loaded
        } catch (th: Throwable) {
            Log.e("MP_ANDROID", th.message.toString())
            return false
        }
    }

    private fun <T : ClassLoader> T.findLoadedClassReflect(vararg parameters: Any?): Any? {
        try {
            // Uses Kotlin reflection to pick the first member named findLoadedClass on the
            // loader's runtime class, makes it accessible, and calls it with the given arguments.
            val findLoadedClass = this::class.members.find {
                it.name == "findLoadedClass"
            }

            findLoadedClass?.isAccessible = true

            return findLoadedClass?.
                call(this, *parameters)
        } catch (th: Throwable) {
            // If no such member exists, the safe calls already yield null; any thrown failure also
            // yields null, which isXposedInStack reads as the class not being loaded.
            return null
        }
    }
}
