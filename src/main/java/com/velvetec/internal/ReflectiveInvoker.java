/*
 * BackgroundTask that runs a request through a delegate object created reflectively at
 * construction. values receives the argument array and calls runTask, which checks it, hands the
 * string and int to the delegate's getCode, and returns the Result from the delegate's valueOf.
 * Any exception instead becomes a Result carrying the error, after being reported through a
 * reflected static valueOf. getCode passes a Result to the superclass and then to the callback
 * taken from the arguments. The static counters flowState and flowIndex are shared by all
 * instances and change on each call, and some checks depend on their parity.
 */
package com.velvetec.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.client.ClassResolver;

final class ReflectiveInvoker extends BackgroundTask {
    /**
     * Written modulo 128 from non-negative sums, so they stay within 0..127.
     */
    private static int flowState = 1;
    private static int flowIndex = 0;
    private static char key0 = '\u9116';
    private static char key1 = '\ubb37';
    private static char key2 = '\u763f';
    private static char key3 = '\u5cfc';
    /**
     * Set by runTask from the third argument and read by deliverResult; stays null until a request
     * passes the count check.
     */
    private LocationServiceTypeCallback callback;
    private final Object delegate;

    @Override
    public final void getCode(Object obj) {
        int i = flowIndex + 53;
        flowState = i % 128;
        // For example, flowIndex 0 gives i = 53, which is odd, so i4 is 76 and the branch below is
        // skipped.
        int i4 = i % 2 == 0 ? 82 : 76;
        deliverResult((VelveTecClientLogListener$LogLevel$Task.Result) obj);
        // Deliberately dereferences null when the counter was even.
        if (i4 != 76) {
            ((ReflectiveInvoker) null).superHashCode();
        }
        int i5 = flowIndex + 87;
        flowState = i5 % 128;
        int i6 = i5 % 2;
    }

    @Override
    public final Object values(Object[] objArr) {
        int i = flowIndex + 115;
        flowState = i % 128;
        int i2 = i % 2;
        VelveTecClientLogListener$LogLevel$Task.Result result = runTask(objArr);
        // For example, flowState 53 gives i3 = 126, which is even, so flowIndex becomes 126 and
        // the branch is skipped.
        int i3 = flowState + 73;
        flowIndex = i3 % 128;
        // Deliberately throws ArithmeticException when the counter is odd.
        if (i3 % 2 != 0) {
            int i4 = 6 / 0;
        }
        return result;
    }

