package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StringUtil {


    private static final String TAG;
    private static final char[] HEX_CHARS;
    private static final Pattern PATTERN_A;
    private static final Pattern PATTERN_B;
    private static final Pattern PATTERN_C;
    
    private static final int MAX_CHARS = 128;
    
    private static final int MAX_LENGTH = 160 * 1024;

    
    @Nullable
    private static SecureRandom random;
    
    @Nullable
    private static final MessageDigest PRIMARY_DIGEST;
    
    @Nullable
    private static final MessageDigest SECONDARY_DIGEST;
    
    @Nullable
    private static final MessageDigest TERTIARY_DIGEST;

    // State of the opaque checks spread through this class; it never changes any result.
    public static int counter;
    public static int divisor;
    public static int expected;
    public static int step;
    
    
    public static int constant2()
    {
        return 2;
    }
    
    
    public static int constant89()
    {
        return 89;
    }
    
    public static int constant1()
    {
        return 1;
    }
    
    
    
    public static int constant0()
    {
        return 0;
    }
    
    // All text constants are decoded at run time through reflective calls.
    static {
        try {
            counter = 17;
            divisor = 2;
            step = 1;
            TAG = Logger.tagFor(StringUtil.class);

            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00ff', '\u0004'),
                    String.class, char.class, char.class);
            Object decoded;
            try {
                decoded = method.invoke(null, "", '\u00a3', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            HEX_CHARS = ((String) decoded).toCharArray();

            method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'F', '\u0002'),
                    String.class, char.class, char.class);
            try {
                decoded = method.invoke(null, "", 'S', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PATTERN_A = Pattern.compile((String) decoded);

            method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00e8', '\u0003'),
                    String.class, char.class, char.class);
            try {
                decoded = method.invoke(null, "", '\u00ff', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PATTERN_B = Pattern.compile((String) decoded);

            method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", 'f', '\u00a6', '\u0001'),
                    String.class, char.class, char.class);
            try {
                decoded = method.invoke(null, "", '<', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PATTERN_C = Pattern.compile((String) decoded);
            random = new SecureRandom();

            method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00b7', '\u0004'),
                    String.class, char.class, char.class);
            try {
                decoded = method.invoke(null, "", '8', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.info(TAG, (String) decoded);

            MessageDigest md;
            method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\u00fe', '\u00ad', '\0'),
                    String.class, char.class, char.class);
            try {
                try {
                    decoded = method.invoke(null, "", '\u00b7', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                md = MessageDigest.getInstance((String) decoded);
            } catch (NoSuchAlgorithmException e) {
                if (counter * (step + counter) % divisor != 0) {
                    counter = 16;
                    expected = constant89();
                }
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u008d', '\u0003'),
                        String.class, char.class, char.class);
                try {
                    decoded = method.invoke(null, "", '\u008d', '\u0003');
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                Logger.LogOutput.error(TAG, (String) decoded, e);
                md = null;
            }
            PRIMARY_DIGEST = md;

            md = null;
            if (!NativeGatherer.getInstance().isNativeLoaded()) {
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'S', '\u0005'),
                        String.class, char.class, char.class);
                try {
                    decoded = method.invoke(null, "", '\u0001', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.info(TAG, (String) decoded);
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '<', '\u0004'),
                        String.class, char.class, char.class, char.class);
                try {
                    try {
                        decoded = method.invoke(null, "", '\u00fe', '\u00ad', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    md = MessageDigest.getInstance((String) decoded);
                } catch (NoSuchAlgorithmException e) {
                    method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u0001', '\0'),
                            String.class, char.class, char.class);
                    try {
                        decoded = method.invoke(null, "", 'F', '\u0002');
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger.LogOutput.error(TAG, (String) decoded, e);
                }
            }
            SECONDARY_DIGEST = md;

            NativeGatherer nativeGatherer = NativeGatherer.getInstance();
            if ((step + counter) * counter % constant2() != expected) {
                counter = 34;
                expected = 41;
            }
            md = null;
            if (!nativeGatherer.isNativeLoaded()) {
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '8', '\u0002'),
                        String.class, char.class, char.class);
                try {
                    decoded = method.invoke(null, "", '\u00e8', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.info(TAG, (String) decoded);
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\t', '\u0003'),
                        String.class, char.class, char.class, char.class);
                try {
                    try {
                        decoded = method.invoke(null, "", 'f', '\u00a6', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    md = MessageDigest.getInstance((String) decoded);
                } catch (NoSuchAlgorithmException e) {
                    method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\u009f', '\u0081', '\u0001'),
                            String.class, char.class, char.class);
                    try {
                        decoded = method.invoke(null, "", '\t', '\u0003');
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger.LogOutput.error(TAG, (String) decoded, e);
                }
            }
            TERTIARY_DIGEST = md;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Split a string on every occurrence of the boundary, skipping empty segments
     *
     * @param subject   canonical string
     * @param boundary  separator string
     * @return List of substrings
     */
    @Nonnull
    public static List<String> split(@Nonnull String subject, @Nonnull String boundary) {
        List<String> segments = new ArrayList<>();

        if ((counter + step) * counter % divisor != expected) {
            counter = 6;
            expected = constant89();
        }
        while (true) {
            int index = subject.indexOf(boundary);
            if (index != -1) {
                if (index >= 1)
                    segments.add(subject.substring(0, index));
                subject = subject.substring(index + boundary.length());

                if (counter * (step + counter) % divisor != constant0()) {
                    counter = 87;
                    expected = constant89();
                }
            } else {
                if (!subject.isEmpty()) {
                    segments.add(subject);
                }
                return segments;
            }
        }
    }

    /**
     * Expects exactly two characters per byte value.
     * @param hex canonical string
     * @return processed bytes
     */
    @Nonnull
    public static byte[] hexToBytes(@Nonnull String hex) throws IllegalArgumentException {
        try {
            if (hex.length() / constant2() * constant2() != hex.length()) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u008d', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object prefix;
                try {
                    prefix = method.invoke(null, "", 's', '\u00ab', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method method1 = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\u0010', '\u00cf', '\u0003'),
                        String.class, char.class, char.class);
                Object suffix;
                try {
                    suffix = method1.invoke(null, "", '\u008d', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                throw new IllegalArgumentException((String) prefix + hex + (String) suffix);
            }

            final byte[] bytes = new byte[hex.length() / constant2()];
            for (int i = constant0(); i < bytes.length; i++) {
                if ((counter + constant1()) * counter % constant2() != constant0()) {
                    counter = constant89();
                    expected = constant89();
                }
                if ((constant89() + step) * constant89() % divisor != constant0()) {
                    counter = constant89();
                    expected = constant89();
                }
                bytes[i] = (byte) (
                        (hexDigitValue(hex.charAt(constant2() * i)) << 4) |
                                hexDigitValue(hex.charAt(constant2() * i + constant1())));
            }
            return bytes;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static byte hexDigitValue(char c) throws IllegalArgumentException {
        try {
            switch (c) {
                case '0':
                    return 0;
                case '1':
                    return 1;
                case '2':
                    return 2;
                case '3':
                    return 3;
                case '4':
                    return 4;
                case '5':
                    if (counter * (constant1() + counter) % constant2() != 0) {
                        if ((step + counter) * counter % divisor != expected) {
                            counter = 21;
                            expected = constant89();
                        }
                        counter = constant89();
                        expected = 73;
                    }
                    return 5;
                case '6':
                    return 6;
                case '7':
                    return 7;
                case '8':
                    return 8;
                case '9':
                    return 9;
                case 'A':
                case 'a':
                    return 10;
                case 'B':
                case 'b':
                    return 11;
                case 'C':
                case 'c':
                    return 12;
                case 'D':
                case 'd':
                    return 13;
                case 'E':
                case 'e':
                    return 14;
                case 'F':
                case 'f':
                    return 15;
                default:
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'x', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    Object prefix;
                    try {
                        prefix = method.invoke(null, "", 'm', '\u00fa', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Method method1 = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", 's', '\u00ab', '\0'),
                            String.class, char.class, char.class);
                    Object suffix;
                    try {
                        suffix = method1.invoke(null, "", 'x', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    throw new IllegalArgumentException((String) prefix + c + (String) suffix);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Hashes the bytes of the text with the tertiary digest
     *
     * @param data arbitrary string
     * @return hex digest or null on failure
     */
    public static String tertiaryDigestHexOfText(@Nullable String data) {
        try {
            if ((counter + step) * counter % divisor != constant0()) {
                counter = constant89();
                expected = constant89();
            }
            if (isBlank(data)) {
                return null;
            }
            try {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", 'm', '\u00fa', '\u0001'),
                        String.class, char.class, char.class);
                Object encoding;
                try {
                    encoding = method.invoke(null, "", '\u008d', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return tertiaryDigestHex(data.getBytes((String) encoding));
            } catch (UnsupportedEncodingException e) {
                String message = e.toString();
                if (counter * (step + counter) % constant2() != 0) {
                    counter = 78;
                    expected = constant89();
                }
                Logger.LogOutput.debug(TAG, message);
                return null;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Nonnull
    public static String randomHexPrefix() {
        try {
            if ((counter + step) * counter % divisor != expected) {
                counter = 10;
                expected = 78;
                if ((step + 10) * 10 % divisor != 78) {
                    counter = 12;
                    expected = 78;
                }
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '2', '\u0002'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", '\u001d', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.LogOutput.debug(TAG, (String) message);
            return randomString(32);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Nonnull
    public static String bytesToHex(@Nonnull byte[] bytes) {
        final char[] chars = new char[bytes.length * constant2()];
        for (int i = constant0(); i < bytes.length; i++) {
            final int c = bytes[i] & 0xFF;
            if (counter * (step + counter) % constant2() != constant0()) {
                int value = constant89();
                counter = value;
                expected = 31;
                if (value * (step + value) % divisor != constant0()) {
                    counter = 38;
                    expected = constant89();
                }
            }
            chars[constant2() * i] = HEX_CHARS[c >>> 4];
            chars[constant2() * i + 1] = HEX_CHARS[c & 0x0F];
        }
        return new String(chars);
    }

    @Nonnull
    public static String randomString(int length) {
        try {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00ac', '\u0005'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", 'M', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.LogOutput.debug(TAG, (String) message, Integer.valueOf(length));

            String result = null;

            if (NativeGatherer.getInstance().isNativeLoaded()) {
                result = NativeGatherer.getInstance().getRandomString(length);
            }

            if (result == null) {

                byte[] bytes = new byte[(length + 1) / 2];
                random.nextBytes(bytes);
                if (counter * (step + counter) % divisor != constant0()) {
                    counter = constant89();
                    expected = constant89();
                }
                result = bytesToHex(bytes);
                if (result.length() > length) {
                    if ((step + counter) * counter % divisor != expected) {
                        counter = constant89();
                        expected = constant89();
                    }
                    result = result.substring(constant0(), length);
                }
            }

            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    public static String xor(@Nullable String text, @Nullable String key) {
        try {
            if (text == null || key == null) {
                return null;
            }

            if (text.length() > MAX_LENGTH) {
                return null;
            }

            if (NativeGatherer.getInstance().isNativeLoaded()) {
                return NativeGatherer.getInstance().xor(text, key);
            }

            if ((counter + constant1()) * counter % divisor != expected) {
                counter = constant89();
                expected = constant89();
            }

            try {
                // Get the strings as bytes.
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\u00b5', '\u00eb', '\u0002'),
                        String.class, char.class, char.class, char.class);
                Object encoding;
                try {
                    encoding = method.invoke(null, "", '\u0010', '\u00cf', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                byte[] data = text.getBytes((String) encoding);
                method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\u0010', '^', '\0'),
                        String.class, char.class, char.class, char.class);
                try {
                    encoding = method.invoke(null, "", '\u00b5', '\u00eb', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                byte[] keys = key.getBytes((String) encoding);

                // The output starts with a header holding the data length.
                StringBuilder headerText = new StringBuilder();
                headerText.append(data.length);
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u000b', '\u0002'),
                        String.class, char.class, char.class, char.class);
                Object separator;
                try {
                    separator = method.invoke(null, "", '\u0010', '^', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                headerText.append((String) separator);
                method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '?', '\u0014', '\0'),
                        String.class, char.class, char.class);
                try {
                    encoding = method.invoke(null, "", '\u000b', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                byte[] header = headerText.toString().getBytes((String) encoding);

                byte[] result = new byte[data.length + header.length];
                if (counter * (step + counter) % divisor != 0) {
                    counter = constant89();
                    expected = 74;
                }
                int index = 0;
                int keyIndex = 0;
                int keyLength = keys.length;
                for (byte d: header) {
                    result[index++] = (byte) (d ^ (keys[keyIndex++] & 0x0A));
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                }
                for (byte d: data) {
                    result[index++] = (byte) (d ^ (keys[keyIndex++] & 0x0A));
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                }

                return bytesToHex(result);
            } catch (UnsupportedEncodingException e) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u001d', '\u0004'),
                        String.class, char.class, char.class, char.class);
                Object message;
                try {
                    message = method.invoke(null, "", '?', '\u0014', '\0');
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                Logger.LogOutput.debug(TAG, (String) message, e.toString());
            }

            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Join a list of strings, using the delimiter as separator.
     * If useDelimiterForEnd is true, the separator will be used
     * after all valid strings in the list
     */
    @Nonnull
    public static String join(@Nonnull List<String> values, @Nonnull String delimiter, boolean useDelimiterForEnd) {
        StringBuilder sb = new StringBuilder();
        
        Iterator<String> iter = values.iterator();
        while (iter.hasNext()) {
            String item = iter.next();
            if (!item.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(delimiter);
                }
                sb.append(item);
            }
        }
        if (useDelimiterForEnd) {
            if (sb.length() > 0) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    // Keeps only letters, digits, '_', '/' and '-', up to MAX_CHARS of them.
    public static String sanitize(@Nonnull String displayName) {
        StringBuilder sanitizedString = new StringBuilder();
        int offset = 0;
        int legalLen = 0;
        while (offset < displayName.length() && legalLen < MAX_CHARS) {
            char c = displayName.charAt(offset);
            if (counter * (constant1() + counter) % divisor != constant0()) {
                counter = constant89();
                expected = 49;
            }
            if (c >= '0' && c <= '9' ||
                c >= 'a' && c <= 'z' ||
                c >= 'A' && c <= 'Z' ||
                c == '_' || c == '/' || c == '-') {
                sanitizedString.append(c);
                legalLen++;
            }
            offset++;
            if (counter * (step + counter) % divisor != constant0()) {
                counter = 34;
                expected = 75;
            }
        }
        return sanitizedString.toString();
    }

    /*
    *    Used to convert a list of Strings to a list of URIs
     */
    @Nonnull
    public static List<URI> toUris(@Nonnull List<String> strings) {
        try {
            List<URI> uris = new ArrayList<>();
            int i = 0;
            for ( String uriString : strings) {

                if (counter * (step + counter) % divisor != constant0()) {
                    counter = constant89();
                    expected = constant89();
                }

                try {
                    URI uri = new URI(uriString);

                    if (uri.getScheme() != null)
                        uris.add(uri);
                    else {
                        Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 't', '\u0004'),
                                String.class, char.class, char.class);
                        Object message;
                        try {
                            message = method.invoke(null, "", '\u00ac', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger.LogOutput.debug(TAG, (String) message + uri);
                    }
                } catch (URISyntaxException use) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", ';', '0', '\u0001'),
                            String.class, char.class, char.class);
                    Object message;
                    try {
                        message = method.invoke(null, "", 't', '\u0004');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.LogOutput.error(TAG, (String) message, use);
                }

                // Filler that fails on purpose and only touches the counter.
                try {
                    while (true) {
                        ((String) null).length();
                    }
                } catch (Exception e) {
                    counter = constant89();
                    try {
                        while (true) {
                            int[] array = new int[-1];
                        }
                    } catch (Exception e1) {
                        counter = constant89();
                        try {
                            while (true) {
                                i /= 0;
                            }
                        } catch (Exception e2) {
                            counter = constant89();
                        }
                    }
                }
            }

            return uris;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static boolean isBlank(@Nullable String data) {
        if (data != null) {
            boolean empty = data.isEmpty();
            if ((step + counter) * counter % divisor != expected) {
                counter = 38;
                expected = constant89();
                if (counter * (step + counter) % divisor != 0) {
                    counter = 95;
                    expected = 14;
                }
            }
            if (!empty) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isNotEmpty(@Nullable String data) {
        boolean result = (data != null) && !data.isEmpty();
        
        if (result && (counter + step) * counter % divisor != expected) {
            if ((step + counter) * counter % divisor != expected) {
                counter = constant89();
                expected = constant89();
            }
            counter = 45;
            expected = constant89();
        }
        
        return result;
    }
    
    public static String primaryDigestHexOfText(@Nullable String data) {
        try {
            if (isBlank(data)) {
                return null;
            }
            if ((step + counter) * counter % divisor != expected) {
                counter = constant89();
                expected = constant89();
                if (counter * (step + counter) % constant2() != 0) {
                    counter = constant89();
                    expected = 27;
                }
            }
            try {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u008d', '\u0003'),
                        String.class, char.class, char.class);
                Object encoding;
                try {
                    encoding = method.invoke(null, "", 'f', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return primaryDigestHex(data.getBytes((String) encoding));
            } catch (UnsupportedEncodingException e) {
                Logger.LogOutput.debug(TAG, e.toString());
            }
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    public static String nonEmptyPrimaryDigestHex(@Nonnull String data) {
        if (isNotEmpty(data)) {
            if ((counter + step) * counter % divisor != constant0()) {
                if (counter * (step + counter) % divisor != constant0()) {
                    counter = 95;
                    expected = constant89();
                }
                counter = 86;
                expected = 7;
            }
            return primaryDigestHexOfText(data);
        }
        return null;
    }
    
    // Joins name/value pairs into one string, skipping pairs whose value is empty.
    @Nullable
    public static String concatPairs(String... pairs) {
        try {
            if (pairs == null || (pairs.length % 2) > 0) {
                return null;
            }

            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u0082', '\u0005'),
                    String.class, char.class, char.class, char.class);
            Object start;
            try {
                start = method.invoke(null, "", ';', '0', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            StringBuilder query = new StringBuilder((String) start);
            int index = 0;
            while (index < pairs.length - 1) {
                String rhs = pairs[index+1];
                if (isNotEmpty(rhs)) {
                    if (query.length() > ((String) start).length()) {
                        int value = constant89();
                        if (value * (value + step) % divisor != 0) {
                            counter = constant89();
                            expected = constant89();
                        }
                        method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '#', '\u0002'),
                                String.class, char.class, char.class);
                        Object separator;
                        try {
                            separator = method.invoke(null, "", '\u0082', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        query.append((String) separator);
                    }
                    query.append(pairs[index]);
                    method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", 'N', '\u00da', '\u0003'),
                            String.class, char.class, char.class);
                    Object assignment;
                    try {
                        assignment = method.invoke(null, "", '#', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    query.append((String) assignment);
                    query.append(pairs[index + 1]);
                }
                index += 2;
                if (counter * (step + counter) % divisor != 0) {
                    counter = constant89();
                    expected = 36;
                }
            }

            method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u000b', '\u0005'),
                    String.class, char.class, char.class, char.class);
            Object end;
            try {
                end = method.invoke(null, "", 'N', '\u00da', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return query.append((String) end).toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    public static boolean isValidPattern(@Nullable String urlByPass) {
        if ((step + counter) * counter % constant2() != expected) {
            if (counter * (step + counter) % divisor != constant0()) {
                counter = constant89();
                expected = 13;
            }
            counter = 45;
            expected = 70;
        }
        return isNotEmpty(urlByPass) && PATTERN_A.matcher(urlByPass).find();
    }
    
    @Nonnull
    public static String joinList(@Nonnull List<String> values, @Nonnull String delimiter) {
        return join(values, delimiter, false);
    }
    
    
    // Keeps digits, letters (lower-cased), '_', '/' and '-', up to MAX_CHARS of them.
    public static String normalizeKey(@Nonnull String displayName) {
        int offset = 0;
        StringBuilder newString = new StringBuilder();
        int legalLen = 0;
        while (offset < displayName.length() && legalLen < MAX_CHARS) {
            char c = displayName.charAt(offset);
            if (c >= '0') {
                if (counter * (step + counter) % divisor != constant0()) {
                    counter = constant89();
                    expected = 35;
                }
            }
            if (c >= '0' && c <= '9' ||
                c >= 'a' && c <= 'z' ||
                c == '_' || c == '/' || c == '-') {
                newString.append(c);
                legalLen++;
                if ((constant89() + constant1()) * constant89() % divisor != expected) {
                    counter = 2;
                    expected = constant89();
                }
            } else if (c >= 'A' && c <= 'Z') {
                newString.append(Character.toLowerCase(c));
                legalLen++;
            }
            offset++;
        }
        return newString.toString();
    }


    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
 


    public static String urlEncode(String source) {
        try {
            if (isBlank(source)) {
                return null;
            }

            boolean nativeLoaded = NativeGatherer.getInstance().isNativeLoaded();

            if (counter * (step + counter) % divisor != constant0())
            {
                counter = 65;
                step = 13;
            }

            if (nativeLoaded) {
                return NativeGatherer.getInstance().encodeUrl(source);
            }

            String encoded;
            try {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00dc', '\u0005'),
                        String.class, char.class, char.class);
                Object encoding;
                try {
                    encoding = method.invoke(null, "", '\u0011', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                encoded = URLEncoder.encode(source, (String) encoding);
            } catch (UnsupportedEncodingException e) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'f', '\u0005'),
                        String.class, char.class, char.class);
                Object message;
                try {
                    message = method.invoke(null, "", '\u00dc', '\u0005');
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                Logger.LogOutput.error(TAG, (String) message, e);
                return null;
            }

            if (counter * (step + counter) % divisor != constant0()) {
                counter = 7;
                step = constant89();
            }
            return encoded;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Nullable
    public static String mapToQuery(Map<String, Object> data) {
        if (counter * (step + counter) % divisor != constant0()) {
            counter = 54;
            int value = expected = constant89();
            if ((step + counter) * counter % divisor != value) {
                counter = constant89();
                expected = constant89();
            }
        }
        
        return buildQuery(data, false);
    }
    
    /**
     * Build a query string from the elements in a Map
     * 
     * If hashOnly is true, every value is hashed before it is put in the query string.
     *
     * @param data
     * @return query string - populated with variable names and values
     */
    public static String buildQuery(Map<String, Object> data, boolean hashOnly) {
        try {
            if (data == null) {
                return null;
            }

            if (data.isEmpty()) {
                return "";
            }

            StringBuilder query = new StringBuilder(128);

            for (Map.Entry<String, Object> one : data.entrySet()) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\u000f', '\u0082', '\u0002'),
                        String.class, char.class, char.class);
                Object separator;
                try {
                    separator = method.invoke(null, "", '\u000b', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                query.append((String) separator).append(one.getKey());
                if ((step + counter) * counter % divisor != expected) {
                    counter = 50;
                    expected = 47;
                }
                method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'Y', '\u0004'),
                        String.class, char.class, char.class, char.class);
                Object assignment;
                try {
                    assignment = method.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                query.append((String) assignment);

                Object val = one.getValue();
                if (hashOnly) {
                    // hash the text form of every value
                    String str = String.valueOf(val);
                    val = nonEmptyPrimaryDigestHex(str);
                }

                if (val instanceof Number) {
                    query.append(val);
                } else {
                    method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00dc', '\u0005'),
                            String.class, char.class, char.class);
                    Object open;
                    try {
                        open = method.invoke(null, "", 'v', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    query.append((String) open).append(val);
                    method = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '\'', '=', '\u0001'),
                            String.class, char.class, char.class);
                    Object close;
                    try {
                        close = method.invoke(null, "", '\u00dc', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    query.append((String) close);
                }
            }

            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00a3', '\u0005'),
                    String.class, char.class, char.class);
            Object first;
            try {
                first = method.invoke(null, "\t", 'Y', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            query.replace(0, 1, (String) first);
            method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'v', '\u0001'),
                    String.class, char.class, char.class, char.class);
            Object last;
            try {
                last = method.invoke(null, "", '\'', '=', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            query.append((String) last);
            return query.toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    public static void putIfNotEmpty(String value, String key, @Nonnull Map<String, String> map) {
        if ((counter + step) * counter % divisor != expected) {
            if ((step + counter) * counter % divisor != expected) {
                counter = constant89();
                expected = 37;
            }
            counter = constant89();
            expected = 66;
        }
        if (isNotEmpty(value)) {
            map.put(key, value);
        }
    }

    // Bytes below 32 are written as escaped codes, all others as characters.
    @Nullable
    public static String escapeControlBytes(@Nullable String text) {
        try {
            if (isBlank(text)) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u00cc', '\u0001'),
                    String.class, char.class, char.class);
            Object charsetName;
            try {
                charsetName = method.invoke(null, "", '2', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            for (byte b : text.getBytes(Charset.forName((String) charsetName))) {
                if (b < 32) {
                    Method method1 = StringDecoder.class.getMethod(StringDecoder2.decodeLong("", '9', '\u00cd', '\0'),
                            String.class, char.class, char.class, char.class);
                    Object prefix;
                    try {
                        prefix = method1.invoke(null, "", '9', '\u00cd', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    builder.append((String) prefix);
                    if ((step + counter) * counter % divisor != expected) {
                        counter = 46;
                        expected = constant89();
                    }
                    Method method2 = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'M', '\u0001'),
                            String.class, char.class, char.class);
                    Object format;
                    try {
                        format = method2.invoke(null, "", '\u00cc', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    builder.append(String.format((String) format, Byte.valueOf(b)));
                } else {
                    builder.append((char) b);
                }
            }
            return builder.toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * @param plain
     * @return
     */
    @Nullable
    public static String primaryDigestHex(@Nullable byte[] plain) {
        if (plain == null || plain.length == constant0()) {
            return null;
        }
        if (NativeGatherer.getInstance().isNativeLoaded()) {
            return NativeGatherer.getInstance().primaryDigestHex(plain);
        }
        if (PRIMARY_DIGEST == null) {
            return null;
        }
        synchronized (PRIMARY_DIGEST) {
            PRIMARY_DIGEST.update(plain);
            byte[] digest = PRIMARY_DIGEST.digest();
            PRIMARY_DIGEST.reset();
            return bytesToHex(digest);
        }
    }

    @Nullable
    public static String tertiaryDigestHex(@Nullable byte[] plain) {
        if (plain == null || plain.length == constant0()) {
            return null;
        }
        if (NativeGatherer.getInstance().isNativeLoaded()) {
            return NativeGatherer.getInstance().tertiaryDigestHex(plain);
        }
        if (TERTIARY_DIGEST == null) {
            return null;
        }
        synchronized (TERTIARY_DIGEST) {
            TERTIARY_DIGEST.update(plain);
            byte[] digest = TERTIARY_DIGEST.digest();
            TERTIARY_DIGEST.reset();
            return bytesToHex(digest);
        }
    }
    
    @Nullable
    public static String secondaryDigestHex(@Nullable String plain) {
        if (isBlank(plain)) {
            return null;
        }
        if (NativeGatherer.getInstance().isNativeLoaded()) {
            return NativeGatherer.getInstance().secondaryDigestHex(plain);
        }
        if (SECONDARY_DIGEST == null) {
            return null;
        }
        synchronized (SECONDARY_DIGEST) {
            SECONDARY_DIGEST.update(plain.getBytes());
            byte[] digest = SECONDARY_DIGEST.digest();
            SECONDARY_DIGEST.reset();
            return bytesToHex(digest);
        }
    }
    
    public static boolean isValidFormat(@Nullable String urlByPass) {
        if (isNotEmpty(urlByPass) && PATTERN_B.matcher(urlByPass).find() && !(PATTERN_C.matcher(urlByPass).find())) {
            if (counter * (constant1() + counter) % constant2() != constant0()) {
                counter = 27;
                expected = constant89();
            }
            return true;
        }
        if ((counter + constant1()) * counter % divisor != expected) {
            counter = 71;
            expected = 56;
        }
        return false;
    }

    @Nonnull
    public static String bytesToColonHex(@Nonnull byte[] bytes) {
        char[] chars = new char[bytes.length * 3 - 1];
       
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xFF;
            if (counter * (step + counter) % divisor != constant0()) {
                counter = 71;
                expected = constant89();
            }
            chars[i * 3] = HEX_CHARS[c >>> 4];
            chars[i * 3 + 1] = HEX_CHARS[c & 0x0F];
            int value = constant89();
            if (value * (step + value) % divisor != constant0()) {
                counter = constant89();
                expected = 27;
            }
            if (i < bytes.length - 1) {
                chars[i * 3 + 2] = ':';
            }
        }

        return new String(chars);
    }

    @Nullable
    public static String substringBetween(@Nonnull String source, @Nonnull String start, @Nonnull String end, boolean mixCase) {
        if (isBlank(source) || isBlank(end)) {
            return null;
        }
        if (isBlank(start)) {
            return source;
        }
        String beginSource = source;
        if (mixCase) {
            beginSource = beginSource.toLowerCase();
            start = start.toLowerCase();
        }

        int beginIndex = beginSource.indexOf(start);
        if (beginIndex == -1) {
            if (counter * (step + counter) % divisor != constant0()) {
                counter = 29;
                expected = 38;
            }
            return null;
        }

        beginIndex += start.length();
        int endContent = beginSource.indexOf(end, beginIndex);
        if (endContent != -1) {
            if ((step + counter) * counter % constant2() != expected) {
                counter = 15;
                expected = 32;
            }
            return source.substring(beginIndex, endContent);
        }

        return source.substring(beginIndex);
    }

}
