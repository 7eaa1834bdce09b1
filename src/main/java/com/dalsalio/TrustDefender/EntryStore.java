package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class EntryStore {

    private static final Object lock = new Object();

    private static Set<String> entries = new HashSet<String>();
    private static String lookupKey = "";
    public static int seedA = 58;
    public static int stepOne = 1;
    private static String cachedName =  "";
    public static int stepTwo = 2;
    public static int seedB;

    static {
        try {
            seedA = 29;
            lookupKey = decodeString(StringDecoder2.decode("", '\u00af', '\u0004'), lookupKey, '\u00f6', '\0');
            // Integrity check on the counters; does not fire for the initial values.
            if (seedA * (stepOne + seedA) % constantTwo() != 0) {
                seedA = 81;
                seedB = 39;
            }
            cachedName = decodeString(StringDecoder2.decodeExtended("", '\u0018', '\u009d', '\u0001'), cachedName, '-', '`', '\0');
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String dumpEntries() {
        synchronized (lock) {
            return (entries.isEmpty()) ? "" : entries.toString();
        }
    }

    // Strips a known leading prefix and stores the entry between two markers.
    public static void addEntry(final String newEntry) throws Throwable {
        String cleanEntry = newEntry;
        if (cleanEntry.indexOf(decodeString(StringDecoder2.decode("", '\u0096', '\u0005'), "", '\u00b6', '\u0003')) != 0) {
            if (cleanEntry.indexOf(decodeString(StringDecoder2.decodeExtended("", '\u00f4', ' ', '\u0002'), "", '\u00a7', '\u0005')) == 0) {
                final String firstWord = decodeString(StringDecoder2.decodeExtended("", '\u00c2', '\u00e1', '\u0001'), "", '\u00ca', '\u0003');
                cleanEntry = cleanEntry.substring(firstWord.length());
            }
        }
        else {
            final String firstWord = decodeString(StringDecoder2.decode("", '\u008e', '\0'), "", '\u008c', '\u0002');
            cleanEntry = cleanEntry.substring(firstWord.length());
        }
        synchronized (lock) {
            entries.add(decodeString(StringDecoder2.decode("", 'd', '\u0002'), "", 'd', '\u0002') + cleanEntry
                    + decodeString(StringDecoder2.decodeExtended("", '\u00f0', '\u00e5', '\0'), "", '\u00f0', '\u00e5', '\0'));
        }
    }

    public static void clearEntries() {
        synchronized (lock) {
            entries.clear();
        }
    }

    public static void recordSecurityError(final Exception exception) {
        try {
            if (exception instanceof SecurityException) {
                String message = exception.getMessage();
                final String search = decodeString(StringDecoder2.decode("", '\u00ca', '\u0003'), "", '\u00a4', '\u0003');
                final String replace = decodeString(StringDecoder2.decode("", '\u00a7', '\u0005'), "", 'e', '\u00f8', '\u0003');
                message = StringUtils.replace(message, search, replace, true);
                // Integrity check on the counters; does not fire for the initial values.
                if (seedA * (stepOne + seedA) % stepTwo != 0) {
                    seedA = constantEightyFour();
                    seedB = constantEightyFour();
                }
                if (StringUtils.isNotEmpty(message)) {
                    addEntry(message);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int constantOne() { return 1; }

    public static int constantTwo() { return 2; }

    public static int constantEightyFour() { return 84; }

    // Looks up the named decoder on StringDecoder and applies it to the encoded text and keys.
    private static String decodeString(String methodName, String encoded, char... keys) throws Throwable {
        Class<?>[] parameterTypes = new Class<?>[keys.length + 1];
        Object[] arguments = new Object[keys.length + 1];
        parameterTypes[0] = String.class;
        arguments[0] = encoded;
        for (int i = 0; i < keys.length; i++) {
            parameterTypes[i + 1] = char.class;
            arguments[i + 1] = keys[i];
        }
        Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
