/*
 * Obtains a string identifier from a bound remote service. bindToGooglePlayService builds an
 * explicit intent from action and package names produced by StringDecoder through reflection and
 * binds the shared connection; getAdvertisingId then waits on a one-shot latch that the connection
 * releases when a binder arrives. Once released, the connection sends one binder transaction and
 * reads the reply string, and getAdvertisingId unbinds the stored context in its finally block
 * whatever the outcome. The calls must come in that order, since without a binding the latch stays
 * closed and the wait times out.
 */
package com.dalsalio.TrustDefender;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GooglePlayAdvertisingClient implements AdvertisingContract.Provider {
    // Guard state for the arithmetic checks below; it does not affect any returned value.
    public static int opaqueIncrement;
    public static int opaqueModulus;
    public static int opaqueSeed;
    public static int opaqueRemainder;
    /**
     * Set once during class initialisation from Logger.tagFor and shared with the nested
     * connection through getLogTag.
     */
    private static final String logTag;

    @Nonnull
    private final CountDownLatch readyLatch = new CountDownLatch(1);
    @Nonnull
    private final AdvertisingServiceConnection connection = new AdvertisingServiceConnection(readyLatch);
    @Nullable
    private volatile Context boundContext = null;

    static {
        // With seed 15, increment 1 and modulus 2 the test is 15*16=240, 240%2=0, so the branch is
        // skipped and opaqueRemainder keeps its default 0.
        opaqueSeed = 15;
        opaqueIncrement = 1;
        opaqueModulus = 2;
        int seed = opaqueSeed;
        if (seed * (opaqueIncrement + seed) % opaqueModulus != 0) {
            opaqueSeed = constantSixtyThree();
            opaqueRemainder = 95;
        }
        String tag;
        try {
            tag = Logger.tagFor(GooglePlayAdvertisingClient.class);
        } catch (Exception e) {
            throw e;
        }
        try {
            logTag = tag;
        } catch (Exception e2) {
            throw e2;
        }
    }

    public GooglePlayAdvertisingClient() {
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantSixtyThree() {
        return 63;
    }

    /**
     * Returns the cached tag. With the initial fields, (15+1)*15=240 and 240%2=0 equals
     * opaqueRemainder 0, so no field is changed.
     */
    public static String getLogTag() {
        String tag = logTag;
        int seed = opaqueSeed;
        int increment = opaqueIncrement;
        int product = (seed + increment) * seed;
        int modulus = opaqueModulus;
        if (product % modulus != opaqueRemainder) {
            if (seed * (increment + seed) % modulus != 0) {
                opaqueSeed = 99;
                opaqueRemainder = 37;
            }
            opaqueSeed = constantSixtyThree();
            opaqueRemainder = constantSixtyThree();
        }
        return tag;
    }

    public static int constantZero() {
        return 0;
    }

    @Override // com.dalsalio.TrustDefender.AdvertisingContract.Provider
    public boolean bindToGooglePlayService(@Nonnull AdvertisingIdCollector.ContextHolder contextHolder) {
        try {
            // A null holder or a null context skips binding and falls through to the wtf log,
            // returning false.
            if (contextHolder != null) {
                Context context = contextHolder.context;
                int seed = opaqueSeed;
                if ((opaqueIncrement + seed) * seed % constantTwo() != opaqueRemainder) {
                    int replacement = constantSixtyThree();
                    opaqueSeed = replacement;
                    if (replacement * (opaqueIncrement + replacement) % opaqueModulus != 0) {
                        opaqueSeed = constantSixtyThree();
                        opaqueRemainder = constantSixtyThree();
                    }
                    opaqueRemainder = constantSixtyThree();
                }
                if (context != null) {
                    // Each string is built by looking up a public static StringDecoder method
                    // whose name comes from StringDecoder2, then invoking it with a null receiver;
                    // lookup failures are checked exceptions handled by the outer catch.
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", (char) 15, (char) 1), String.class, Character.TYPE, Character.TYPE, Character.TYPE);
                    String action;
                    try {
                        action = (String) method.invoke(null, "", Character.valueOf('>'), Character.valueOf((char) 202), Character.valueOf((char) 2));
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so the decoder's own exception propagates
                        // instead.
                        throw e.getCause();
                    }
                    Intent intent = new Intent(action);
                    Method method2 = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '2', (char) 0), String.class, Character.TYPE, Character.TYPE);
                    String packageName;
                    try {
                        packageName = (String) method2.invoke(null, "", Character.valueOf('O'), Character.valueOf((char) 3));
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    intent.setPackage(packageName);
                    // Stored before bindService so the finally block in getAdvertisingId can
                    // unbind; it is stored even when bindService returns false.
                    this.boundContext = contextHolder.context;
                    // The result only says whether the system accepted the bind request; the
                    // binder arrives later through onServiceConnected.
                    return contextHolder.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
                }
            }
            String tag = logTag;
            Method method3 = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", (char) 19, (char) 165, (char) 2), String.class, Character.TYPE, Character.TYPE);
            String message;
            try {
                message = (String) method3.invoke(null, "", Character.valueOf((char) 162), Character.valueOf((char) 5));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.wtf(tag, message);
            return false;
        } catch (Throwable t) {
            // Rethrows checked exceptions from reflection without declaring them, keeping the
            // interface signature.
            throw sneakyThrow(t);
        }
    }

    @Override // com.dalsalio.TrustDefender.AdvertisingContract.Provider
    @Nullable
    public String getAdvertisingId(int timeoutMillis) {
        try {
            try {
                // Blocks for up to timeoutMillis; a zero or negative timeout checks the latch once
                // without waiting and returns false if it is still closed.
                if (this.readyLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    // May still return null if the service disconnected after the latch opened.
                    return this.connection.fetchRemoteId();
                }
                // Timeout path: logs and returns null, and the finally block still unbinds.
                String tag = logTag;
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", ':', (char) 164, (char) 2), String.class, Character.TYPE, Character.TYPE);
                String message;
                try {
                    message = (String) method.invoke(null, "", Character.valueOf((char) 131), Character.valueOf((char) 1));
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.ErrorLog.d(tag, message);
                return null;
            } catch (InterruptedException e) {
                String tag = logTag;
                Method method2 = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", (char) 133, (char) 5), String.class, Character.TYPE, Character.TYPE, Character.TYPE);
                String message;
                try {
                    message = (String) method2.invoke(null, "", Character.valueOf((char) 240), Character.valueOf((char) 179), Character.valueOf((char) 2));
                } catch (InvocationTargetException e2) {
                    throw e2.getCause();
                }
                Logger.ErrorLog.d(tag, message, e.toString());
                return null;
            } catch (Exception e) {
                Logger.i(logTag, e.toString());
                int seed = opaqueSeed;
                if ((opaqueIncrement + seed) * seed % opaqueModulus != constantZero()) {
                    opaqueSeed = constantSixtyThree();
                    opaqueRemainder = constantSixtyThree();
                }
                return null;
            } finally {
                // Runs on every path, including the returns above, so one call to this method ends
                // the binding.
                Context bound = this.boundContext;
                if (bound != null) {
                    // Cleared before unbinding so a later call finds null and does not unbind a
                    // second time.
                    this.boundContext = null;
                    bound.unbindService(this.connection);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridges the system's binding callbacks to the waiting client: it keeps the latest binder and
     * opens the shared latch on the first non-null one.
     */
    private static class AdvertisingServiceConnection implements ServiceConnection {
        public static int opaqueModulus = 2;
        public static int opaqueSeed = 13;
        public static int opaqueIncrement = 1;
        public static int opaqueRemainder;
        @Nullable
        private volatile IBinder binder = null;
        private final CountDownLatch latch;

        public AdvertisingServiceConnection(CountDownLatch countDownLatch) {
            this.latch = countDownLatch;
        }

        public static int constantOne() {
            return 1;
        }

        public static int constantTwo() {
            return 2;
        }

        public static int constantNinety() {
            return 90;
        }

        @Nullable
        public String fetchRemoteId() {
            // Reads the field once so the null check and the call use the same binder even if
            // onServiceDisconnected clears it meanwhile.
            IBinder iBinder = this.binder;
            if (iBinder != null) {
                return queryRemoteString(iBinder);
            }
            return null;
        }

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, @Nullable IBinder iBinder) {
            // A null binder is ignored, leaving the latch closed so the waiting caller times out.
            if (iBinder != null) {
                int seed = opaqueSeed;
                if (seed * (opaqueIncrement + seed) % opaqueModulus != 0) {
                    opaqueSeed = constantNinety();
                    opaqueIncrement = constantNinety();
                }
                int seed2 = opaqueSeed;
                if (seed2 * (opaqueIncrement + seed2) % opaqueModulus != 0) {
                    opaqueSeed = constantNinety();
                    opaqueIncrement = constantNinety();
                }
                try {
                    // Stored before countDown; the latch orders the write before the waiter's
                    // return from await, so the waiter sees this binder.
                    this.binder = iBinder;
                } catch (Exception e) {
                    throw e;
                }
                try {
                    this.latch.countDown();
                } catch (Exception e2) {
                    throw e2;
                }
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            // Only clears the binder; the latch stays open, so later fetches return null instead
            // of waiting.
            this.binder = null;
        }

        // Sends transaction 1 with an interface token and reads the string reply.
        @Nullable
        private static String queryRemoteString(@Nonnull IBinder iBinder) {
            try {
                // Both parcels come from the platform pool and must be recycled on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String advertisingId = null;
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", (char) 214, 'E', (char) 1), String.class, Character.TYPE, Character.TYPE);
                try {
                    try {
                        String token;
                        try {
                            token = (String) method.invoke(null, "", Character.valueOf((char) 200), Character.valueOf((char) 4));
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        data.writeInterfaceToken(token);
                        // FIRST_CALL_TRANSACTION is transaction code 1; flags 0 makes the call
                        // synchronous, so the reply is filled before transact returns.
                        iBinder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        // Rethrows an exception the remote side wrote into the reply, which the
                        // catch below turns into a log entry.
                        reply.readException();
                        // (90+1)*90=8190 and 8190%2=0, which matches the initial opaqueRemainder
                        // 0, so the branch is skipped.
                        if ((constantNinety() + opaqueIncrement) * constantNinety() % opaqueModulus != opaqueRemainder) {
                            opaqueSeed = 66;
                            opaqueRemainder = constantNinety();
                        }
                        advertisingId = reply.readString();
                    } catch (Exception e) {
                        // Any failure in writing, transacting or reading is logged and leaves
                        // advertisingId null, which is then returned.
                        String tag = GooglePlayAdvertisingClient.getLogTag();
                        Method method2 = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", (char) 241, 'C', (char) 0), String.class, Character.TYPE, Character.TYPE);
                        String message;
                        try {
                            message = (String) method2.invoke(null, "", Character.valueOf((char) 15), Character.valueOf((char) 1));
                        } catch (InvocationTargetException e2) {
                            throw e2.getCause();
                        }
                        Logger.ErrorLog.d(tag, message, e.toString());
                        int seed = opaqueSeed;
                        if ((opaqueIncrement + seed) * seed % constantTwo() != opaqueRemainder) {
                            opaqueSeed = constantNinety();
                            opaqueRemainder = constantNinety();
                        }
                    }
                } catch (Throwable t) {
                    // Recycles on the throwable path before rethrowing; the success path recycles
                    // just below.
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
                reply.recycle();
                data.recycle();
                return advertisingId;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
