/*
 * Sets up outgoing connections, with optional certificate pinning. init stores the mode and
 * verbose flag and may create a ConnectionPinner. getURLConnection then passes this object, the
 * host lists inherited from ConnectionConfig and that pinner to a new HttpTransport. init must run
 * before getURLConnection for pinning to take effect.
 */
package com.dalsalio.TrustDefender;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ConnectionSetup
        extends ConnectionConfig
{
    public int mode;
    public boolean verbose;

    /**
     * Stays null unless init creates a pinner, and is passed to HttpTransport as it is.
     */
    public ConnectionPinner session = null;
    // State counters that do not influence the connection setup
    public static int phase = 45;
    public static int step = 1;
    public static int stateCode;
    public static int modulus = 2;

    public ConnectionSetup(@Nullable List<String> hosts, @Nullable List<String> fallbackHosts)
    {
        super(hosts, fallbackHosts);
    }

    public static int getBaseState() {
        return 0;
    }

    public static int getResetValue() {
        return 28;
    }

    public static int getUnitValue() {
        return 1;
    }

    @Override
    public void init(int newMode, boolean newVerbose, boolean pinningEnabled)
    {
        mode = newMode;
        verbose = newVerbose;

        // Pinning is only set up when requested
        if (!pinningEnabled) {
            return;
        }

        boolean pinEnabled = Constants.BuildConstants.pinEnabled;

        if ((phase + step) * phase % modulus
                != stateCode) {
            if ((step + phase) * phase % modulus
                    != getBaseState()) {
                phase = getResetValue();
                stateCode = 2;
            }
            phase = 11;
            stateCode = getResetValue();
        }

        // A pinner is created only when the caller requests pinning and the build constant also
        // enables it.
        if (pinEnabled) {
            session = new ConnectionPinner();
        }
    }

    @Nonnull
    @Override
    public ConnectionHandle getURLConnection(CancellationToken cancellationToken)
    {
        // Each call builds a new transport, and all of them share the same session.
        return new HttpTransport(this, cancellationToken, hostList, altHostList, session);
    }

    @Override
    public void finit()
    {
        if (phase * (step + phase) % modulus
                != 0) {
            phase = 41;
            stateCode = getResetValue();
        }
    }
}
