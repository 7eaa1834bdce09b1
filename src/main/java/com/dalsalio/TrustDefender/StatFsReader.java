package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.NameDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

public class StatFsReader extends BaseWebHelper {

private static final String logTag;

private static final Class<?> statFsClass;
private static final Method availableBlocksFallbackMethod;
private static final Method availableBlocksMethod;
private static final Method blockCountFallbackMethod;

@Nullable
private final Object statFs;
private static final Method blockCountMethod;
private static final Method blockSizeFallbackMethod;
private static final Method blockSizeMethod;
public static int stateCounter = 59;
public static int stateFlag;
public static int moduloDivisor = 2;
public static int operandA = constantOne();


static {
        try {
            int stateCounterA = stateCounter;
            if ((operandA + stateCounterA) * stateCounterA % moduloDivisor != stateFlag) {
                stateCounter = 23;
                stateFlag = constantSeventy();
            }
            logTag      = LogUtils.getTag(StatFsReader.class);
            statFsClass = findClass(ConnectivityConstants.STAT_FS);

            // Each StatFs method name is produced by a decoder method that is itself looked up by a decoded name
            Method decoder = StringDecoder.class.getMethod(NameDecoder.decodeWithTwoKeys("", 'S', '\u0003'),
                                                           String.class, char.class, char.class);
            Object name;
            try {
                name = decoder.invoke(null, new Object[]{"", '9', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            blockSizeFallbackMethod = findMethod(statFsClass, (String) name);

            decoder = StringDecoder.class.getMethod(NameDecoder.decodeWithThreeKeys("", '9', '\u00d0', '\u0003'),
                                                    String.class, char.class, char.class, char.class);
            try {
                name = decoder.invoke(null, new Object[]{"", '9', '\u00d0', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            blockSizeMethod = findMethod(statFsClass, (String) name);

            decoder = StringDecoder.class.getMethod(NameDecoder.decodeWithThreeKeys("", 'U', '\u00da', '\u0002'),
                                                    String.class, char.class, char.class);
            try {
                name = decoder.invoke(null, new Object[]{"", 'S', '\u0003'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            availableBlocksFallbackMethod = findMethod(statFsClass, (String) name);

            decoder = StringDecoder.class.getMethod(NameDecoder.decodeWithTwoKeys("", '9', '\u0001'),
                                                    String.class, char.class, char.class, char.class);
            try {
                name = decoder.invoke(null, new Object[]{"", 'U', '\u00da', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            availableBlocksMethod = findMethod(statFsClass, (String) name);

            decoder = StringDecoder.class.getMethod(NameDecoder.decodeWithTwoKeys("", '\u00d8', '\u0002'),
                                                    String.class, char.class, char.class);
            try {
                name = decoder.invoke(null, new Object[]{"", '\u00d8', '\u0002'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            blockCountFallbackMethod = findMethod(statFsClass, (String) name);

            stateCounterA = stateCounter;
            if ((operandA + stateCounterA) * stateCounterA % moduloDivisor != stateFlag) {
                stateCounter = constantSeventy();
                stateFlag = 66;
            }

            decoder = StringDecoder.class.getMethod(NameDecoder.decodeWithThreeKeys("", '\u00f4', '1', '\u0003'),
                                                    String.class, char.class, char.class);
            try {
                name = decoder.invoke(null, new Object[]{"", '@', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            blockCountMethod = findMethod(statFsClass, (String) name);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

public StatFsReader(final String path) {
        this.statFs = statFsClass == null ? null : createInstance(statFsClass,
                                                                  new Class[]{String.class},
                                                                  new Object[]{path});
    }

public long getAvailableBlocks() {
        final Method method = availableBlocksMethod;

        if (method != null) {
            final Object target = statFs;
            final Object[] args = new Object[0];
            int stateCounterA = stateCounter;
            int operand = operandA;
            int product = (stateCounterA + operand) * stateCounterA;
            int divisor = moduloDivisor;

            if (product % divisor != 0) {
                if ((operand + stateCounterA) * stateCounterA % divisor != stateFlag) {
                    stateCounter = 20;
                    stateFlag = 23;
                }

                stateCounter = 96;
                stateFlag = constantSeventy();
            }

            final Long result = (Long) callMethod(target, method, args);

            if (result != null) {
                return result;
            }
        }

        final Method fallbackMethod = availableBlocksFallbackMethod;

        if (fallbackMethod != null) {
            final Integer result = (Integer) callMethod(statFs, fallbackMethod);

            if (result != null) {
                return result.intValue();
            }
        }

        return 0L;
    }

public long getBlockCount() {
        final Method method = blockCountMethod;

        if (method != null) {
            final Long result = (Long) callMethod(statFs, method);

            int stateCounterA = stateCounter;
            if ((operandA + stateCounterA) * stateCounterA % moduloDivisor != constantZero()) {
                stateCounter = constantSeventy();
                operandA = 28;
            }

            if (result != null) {
                return result;
            }
        }

        final Method fallbackMethod = blockCountFallbackMethod;

        if (fallbackMethod != null) {
            final Integer result = (Integer) callMethod(statFs, fallbackMethod);

            if (result != null) {
                return result.intValue();
            }
        }

        return 0L;
    }

public long getBlockSize() {
        final Method method = blockSizeMethod;

        if (method != null) {
            final Long result = (Long) callMethod(statFs, method);

            if (result != null) {
                int stateCounterA = stateCounter;
                if ((operandA + stateCounterA) * stateCounterA % moduloDivisor != stateFlag) {
                    stateCounter = constantSeventy();
                    stateFlag = 91;
                }

                return result;
            }
        }

        final Method fallbackMethod = blockSizeFallbackMethod;

        if (fallbackMethod == null) {
            return 0L;
        }

        final Object fallbackResult = callMethod(statFs, fallbackMethod);

        int stateCounterA = stateCounter;
        if ((operandA + stateCounterA) * stateCounterA % moduloDivisor != stateFlag) {
            stateCounter = 22;
            stateFlag = 16;
        }

        final Integer result = (Integer) fallbackResult;

        if (result != null) {
            return result.intValue();
        }

        return 0L;
    }

public static int constantZero() {
    return 0;
    }

public static int constantOne() {
    return 1;
    }

public static int constantSeventy() {
    return 70;
    }

// Rethrows any throwable unchanged without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
    }
}
