package org.apache.cordova.plugin

import android.content.Intent
import android.os.Bundle

import org.apache.cordova.CordovaActivity

/**
 * Cordova activity that relaunches the activity that opened the custom tab with CLEAR_TOP and
 * SINGLE_TOP, so that instance is brought forward and the tab stacked above it is dropped; then it
 * finishes.
 */
class CustomTabRedirectActivity : CordovaActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("CustomTabRedirectActivity onCreate")
        val mainActivityIntent = Intent(this, TrustlyWebAuth.callerActivity ?: CustomTabRedirectActivity::class.java)
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(mainActivityIntent)
        finish()
    }
}
