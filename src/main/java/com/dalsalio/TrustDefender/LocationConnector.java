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
        state = new AtomicInteger(0);
    }

    public boolean initialize(Context context, long intervalHigh, long intervalLow, int priority, LocationTracker listener, LocationProvider provider, HandlerThread handlerThread) {
        if (context == null) {
            try {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", ')', '\u0005'), String.class, char.class, char.class, char.class);
                Object aObjs[] = new Object[]{"", '\u0094', '\u00bd', '\u0003'};
                String message;
                try {
                    message = (String) method.invoke(null, aObjs);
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
            state.set(0);
            connector = PlayServicesBridge.createClientHolder(context, intervalHigh, intervalLow, priority, this, new LocationCallback(), new LocationCallback(), new Handler(handlerThread.getLooper()));
            return connector != null;
        }
    }

    @Override
    public void onConnectionFailed() {
        state.set(-1);
    }

    public void setRunning(boolean paused) {
        this.paused = paused;
        tryStart();
    }

    @Override
    public void onServiceConnected() {
        if (state.compareAndSet(0, 1)) {
            tryStart();
        }
    }

    public void release() {
        if (connector != null) {
            state.set(-1);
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
            Object aObjs[] = new Object[]{"", '\u00da', '\u0003'};
            String firstName;
            try {
                firstName = (String) method.invoke(null, aObjs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean play = appLister.checkPackage(firstName, context.getPackageName());
            Method secondMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00dc', '\u0096', '\u0002'), String.class, char.class, char.class);
            Object secondObjs[] = new Object[]{"", '\u001e', '\u0002'};
            String secondName;
            try {
                secondName = (String) secondMethod.invoke(null, secondObjs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean other = appLister.checkPackage(secondName, context.getPackageName());
            if ((play || other) && state.compareAndSet(1, 2)) {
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
        if (state.compareAndSet(3, 4)) {
            connector.connectClient(new ConnectionCallback(false));
        }
    }

    private void updateState(boolean running) {
        if (!hasRequiredComponents()) {
            return;
        }
        if (running) {
            state.compareAndSet(2, 1);
        } else {
            state.compareAndSet(4, 3);
        }
    }

    private void handleStateChange(boolean started) {
        if (!hasRequiredComponents()) {
            return;
        }
        if (started) {
            if (state.compareAndSet(2, 3)) {
                provider.onUpdatesStarted();
            }
        } else {
            state.compareAndSet(4, 1);
        }
        tryStart();
    }

    private boolean hasRequiredComponents() {
        boolean mg = true;
        if (connector == null || tracker == null || provider == null) {
            mg = false;
        }

        return mg;
    }

    public boolean isActive() {
        int currentState = state.get();

        return currentState > 0;
    }

    private class LocationCallback implements InvocationHandler {
        private LocationCallback() {
        }

        @Override
        @Nullable
        public Object invoke(Object proxy, @Nonnull Method methodName, @Nullable Object[] args) throws Throwable {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00bd', '\u0004'), String.class, char.class, char.class);
            Object aObjs[] = new Object[]{"", '~', '\u0001',};
            String objectName = null;
            try {
                objectName = (String) method.invoke(objectName, aObjs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (objectName.equals(methodName.getName())) {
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
            return PlayServicesBridge.dispatchProxyCall(this, methodName, args);
        }
    }

    private class ConnectionCallback implements InvocationHandler {
        private final boolean requestingUpdates;

        public ConnectionCallback(boolean requestingUpdates) {
            this.requestingUpdates = requestingUpdates;
        }

        @Override
        @Nullable
        public Object invoke(Object proxy, @Nonnull Method methodName, @Nullable Object[] args) throws Throwable {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u0013', '\u0002'), String.class, char.class, char.class, char.class);
            Object aObjs[] = new Object[]{};
            String objectName = null;
            try {
                objectName = (String) method.invoke(objectName, aObjs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (objectName.equals(methodName.getName())) {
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
            return PlayServicesBridge.dispatchProxyCall(this, methodName, args);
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
