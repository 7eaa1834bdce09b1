package com.dalsalio.TrustDefender;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocationConnector implements PlayServicesBridge.ConnectionListener {
    private static final String TAG = Logger.getTag(LocationConnector.class);
    private HandlerThread handlerThread = null;
    // When set, location updates are removed instead of requested
    private volatile boolean paused = false;
    private Context context;
    private PlayServicesBridge.ConnectorHandle connector;
    private LocationProvider provider;
    private LocationTracker tracker;
    // Values held by state: failed or released, idle, connected, requesting, updating, removing
    private final int stateFailed = -1;
    private final int stateIdle = 0;
    private final int stateConnected = 1;
    private final int stateRequesting = 2;
    private final int stateUpdating = 3;
    private final int stateRemoving = 4;
    private final AtomicInteger state;

    public LocationConnector() {
        state = new AtomicInteger(stateIdle);
    }

    public boolean initialize(Context context, long intervalHigh, long intervalLow, int priority, LocationTracker listener, LocationProvider provider, HandlerThread handlerThread) {
        if (context == null) {
            try {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", ')', '\u0005'), String.class, char.class, char.class, char.class);
                Object args[] = new Object[]{"", '\u0094', '\u00bd', '\u0003'};
                String message;
                try {
                    message = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.wtf(TAG, message);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
            return false;
        } else {
            this.provider = provider;
            this.tracker = listener;
            this.handlerThread = handlerThread;
            this.context = context;
            state.set(stateIdle);
            connector = PlayServicesBridge.createClientHolder(context, intervalHigh, intervalLow, priority, this, new LocationCallback(), new LocationCallback(), new Handler(handlerThread.getLooper()));
            return connector != null;
        }
    }

    @Override
    public void onConnectionFailed() {
        state.set(stateFailed);
    }

    public void setRunning(boolean paused) {
        this.paused = paused;
        tryStart();
    }

    @Override
    public void onServiceConnected() {
        if (state.compareAndSet(stateIdle, stateConnected)) {
            tryStart();
        }
    }

    public void release() {
        if (connector != null) {
            state.set(stateFailed);
            connector.disconnectClient();
            connector = null;
        }
    }

    private void tryStart() {
        if (paused) {
            stopConnection();
        } else {
            startConnection();
        }
    }

    private void startConnection() {
        if (!hasRequiredComponents()) {
            return;
        }
        try {
            Device.AppLister appLister = new Device().new AppLister(context);
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00ba', '\u0094', '\u0001'), String.class, char.class, char.class);
            Object firstArgs[] = new Object[]{"", '\u00da', '\u0003'};
            String firstName;
            try {
                firstName = (String) method.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean play = appLister.checkPackage(firstName, context.getPackageName());
            Method secondMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00dc', '\u0096', '\u0002'), String.class, char.class, char.class);
            Object secondArgs[] = new Object[]{"", '\u001e', '\u0002'};
            String secondName;
            try {
                secondName = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean other = appLister.checkPackage(secondName, context.getPackageName());
            if ((play || other) && state.compareAndSet(stateConnected, stateRequesting)) {
                connector.connectWithLooper(new ConnectionCallback(true), handlerThread.getLooper());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void stopConnection() {
        if (!hasRequiredComponents()) {
            return;
        }
        if (state.compareAndSet(stateUpdating, stateRemoving)) {
            connector.connectClient(new ConnectionCallback(false));
        }
    }

    private void updateState(boolean running) {
        if (!hasRequiredComponents()) {
            return;
        }
        if (running) {
            state.compareAndSet(stateRequesting, stateConnected);
        } else {
            state.compareAndSet(stateRemoving, stateUpdating);
        }
    }

    private void handleStateChange(boolean started) {
        if (!hasRequiredComponents()) {
            return;
        }
        if (started) {
            if (state.compareAndSet(stateRequesting, stateUpdating)) {
                provider.onUpdatesStarted();
            }
        } else {
            state.compareAndSet(stateRemoving, stateConnected);
        }
        tryStart();
    }

    private boolean hasRequiredComponents() {
        boolean ready = true;
        if (connector == null || tracker == null || provider == null) {
            ready = false;
        }

        return ready;
    }

    public boolean isActive() {
        int currentState = state.get();

        return currentState > stateIdle;
    }

    private class LocationCallback implements InvocationHandler {
        private LocationCallback() {
        }

        @Override
        @Nullable
        public Object invoke(Object proxy, @Nonnull Method invokedMethod, @Nullable Object[] args) throws Throwable {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00bd', '\u0004'), String.class, char.class, char.class);
            Object decoderArgs[] = new Object[]{"", '~', '\u0001',};
            String callbackName = null;
            try {
                callbackName = (String) method.invoke(callbackName, decoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (callbackName.equals(invokedMethod.getName())) {
                if (!isReady(LocationConnector.this)) {
                    return null;
                }
                if (args != null && args.length > 0) {
                    Location location = (Location) args[0];
                    LocationTracker locationTracker = LocationConnector.getListener(LocationConnector.this);
                    locationTracker.onLocationChanged(location);
                }
                return null;
            }
            return PlayServicesBridge.dispatchProxyCall(this, invokedMethod, args);
        }
    }

    private class ConnectionCallback implements InvocationHandler {
        private final boolean requestingUpdates;

        public ConnectionCallback(boolean requestingUpdates) {
            this.requestingUpdates = requestingUpdates;
        }

        @Override
        @Nullable
        public Object invoke(Object proxy, @Nonnull Method invokedMethod, @Nullable Object[] args) throws Throwable {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u0013', '\u0002'), String.class, char.class, char.class, char.class);
            Object decoderArgs[] = new Object[]{};
            String callbackName = null;
            try {
                callbackName = (String) method.invoke(callbackName, decoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (callbackName.equals(invokedMethod.getName())) {
                if (args != null && args.length > 0) {
                    boolean success = PlayServicesBridge.invokeBooleanGetter(args[0]);
                    if (!success) {
                        setState(LocationConnector.this, requestingUpdates);
                    } else {
                        LocationConnector.applyState(LocationConnector.this, requestingUpdates);
                    }
                }
                return null;
            }
            return PlayServicesBridge.dispatchProxyCall(this, invokedMethod, args);
        }
    }

    public static void setState(LocationConnector owner, boolean running) {
        owner.updateState(running);
    }

    public static LocationTracker getListener(LocationConnector owner) {
        return owner.tracker;
    }

    public static void applyState(LocationConnector owner, boolean started) {
        owner.handleStateChange(started);
    }

    public static boolean isReady(LocationConnector owner) {
        return owner.hasRequiredComponents();
    }

    // Rethrows checked exceptions from the reflective lookups unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
