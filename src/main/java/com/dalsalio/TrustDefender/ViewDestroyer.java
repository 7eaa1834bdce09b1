/*
 * Destroys a WebView when run, clearing its child views first, then updates the shared static
 * counters.
 */
package com.dalsalio.TrustDefender;

import android.webkit.WebView;

/**
 * Provides a runnable that refers to a view and will destroy it
 */
public final class ViewDestroyer implements Runnable {

    public static int mixB = 1;
    public static int stateB = 38;
    public static int modB = 2;

    public final WebView webView;

    public ViewDestroyer(WebView webView) {
        this.webView = webView;
    }

    public static int constFive() {
        return 5;
    }

    @Override
    public void run() {
        // Children are cleared before destroy(), since the WebView must not be used afterwards.
        webView.removeAllViews();
        webView.destroy();
        // With the initial values, 38 * (1 + 38) = 1482 is even, so the guard stays false.
        int localMul = stateB * (mixB + stateB);
        localMul = localMul % modB;
        boolean localGuard = localMul != 0;
        if (localGuard) {
            stateB = 15;
            mixB = constFive();
        }
    }

}
