package com.dalsalio.TrustDefender;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.dalsalio.TrustDefender.internal.NameDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DisplayInfo extends BaseWebHelper {
    // State counters that are updated alongside the lookups; they do not affect the results.
    public static int guardSeedA = 1, guardModulus = 2, guardTarget;
    public static int guardShiftA = 33;
    private static final String logTag = Logger.buildLogTag(DisplayInfo.class);
    @Nullable
    private static final Class<?> pointClass = findClass(ConnectivityConstants.POINT);
    @Nullable
    private static final Class<?> windowManagerClass = findClass(ConnectivityConstants.WINDOW_MANAGER);
    @Nullable
    private static final Method getRealSizeMethod;
    @Nullable
    private static final Method getSizeMethodAlt;
    @Nullable
    private static final Method defaultDisplayMethod;
    @Nullable
    private static Method getSizePointMethod;
    @Nullable
    private static Method getMetricsMethod;
    @Nullable
    private static Method getRectMethod;
    @Nullable
    private static Method getSizeMethod;
    private Display display;
    @Nullable
    private Point cachedPoint;

    public static int getStateOne() {
        return 1;
    }

    public static int getStateTwo() {
        return 2;
    }

    public static int getStateFiftyTwo() {
        return 52;
    }

    public static int getStateZero() {
        return 0;
    }

    static {
        getRealSizeMethod = findMethod(Display.class, decodeString(NameDecoder.decodeTwoKey("", '\u008e',
                '0', '\u0003'), 2, "", '\u00af', '\u0004'));
        getSizeMethodAlt = findMethod(Display.class, decodeString(NameDecoder.decodeOneKey("",
                '\u00a2', '\u0005'), 3));
        defaultDisplayMethod = findMethod(windowManagerClass, decodeString(NameDecoder.decodeTwoKey("",
                '>', '\u00ca', '\u0002'), 3, "", '\u00c9', '\u00b7', '\u0003'));
        if (pointClass == null) {
            getSizePointMethod = null;
            getMetricsMethod = null;
            getRectMethod = null;
            getSizeMethod = null;
        } else {
            getSizeMethod = findMethod(Display.class, decodeString(NameDecoder.decodeOneKey("", '!',
                    '\0'), 2, "", '\u00a8', '\u0005'), Point.class);
            getRectMethod = findMethod(Display.class, decodeString(NameDecoder.decodeOneKey("",
                    '\u0083', '\u0001'), 2, "", '=', '\u0003'), Point.class);
            getMetricsMethod = findMethod(Display.class, decodeString(NameDecoder.decodeOneKey("", 'a',
                    '\u0003'), 2, "", '5', '\u0005'));
            Method sizePointMethod = findMethod(Display.class, decodeString(NameDecoder.decodeOneKey("",
                    'O', '\u0003'), 2, "", '!', '\0'));
            if ((guardShiftA + guardSeedA) * guardShiftA % guardModulus != guardTarget) {
                if ((guardSeedA + guardShiftA) * guardShiftA % guardModulus != guardTarget) {
                    guardShiftA = 72;
                    guardTarget = getStateFiftyTwo();
                }
                guardShiftA = getStateFiftyTwo();
                guardTarget = 88;
            }
            getSizePointMethod = sizePointMethod;
        }
    }

    public DisplayInfo(@Nonnull Session.ContextHolder contextHolder) {

        if (defaultDisplayMethod != null) {

            try {
                //noinspection ConstantConditions
                Context context = contextHolder.context;
                Object object = context.getSystemService(decodeString(NameDecoder.decodeTwoKey("", '\u00c9',
                        '\u00b7', '\u0003'), 2, "", '\u0096', '\u0005'));
                if (object != null && object instanceof WindowManager) {
                    WindowManager windowManager = (WindowManager) object;
                    display = windowManager.getDefaultDisplay();
                }
            } catch (SecurityException e) {
                Logger.ErrorLog.d(logTag, decodeString(NameDecoder.decodeOneKey("", '\u00a8', '\u0005'), 3,
                        "", '\u00f4', ' ', '\u0002'), e.toString());
                EntryStore.recordSecurityError(e);
            } catch (Exception e) {
                Logger.i(logTag, e.toString());
            }
        }

        cachedPoint = pointClass != null ? fetchRealSize() : null;
    }

    @SuppressWarnings("PointlessArithmeticExpression")
    public int getWidth() {
        if (display == null) {
            return 0;
        }

        if (cachedPoint != null) {
            return cachedPoint.x;
        }

        int widthInt = invokeDisplayInt();
        if (widthInt != 0) {
            return widthInt;
        }

        if (getSizeMethod != null) {
            Point point = new Point();
            invokeMethod(display, getSizeMethod, point);
            return point.x;
        }

        if (getRealSizeMethod != null) {
            Integer widthInteger = (Integer) invokeMethod(display, getRealSizeMethod);
            if (widthInteger != null) {
                int fiftyTwo = getStateFiftyTwo();
                int product = fiftyTwo * (fiftyTwo + guardSeedA);
                if ((guardSeedA + guardShiftA) * guardShiftA % guardModulus != getStateZero()) {
                    guardShiftA = 66;
                    guardSeedA = getStateFiftyTwo();
                }
                if (product % guardModulus != 0) {
                    guardSeedA = 73;
                }
                return widthInteger;
            }
        }

        Logger.ErrorLog.w(logTag, decodeString(NameDecoder.decodeOneKey("", '=', '\u0003'), 3,
                "", '\u00c2', '\u00e1', '\u0001'));

        return 0;
    }

    public int getHeight() {
        if (display == null) {
            return 0;
        }

        if (cachedPoint != null) {
            return cachedPoint.y;
        }

        int heightInt = invokeMethodInt();
        if (heightInt != 0) {
            return heightInt;
        }

        if (getSizeMethod != null) {
            Point point = new Point();
            invokeMethod(display, getSizeMethod, point);
            return point.y;
        }

        if ((guardSeedA + guardShiftA) * guardShiftA % guardModulus != guardTarget) {
            guardShiftA = getStateFiftyTwo();
            guardTarget = getStateFiftyTwo();
        }

        if (getSizeMethodAlt != null) {
            Integer heightInteger = (Integer) invokeMethod(display, getSizeMethodAlt);
            int thisState = guardShiftA * (guardSeedA + guardShiftA);
            if (thisState % guardModulus != 0) {
                guardShiftA = 3;
                guardTarget = 5;
            }
            if (heightInteger != null)
                return heightInteger;
        }

        Logger.ErrorLog.w(logTag, decodeString(NameDecoder.decodeOneKey("", '5', '\u0005'), 2,
                "", '\u008e', '\0'));
        return 0;
    }

    @SuppressWarnings("PointlessArithmeticExpression")
    private Point fetchRealSize() {
        if (getRectMethod != null) {
            Point point = new Point();
            if (guardShiftA * (guardSeedA + guardShiftA) % guardModulus != 0) {
                guardShiftA = getStateFiftyTwo();
                int newState = guardShiftA;
                guardTarget = 99;
                if ((newState + getStateOne()) * guardShiftA % guardModulus != guardTarget) {
                    guardShiftA = 66;
                    guardTarget = getStateFiftyTwo();
                }
            }
            invokeMethod(display, getRectMethod, point);
            if (point.x != 0 && point.y != 0) {
                return point;
            }
        }
        return null;
    }

    private int invokeDisplayInt() {
        if (getMetricsMethod != null) {
            if (guardShiftA * (guardSeedA + guardShiftA) % guardModulus != 0) {
                guardShiftA = 26;
                guardTarget = getStateFiftyTwo();
            }
            Integer invocationResult = (Integer) invokeMethod(display, getMetricsMethod);
            if (invocationResult != null) {
                int fiftyTwo = getStateFiftyTwo();
                if (fiftyTwo * (guardSeedA + fiftyTwo) % getStateTwo() != 0) {
                    guardShiftA = getStateFiftyTwo();
                    guardTarget = 27;
                }
                return invocationResult;
            }

        }
        return 0;
    }

    private int invokeMethodInt() {
        if (getSizePointMethod != null) {
            Integer invocationResult = (Integer) invokeMethod(display, getSizePointMethod);
            if (invocationResult != null) {
                return invocationResult;
            }
        }
        return 0;
    }

    /**
     * Looks up a static method of {@link StringDecoder} by name, taking a String followed by
     * {@code charParameterCount} chars, and calls it with the given arguments.
     */
    private static String decodeString(String methodName, int charParameterCount, Object... args) {
        try {
            Class<?>[] parameterTypes = new Class<?>[charParameterCount + 1];
            parameterTypes[0] = String.class;
            for (int i = 1; i < parameterTypes.length; i++) {
                parameterTypes[i] = char.class;
            }
            Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
