package com.selnerix.whrp.run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host side (test helper): a CordovaActivity that loads the app's res/xml/config.xml and writes
 * down what its web view would hand the page: each plug-in result and each script.
 */
public class CordovaHost extends CordovaActivity {

    /**
     * Copy-on-write, as plug-in results may be added from a plug-in's thread while the test thread
     * polls the size.
     */
    public final List<String> toPage = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, which builds the views with it.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        // Robolectric's web view finishes no page, so the load's time-out (a real 20 s wait) would
        // show Cordova's error dialog in whatever test runs then
        preferences.set("LoadUrlTimeoutValue", 0);
        loadUrl(launchUrl);
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine()) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                // Entries look like "MobileProtect1 OK \"OK\"": the callback id, the status name
                // and the message.
                toPage.add(callbackId + " " + PluginResult.StatusMessages[result.getStatus()] + " " + result.getMessage());
                super.sendPluginResult(result, callbackId);
            }

            @Override
            public void sendJavascript(String statement) {
                toPage.add("script " + statement);
                super.sendJavascript(statement);
            }
        };
    }

    /** Calls the action as the JavaScript bridge does, and waits for the page's next message. */
    public String exec(String service, String action, String callbackId, String jsonArgs) throws InterruptedException {
        PluginManager pluginManager = appView.getPluginManager();
        int before = toPage.size();
        pluginManager.exec(service, action, callbackId, jsonArgs);
        // Polls at most 500 times with a 10 ms sleep, about 5 s, running the main looper each
        // round so posted results arrive.
        for (int i = 0; i < 500 && toPage.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If nothing arrived, this throws IndexOutOfBoundsException.
        return toPage.get(before);
    }
}
