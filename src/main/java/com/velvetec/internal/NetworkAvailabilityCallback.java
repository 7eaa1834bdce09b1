/*
 * Reacts to ConnectivityManager network callbacks on behalf of one IpError. When a network becomes
 * available, it passes that network to getCode of a new NetworkUrlConnectionFactory bound to the
 * same IpError, whose openConnection routes URLs through the given network. When onUnavailable
 * fires, it reflectively calls put and then fromCode on the IpError, the same pair of calls
 * IpErrorTask makes.
 */
package com.velvetec.internal;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.client.ClassResolver;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    private IpError ipError;

    public NetworkAvailabilityCallback(IpError ipError) {
        this.ipError = ipError;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        // A fresh factory is made for each onAvailable call, so repeated callbacks each start
        // their own task.
        new NetworkUrlConnectionFactory(this.ipError).getCode(new Network[]{network});
    }

    @Override
    public final void onUnavailable() {
        super.onUnavailable();
        IpError ipError = this.ipError;
        try {
            ((Class<?>) ClassResolver.resolve((char) (8098 - (ViewConfiguration.getLongPressTimeout() >> 16)), TextUtils.getOffsetBefore("", 0) + 66, Color.red(0) + 10318)).getDeclaredMethod("put", new Class[0]).invoke(ipError, new Object[0]);
        } catch (Throwable th) {
            // Unwraps the invoke wrapper so put's own exception propagates, which also skips the
            // fromCode call.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
        IpError ipError2 = this.ipError;
        // Uses getMethod, unlike the put lookup, so it finds a public fromCode even if inherited,
        // but not a non-public one.
        try {
            ((Class<?>) ClassResolver.resolve((char) (8098 - (ViewConfiguration.getTapTimeout() >> 16)), 66 - ExpandableListView.getPackedPositionType(0L), 10318 - TextUtils.indexOf("", "", 0))).getMethod("fromCode", new Class[0]).invoke(ipError2, new Object[0]);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
