package com.brisario.mobileprotect.protection

import android.content.Context
import android.util.Base64
import androidx.core.content.ContextCompat
import com.brisario.mobileprotect.MobileProtectConstants
import com.google.android.play.core.integrity.IntegrityTokenRequest
import kotlinx.coroutines.CoroutineScope

/** What getIntegrityToken hands its listener: Play's token, and its payload when keys were given. */
data class IntegrityTokenResult(val token: String, val decryptedToken: String? = null)

/** A request for a token with a fresh nonce, in the web-safe Base64 that Play requires. */
internal fun CoroutineScope.integrityTokenRequestBlock(): IntegrityTokenRequest =
    IntegrityTokenRequest.builder()
        .setNonce(Base64.encodeToString(MPPlayIntegrity.generateNonce().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
        .setCloudProjectNumber(MobileProtectConstants.PLAY_INTEGRITY_PROJECT_NUMBER)
        .build()

/** Stops the app: the exception is thrown on the main thread, whichever thread found the threat. */
internal fun crashApplication(context: Context) {
    /**
     * This returns at once; the exception is thrown later, when the main thread runs the task, so
     * the caller keeps running until then.
     */
    ContextCompat.getMainExecutor(context).execute {
        throw SecurityException("MobileProtect blocked ${context.packageName}")
    }
}
