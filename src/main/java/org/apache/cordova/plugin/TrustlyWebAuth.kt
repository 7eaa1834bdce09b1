/*
 * Opens a URL in a browser custom tab when JavaScript calls the "start" action, then reports
 * success or the exception's message back. Before launching, it stores the current activity class
 * in the shared companion field so CustomTabRedirectActivity can return to it. A loaded flag set
 * after the launch makes the next onResume call window.Trustly.proceedToChooseAccount() in the
 * WebView.
 */
package org.apache.cordova.plugin

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException

class TrustlyWebAuth : CordovaPlugin() {
    companion object {
        /** The Cordova activity that opened the custom tab; CustomTabRedirectActivity brings it back. */
        var callerActivity: Class<out Activity>? = null
    }

    /**
     * True only between a successful launch and the next resume.
     */
    var loaded: Boolean = false
        private set

    @Throws(JSONException::class)
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return if (action == "start") {
            val requestURL = args.getString(0)
            val callBackURL = args.getString(1)
            start(requestURL, callBackURL, callbackContext)
            true
        } else false
    }

    override fun onResume(multitasking: Boolean) {
        super.onResume(multitasking)
        if (this.loaded) {
            webView.sendJavascript("window.Trustly.proceedToChooseAccount()")
        }
        // Cleared on every resume, so the script runs at most once per launch.
        this.loaded = false
    }

    private fun start(requestURL: String, callBackURL: String, callbackContext: CallbackContext) {
        try {
            callerActivity = cordova.activity.javaClass
            launchUrl(cordova.activity, requestURL)
            callbackContext.success()
            this.loaded = true
        } catch (e: Exception) {
            // A failed launch leaves loaded false, so no script runs on resume.
            callbackContext.error(e.message)
        }
    }

    private fun launchUrl(context: Context, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}
