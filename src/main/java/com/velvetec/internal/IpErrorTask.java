/*
 * Runnable that makes two reflective no-argument calls on the IpError it was given: first its put
 * method, then its fromCode method, each looked up as a declared method of a class resolved at run
 * time. A failure in either call is unwrapped and rethrown, so if put throws, fromCode is never
 * reached and the exception leaves run.
 */
package com.velvetec.internal;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.client.ClassResolver;

public final class IpErrorTask implements Runnable {
    private IpError ipError;

    public IpErrorTask(IpError ipError) {
        this.ipError = ipError;
    }

    @Override
    public final void run() {
        IpError ipError = this.ipError;
        try {
            char c = (char) View.combineMeasuredStates(0, 0);
            int i = ExpandableListView.getPackedPositionGroup(0L) + 56;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            ((Class<?>) ClassResolver.resolve(c, i, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 10261)).getDeclaredMethod("put", new Class[0]).invoke(ipError, new Object[0]);
        } catch (Throwable th) {
            // The reflected method's own exception is the cause of the wrapper thrown by invoke,
            // so it is rethrown in place of the wrapper.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
        // Reached only after put returned normally.
        IpError ipError2 = this.ipError;
        try {
            ((Class<?>) ClassResolver.resolve((char) View.MeasureSpec.getMode(0), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 58, (ViewConfiguration.getTapTimeout() >> 16) + 10204)).getDeclaredMethod("fromCode", new Class[0]).invoke(ipError2, new Object[0]);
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