    // Decodes a string with a 16-round TEA-style cipher.
    private static void decrypt(String str, int i, Object[] objArr) {
        char[] charArray = str != null ? str.toCharArray() : null;
        String str6;
        // The loop index lives in the static field OneTimeWorkRequest.values, so it is guarded by
        // that shared lock.
        synchronized (OneTimeWorkRequest.BuildConfig) {
            char[] cArr = new char[charArray.length];
            OneTimeWorkRequest.values = 0;
            char[] cArr2 = new char[2];
            // Characters are processed in pairs, so the input length must be even.
            while (OneTimeWorkRequest.values < charArray.length) {
                cArr2[0] = charArray[OneTimeWorkRequest.values];
                cArr2[1] = charArray[OneTimeWorkRequest.values + 1];
                int sum = 58224;
                // Each of the 16 rounds updates the second char and then the first, with sum
                // falling by a fixed step; char casts keep all arithmetic to 16 bits.
                for (int i6 = 0; i6 < 16; i6++) {
                    cArr2[1] = (char) (cArr2[1] - ((cArr2[0] + sum) ^ ((cArr2[0] << 4) + key2) ^ ((cArr2[0] >>> 5) + key3)));
                    cArr2[0] = (char) (cArr2[0] - ((cArr2[1] + sum) ^ ((cArr2[1] << 4) + key0) ^ ((cArr2[1] >>> 5) + key1)));
                    sum -= 40503;
                }
                cArr[OneTimeWorkRequest.values] = cArr2[0];
                cArr[OneTimeWorkRequest.values + 1] = cArr2[1];
                OneTimeWorkRequest.values += 2;
            }
            // Only the first i decoded chars are kept, so i must not exceed the input length.
            str6 = new String(cArr, 0, i);
        }
        objArr[0] = str6;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public ReflectiveInvoker() {
        Object obj;
        try {
            char c = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int i = 63 - KeyEvent.getDeadChar(0, 0);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The delegate comes from the no-argument constructor of a resolved class; a failure
            // propagates, so no instance is made.
            obj = ((Class<?>) ClassResolver.resolve(c, i, 10099 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
        this.delegate = obj;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    private VelveTecClientLogListener$LogLevel$Task.Result runTask(Object[] objArr) {
        Exception e;
        VelveTecClientLogListener$LogLevel$Task.Result result = new VelveTecClientLogListener$LogLevel$Task.Result();
        try {
            boolean validCount = false;
            if (objArr != null) {
                // For example, flowState 53 gives i = 96, which is even, so exactly 3 arguments
                // are required; flowState 54 gives 97, so 4 are required.
                int i = flowState + 43;
                int i2 = i % 128;
                flowIndex = i2;
                // The expected argument count depends on the counter's parity.
                validCount = i % 2 == 0 ? objArr.length == 3 : objArr.length == 4;
                if (validCount) {
                    i2 += 55;
                    flowState = i2 % 128;
                    int i3 = i2 % 2;
                }
            }
            // A null array or a count mismatch throws, and the outer catch turns this into an
            // error Result like any other failure.
            if (!validCount) {
                Object[] objArr2 = new Object[1];
                decrypt("", Color.blue(0) + 39, objArr2);
                throw new IllegalArgumentException(((String) objArr2[0]).intern());
            }
            // Wrong argument types throw ClassCastException, which the outer catch also handles.
            String str2 = (String) objArr[0];
            int intValue = ((Integer) objArr[1]).intValue();
            // The callback is stored before the empty-string check, so even a rejected request
            // later notifies it.
            this.callback = (LocationServiceTypeCallback) objArr[2];
            if (TextUtils.isEmpty(str2)) {
                Object[] objArr2 = new Object[1];
                decrypt("", 18 - View.resolveSize(0, 0), objArr2);
                throw new IllegalArgumentException(((String) objArr2[0]).intern());
            }
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                long packedPosition2 = ExpandableListView.getPackedPositionForGroup(0);
                ((Boolean) ((Class<?>) ClassResolver.resolve((char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)), (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 63, (packedPosition2 < 0L ? -1 : packedPosition2 == 0L ? 0 : 1) + 10098)).getMethod("getCode", String.class, Integer.TYPE).invoke(this.delegate, str2, Integer.valueOf(intValue))).booleanValue();
            } catch (Throwable th) {
                // A rethrown cause that is an Exception lands in the outer catch; an Error escapes
                // runTask entirely.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(th);
            }
            try {
                char c = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                // On success, the delegate's Result is returned and the local result is never
                // used.
                return (VelveTecClientLogListener$LogLevel$Task.Result) ((Class<?>) ClassResolver.resolve(c, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 63, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 10098)).getMethod("valueOf", new Class[0]).invoke(this.delegate, new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(th);
            }
        } catch (Exception e3) {
            e = e3;
        }
        // Reached only from the catch, with e holding the failure.
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] objArr4 = new Object[1];
        decrypt("", 60 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), objArr4);
        String intern2 = ((String) objArr4[0]).intern();
        // Arguments for the reflected valueOf(Throwable, boolean, String, Object[]): the
        // exception, false, the decoded message and an array holding the exception's message.
        Object[] objArr5 = new Object[4];
        objArr5[3] = new Object[]{e.getMessage()};
        objArr5[2] = intern2;
        objArr5[1] = false;
        objArr5[0] = e;
        try {
            ((Class<?>) ClassResolver.resolve((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), View.MeasureSpec.getSize(0) + 52, 9408 - (android.os.Process.myTid() >> 22))).getMethod("valueOf", Throwable.class, Boolean.TYPE, String.class, Object[].class).invoke(null, objArr5);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
        // If the report above throws, that exception propagates and no error Result is returned.
        result.setError(e);
        return result;
    }

    private void deliverResult(VelveTecClientLogListener$LogLevel$Task.Result result) {
        // The superclass handles the result first; the callback is notified only if runTask stored
        // one.
        super.getCode(result);
        if (this.callback != null) {
            int i = flowState + 3;
            flowIndex = i % 128;
            int i2 = i % 2;
            this.callback.accept(result);
        }
        int i3 = flowIndex + 1;
        flowState = i3 % 128;
        int i4 = i3 % 2;
    }
}
