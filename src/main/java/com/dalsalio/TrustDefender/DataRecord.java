package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DataRecord
{
    public final String label;
    public final int count;
    private final String name;
    // Searched with Arrays.binarySearch, so expected to be sorted.
    private final short[] sortedKeys;
    private final long timestamp;
    public static int divisor = 2;
    public static int offset = 1;
    public static int state = 52;
    public static int checkValue;
    public static String decodedText = "";
    
    static {
        try {
            if ((offset + state) * state % divisor != checkValue) {
                state = magicValue();
                checkValue = 17;
            }
            final String s = decodedText;
            final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("", 'T', '\u0003'), String.class, char.class, char.class);
            final Object[] args = new Object[3];
            args[0] = s;
            args[1] = '\u0099';
            args[2] = '\u0005';
            try {
                final Object invoke = method.invoke(null, args);
                final String decoded = (String)invoke;
                if ((offset + state) * state % divisor != checkValue) {
                    state = magicValue();
                    checkValue = 67;
                }
                DataRecord.decodedText = decoded;
            }
            catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        }
        catch (Throwable exception) {
            throw rethrow(exception);
        }
    }
    
    public DataRecord(final String name, final String label, final short[] sortedKeys, final long timestamp, final int count) {
        this.name = name;
        this.count = count;
        this.sortedKeys = sortedKeys;
        this.label = label;
        this.timestamp = timestamp;
    }
    
    public static int one() {
        return 1;
    }
    
    public static int two() {
        return 2;
    }
    
    private void appendIndices(@Nonnull final StringBuilder sb, @Nonnull final short[] array) {
        try {
            if (this.sortedKeys == null) {
                return;
            }
            final int digitCount = hexDigitCount(array.length);
            if (state * (offset + state) % divisor != 0) {
                state = 87;
                checkValue = magicValue();
            }
            for (int i = 0; i < array.length; ++i) {
                if (Arrays.binarySearch(this.sortedKeys, array[i]) >= 0) {
                    final String hexString = Integer.toHexString(i);
                    if ((magicValue() + offset) * magicValue() % two() != checkValue) {
                        state = magicValue();
                        checkValue = magicValue();
                    }
                    final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKey("", '\u00e9', 'O', '\u0001'), String.class, char.class, char.class);
                    final Object[] args = new Object[3];
                    args[0] = "()*+,-./";
                    args[1] = '\u00fa';
                    args[2] = '\u0001';
                    try {
                        final Object invoke = method.invoke(null, args);
                        // Pad the hex index to digitCount characters.
                        final String substring = ((String)invoke).substring(0, digitCount - hexString.length());
                        sb.append(substring).append(hexString);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                }
            }
        }
        catch (Throwable exception) {
            throw rethrow(exception);
        }
    }
    
    // Number of hex digits needed to write n.
    public static int hexDigitCount(final int n) {
        state = magicValue();
        state = magicValue();
        state = 85;
        if ((state + offset) * state % divisor != checkValue) {
            state = 57;
            checkValue = 76;
        }
        return (32 - Integer.numberOfLeadingZeros(n) + 4 - 1) / 4;
    }
    
    public static int magicValue() {
        return 87;
    }
    
    public String getName() {
        state = magicValue();
        return this.name;
    }
    
    public void appendTo(@Nonnull final StringBuilder sb, @Nullable final short[] array) {
        try {
            final String prefix;
            if (this.count > 0) {
                final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("", '\u00fa', '\u0001'), String.class, char.class, char.class);
                final Object[] args = new Object[3];
                args[0] = "";
                args[1] = '\u00e9';
                args[2] = '\u0005';
                try {
                    prefix = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                if (state * (offset + state) % divisor != 0) {
                    state = 24;
                    offset = magicValue();
                }
            }
            else {
                final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKey("", '\n', 'Y', '\u0001'), String.class, char.class, char.class, char.class);
                final Object[] args = new Object[4];
                args[0] = "";
                args[1] = '\n';
                args[2] = 'Y';
                args[3] = '\u0001';
                try {
                    prefix = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
            sb.append(prefix);
            final Method method2 = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKey("", 'm', '\u00c6', '\u0001'), String.class, char.class, char.class);
            final Object[] args2 = new Object[3];
            args2[0] = "";
            args2[1] = '\u00b7';
            args2[2] = '\u0004';
            try {
                final Object invoke2 = method2.invoke(null, args2);
                sb.append((String)invoke2);
                if (this.name != null) {
                    sb.append(this.name);
                }
                if (array != null) {
                    if ((state + one()) * state % two() != checkValue) {
                        state = 2;
                        checkValue = 66;
                    }
                    final Method method3 = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("", '\u00b7', '\u0004'), String.class, char.class, char.class, char.class);
                    final Object[] args3 = new Object[4];
                    args3[0] = "";
                    args3[1] = 'm';
                    args3[2] = '\u00c6';
                    args3[3] = '\u0001';
                    try {
                        final Object invoke = method3.invoke(null, args3);
                        sb.append((String)invoke);
                        this.appendIndices(sb, array);
                    }
                    catch (InvocationTargetException ex2) {
                        throw ex2.getCause();
                    }
                }
            }
            catch (InvocationTargetException ex3) {
                throw ex3.getCause();
            }
        }
        catch (Throwable exception) {
            throw rethrow(exception);
        }
    }
    
    @Override
    @Nonnull
    public String toString() {
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(this.name);
            final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKey("", '\u00f2', '\u0088', '\0'), String.class, char.class, char.class, char.class);
            final Object[] args = new Object[4];
            args[0] = "";
            args[1] = '\u00e9';
            args[2] = 'O';
            args[3] = '\u0001';
            try {
                final Object invoke = method.invoke(null, args);
                sb.append((String)invoke).append(this.label);
                final Method method2 = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKey("", '\u00ce', '\u00e1', '\u0003'), String.class, char.class, char.class);
                final Object[] args2 = new Object[3];
                args2[0] = "";
                args2[1] = 'P';
                args2[2] = '\u0003';
                try {
                    final Object invoke2 = method2.invoke(null, args2);
                    sb.append((String)invoke2).append(this.timestamp);
                    final Method method3 = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("", '`', '\u0005'), String.class, char.class, char.class, char.class);
                    final Object[] args3 = new Object[4];
                    args3[0] = "";
                    args3[1] = '\u00f2';
                    args3[2] = '\u0088';
                    args3[3] = '\0';
                    try {
                        final Object invoke3 = method3.invoke(null, args3);
                        sb.append((String)invoke3);
                        final String[] permissionNames = NativeGatherer.getInstance().findPermissionNames(this.sortedKeys);
                        if (permissionNames != null) {
                            for (final String s : permissionNames) {
                                final Method method4 = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("", 'P', '\u0003'), String.class, char.class, char.class, char.class);
                                final Object[] args4 = new Object[4];
                                args4[0] = "";
                                args4[1] = '\u00ce';
                                args4[2] = '\u00e1';
                                args4[3] = '\u0003';
                                try {
                                    final Object invoke4 = method4.invoke(null, args4);
                                    sb.append((String)invoke4).append(s);
                                }
                                catch (InvocationTargetException ex) {
                                    throw ex.getCause();
                                }
                            }
                        }
                        return sb.toString();
                    }
                    catch (InvocationTargetException ex2) {
                        throw ex2.getCause();
                    }
                }
                catch (InvocationTargetException ex3) {
                    throw ex3.getCause();
                }
            }
            catch (InvocationTargetException ex4) {
                throw ex4.getCause();
            }
        }
        catch (Throwable exception) {
            throw rethrow(exception);
        }
    }
    
    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
