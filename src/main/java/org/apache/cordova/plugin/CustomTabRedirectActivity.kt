package org.apache.cordova.plugin

import android.content.Intent
import android.os.Bundle

import org.apache.cordova.CordovaActivity

/**
 * Cordova activity that relaunches itself with CLEAR_TOP and SINGLE_TOP, so an existing instance
 * is brought forward and any activities stacked above it are dropped; then it finishes.
 */
class CustomTabRedirectActivity : CordovaActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("CustomTabRedirectActivity onCreate")
        val mainActivityIntent = Intent(this, CustomTabRedirectActivity::class.java)
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(mainActivityIntent)
        finish()
    }
}
