/*
 * ConnectionTask for a given IpError that opens each URL connection through a specific Android
 * Network when one is supplied, and otherwise over the default route wrapped by New Relic's
 * URLConnection instrumentation.
 */
package com.velvetec.internal;

import android.net.Network;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class NetworkUrlConnectionFactory extends IpError.ConnectionTask {
    private IpError ipError;

    protected NetworkUrlConnectionFactory(IpError ipError) {
        // ConnectionTask is an inner class of IpError, so this qualified super call ties each
        // factory to that outer instance.
        ipError.super();
        this.ipError = ipError;
    }

    @Override
    protected final URLConnection openConnection(Object obj, URL url) throws IOException {
        Network network = (Network) obj;
        // A null network falls back to the default route.
        if (network != null) {
            return network.openConnection(url);
        }
        return URLConnectionInstrumentation.openConnection(url.openConnection());
    }
}
