/*
 * Stand-in for NewRelic's agent (not served): each call does what the plain call does.
 */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class URLConnectionInstrumentation {

    /**
     * The same object comes back here, where NewRelic's agent returns a wrapper around HTTP
     * connections.
     */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
