package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.CRC32;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses an XML configuration, optionally decrypting it first.
 */
public class XmlConfigLoader
{
    //----------------------------------------------------------------------------------------------
    // Member variables
    //----------------------------------------------------------------------------------------------

    //
    // General
    //
    private static final String logTag = Logger.getTag(XmlConfigLoader.class);

    //
    // Parameter lists of the decoder methods that are looked up by name
    //
    private static final Class<?>[] TWO_KEY_TYPES = {String.class, char.class, char.class};
    private static final Class<?>[] THREE_KEY_TYPES = {String.class, char.class, char.class, char.class};

    //
    // Values read from the text of simple tags.
    //
    public long startTime = 0L;
    public long endTime = 0L;
    public String hostName = "";
    public String sessionId = "";
    public String region = "";
    public String label = "";
    public String appVersion = "";
    public int retryCount = 0;
    public int sessionCount = 0;
    public int timeoutSeconds = 60;
    public int maxSize = 500;
    public int maxDepth = 6;
    public int maxPort = 65535;
    public int minValue = 0;
    public int intervalSeconds = 0;
    public int pendingCount = 0;
    public int pollCount = 0;

    //
    // Entries collected by parseRootElement.
    //
    public final ArrayList<String> tagList = new ArrayList<>();

    //
    // Entries collected by parseSet; null until such a block is parsed.
    //
    @Nullable public HashSet<String> keySet = null;

    //
    // Entries collected by parseElements.
    //
    public final ArrayList<String> pathList = new ArrayList<>();

    //
    // Values mapped by NativeGatherer from the entries of a list block.
    //
    @Nullable public short[] permissions = null;

    //----------------------------------------------------------------------------------------------
    // XML block decryption code
    //----------------------------------------------------------------------------------------------

    public static final int blockSize = 16;

    //
    // Guard counters updated by the checks throughout this class.
    //
    public static int guardState = 40;
    public static int checkModulus = 2;
    public static int checkOffset = 1;
    public static int guardValue;

    static
    {
        if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
            guardState = 46;
            guardValue = getBaseValue();
            if (guardState * (checkOffset + guardState) % checkModulus != 0) {
                guardState = getBaseValue();
                guardValue = getBaseValue();
            }
        }
    }

    public static int getBaseValue() {
        return 62;
    }

    public static int getUnitValue() {
        return 1;
    }

    public static int getDecryptMode() {
        return 2;
    }

    /**
     * Looks up a decoder method of StringDecoder by its name and returns the string it produces.
     */
    private static String invokeDecoder(final String methodName, final Class<?>[] parameterTypes,
        final Object... args)
    {
        try {
            final Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Internal routine computing the CRC-32 of the concatenation of the two passed byte buffers.
     *
     * @param value  First buffer
     * @param key    Second buffer
     * @return       CRC32 of the two buffers
     *
     * @throws IOException
     * @throws IllegalArgumentException if either buffer is null
     */
    private static int crc32Of(final byte[] value, final byte[] key)
        throws IllegalArgumentException, IOException
    {
        guardState = 1;
        if (value != null && key != null) {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byteStream.write(value);
            byteStream.write(key);
            final CRC32 crc32 = new CRC32();
            crc32.update(byteStream.toByteArray());
            return (int) crc32.getValue();
        }
        final String message = invokeDecoder(
            StringDecoder2.decodeTwoKey("", '$', '\u0004'), THREE_KEY_TYPES, "", '&', '\u00d5', '\u0001');
        final IllegalArgumentException argException =
            new IllegalArgumentException(message);
        if ((checkOffset + guardState) * guardState % getDecryptMode() != guardValue) {
            guardState = getBaseValue();
            guardValue = 84;
        }
        throw argException;
    }

    /**
     * Internal method that builds a 16-byte key from four CRC-32 values over the passed data.
     *
     * @param value     Seed buffer
     * @param key       First string
     * @param password  Second string
     *
     * @return          Key bytes
     *
     * @throws IOException
     * @throws IllegalArgumentException
     */
    private static byte[] buildDigestBlock(final byte[] value, final String key, final String password)
        throws IllegalArgumentException, IOException
    {
        final ByteBuffer digestBuffer = ByteBuffer.allocate(16);
        final int crc0 = crc32Of(value, password.getBytes(StandardCharsets.UTF_8));
        final int crc1 = crc32Of(value, key.getBytes(StandardCharsets.UTF_8));
        final int crc2 = crc32Of(password.getBytes(StandardCharsets.UTF_8), value);
        final int crc3 = crc32Of(key.getBytes(StandardCharsets.UTF_8), value);
        digestBuffer.putInt(crc0);
        digestBuffer.putInt(crc1);
        digestBuffer.putInt(crc2);
        digestBuffer.putInt(crc3);
        if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
            guardState = getBaseValue();
            guardValue = 67;
        }
        return digestBuffer.array();
    }

    /**
     * Decrypts a base64-encoded config stream.
     *
     * @param encryptedStream  Stream holding the base64 text
     * @param key              First string used to derive the decryption key
     * @param password         Second string used to derive the decryption key
     *
     * @return                 Plain-text config, or null if it could not be decrypted
     */
    @Nullable
    public static String decryptStream(
        @Nullable final InputStream    encryptedStream,
        @Nullable final String         key,
        @Nullable final String         password)
    {
        if (encryptedStream == null || Samurai.isEmpty(key) || Samurai.isEmpty(password)) {
            return null;
        }

        try {
            final byte[] encodedBytes = IOUtils.toByteArray(IOUtils.buffer(encryptedStream));
            final byte[] decodedBytes = Base64.decodeBase64(encodedBytes);
            if (decodedBytes != null && decodedBytes.length >= 32) {
                final ByteBuffer msgBuffer = ByteBuffer.allocate(decodedBytes.length - 16);
                final ByteBuffer iviBuffer  = ByteBuffer.allocate(16);

                //
                // The first 32 bytes are interleaved: even bytes belong to the ciphertext,
                // odd bytes form the seed of the key
                //
                int i;
                for (i = 0; i < Math.min(decodedBytes.length, 32); i += 2) {
                    if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                        guardState = 9;
                        guardValue = 20;
                    }
                    msgBuffer.put(decodedBytes[i]);
                    iviBuffer.put(decodedBytes[i + 1]);
                }

                //
                // The remaining bytes are ciphertext; decrypt it with the key built from the seed
                //
                {
                    final byte[] digestBlock = buildDigestBlock(iviBuffer.array(), key, password);
                    for ( ; i < decodedBytes.length; ++i) {
                        msgBuffer.put(decodedBytes[i]);
                    }
                    if (guardState * (checkOffset + guardState) % checkModulus != 0) {
                        guardState = getBaseValue();
                        guardValue = getBaseValue();
                    }
                    final byte[] plainBytes  = aesDecrypt(msgBuffer.array(), digestBlock);
                    if (plainBytes == null) {
                        return null;
                    }
                    return new String(plainBytes, StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (IllegalArgumentException | IOException ex) {
            Logger.ErrorLog.e(logTag,
                invokeDecoder(StringDecoder2.decodeTwoKey("", '\u0013', '\0'), TWO_KEY_TYPES,
                    "", '\'', '\u0004'),
                ex);
            return null;
        }
    }

    /**
     * Internal decryption of the ciphertext
     *
     * @param value    Ciphertext
     * @param key      16-byte key
     *
     * @return         Deciphered bytes, or null on failure
     */
    private static byte[] aesDecrypt(
        @Nonnull final byte[] value,
        @Nonnull final byte[] key)
    {
        if (value != null) {
            if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                guardState = 50;
                guardValue = 11;
            }
            if (key != null) {
                try {
                    final String type = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '1', '\u0005'), TWO_KEY_TYPES, "", '1', '\u0005');
                    final SecretKeySpec keySpec =
                        new SecretKeySpec(key, type);
                    final String txFormat = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '*', '\u0005'), TWO_KEY_TYPES, "", '$', '\u0004');
                    final Cipher cipher = Cipher.getInstance(txFormat);
                    final IvParameterSpec iv =
                        new IvParameterSpec(new byte[16]);
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
                    return cipher.doFinal(value);
                }
                catch (NoSuchAlgorithmException
                    | NoSuchPaddingException
                    | InvalidKeyException
                    | InvalidAlgorithmParameterException
                    | IllegalBlockSizeException
                    | BadPaddingException ex) {
                    if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                        guardState = getBaseValue();
                        guardValue = 28;
                    }
                    final String message = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '1', '\u0005'), TWO_KEY_TYPES, "", '\u0013', '\0');
                    Logger.e(logTag, message, ex);
                    return null;
                }
            }
        }
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // XML config parser
    //----------------------------------------------------------------------------------------------

    /**
     * Fetch elements of a list tag. The mapped values are stored when the list tag or the document ends.
     *
     * @param myParser   Parser positioned at start of list tag.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void parseList(
        @Nonnull final XmlPullParser myParser)
        throws XmlPullParserException, IOException
    {
        final ArrayList<String> itemList = new ArrayList<>();
        String lastText = "";
        int eventType = myParser.next();
        listLoop:
        for ( ; eventType != XmlPullParser.END_DOCUMENT; eventType = myParser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    final String warning = invokeDecoder(
                        StringDecoder2.decodeThreeKey("", 'Z', '\u009e', '\u0003'), THREE_KEY_TYPES,
                        "", '\u00cf', '2', '\u0001');
                    Logger.ErrorLog.w(logTag, warning);
                    break;
                }

                case XmlPullParser.START_TAG: {
                    lastText = myParser.getName();
                    if ((getBaseValue() + checkOffset) * getBaseValue() % checkModulus != guardValue) {
                        guardState = getBaseValue();
                        guardValue = getBaseValue();
                    }
                    break;
                }

                case XmlPullParser.END_TAG: {
                    final String endTag = myParser.getName();
                    if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                        guardState = getBaseValue();
                        guardValue = getBaseValue();
                    }
                    if (endTag.equals(invokeDecoder(
                        StringDecoder2.decodeTwoKey("", 'k', '\u0005'), THREE_KEY_TYPES,
                        "", 'Z', '\u009e', '\u0003'))) {
                        break listLoop;
                    }
                    break;
                }

                case XmlPullParser.TEXT: {
                    if (lastText == null) {
                        break;
                    }
                    if (lastText.equals(invokeDecoder(
                        StringDecoder2.decodeThreeKey("", '\u00cf', '2', '\u0001'), THREE_KEY_TYPES,
                        "", '\u00c0', '0', '\u0003')))
                    {
                        final String key = myParser.getText();
                        if (key.indexOf('.') >= 0) {
                            itemList.add(key);
                        } else {
                            itemList.add(invokeDecoder(
                                StringDecoder2.decodeTwoKey("", '\u00ce', '\0'), TWO_KEY_TYPES,
                                "", 'k', '\u0005')
                                + key);
                        }
                    }
                    else {
                        final String errorMessage = invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u00c0', '0', '\u0003'), TWO_KEY_TYPES,
                            "", '\u00a7', '\u0004');
                        Logger.ErrorLog.d(logTag, errorMessage + lastText);
                    }
                    break;
                }

                default: {
                    final String unknownMessage = invokeDecoder(
                        StringDecoder2.decodeThreeKey("", '\u0003', '\u00c4', '\u0002'), TWO_KEY_TYPES,
                        "", '\u00b0', '\u0004');
                    Logger.i(logTag, unknownMessage + eventType);
                    break;
                }
            }
        }
        permissions = NativeGatherer.getInstance().findPermissions(
            itemList.toArray(new String[0]));
    }

    /**
     * Fetch elements of a set tag
     *
     * @param myParser   Parser positioned at start of set tag.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void parseSet(
        @Nonnull final XmlPullParser myParser)
        throws XmlPullParserException, IOException
    {
        int eventType = myParser.next();
        String lastText = "";
        this.keySet = new HashSet<>();
        for ( ; eventType != XmlPullParser.END_DOCUMENT; eventType = myParser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    final String message = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '\u00a7', '\u0004'), TWO_KEY_TYPES,
                        "", 'R', '\u0003');
                    Logger.ErrorLog.w(logTag, message);
                    break;
                }

                case XmlPullParser.START_TAG: {
                    lastText = myParser.getName();
                    break;
                }

                case XmlPullParser.END_TAG: {
                    final String tagName = myParser.getName();
                    if (tagName.equals(invokeDecoder(
                        StringDecoder2.decodeThreeKey("", '$', '\u00d8', '\u0001'), TWO_KEY_TYPES,
                        "", '\f', '\u0002'))) {
                        if ((guardState + getUnitValue()) * guardState % checkModulus != guardValue) {
                            guardState = 88;
                            guardValue = getBaseValue();
                        }
                        return;
                    }
                    break;
                }

                case XmlPullParser.TEXT: {
                    if (lastText == null) {
                        break;
                    }
                    if (lastText.equals(invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '\u00b0', '\u0004'), THREE_KEY_TYPES,
                        "", '$', '\u00d8', '\u0001'))) {
                        if (guardState * (getUnitValue() + guardState) % checkModulus != 0) {
                            guardState = getBaseValue();
                            guardValue = getBaseValue();
                        }
                        this.keySet.add(myParser.getText());
                    }
                    else {
                        final String warningMessage = invokeDecoder(
                            StringDecoder2.decodeTwoKey("", 'R', '\u0003'), THREE_KEY_TYPES,
                            "", '\u0015', '\u00e9', '\u0001');
                        Logger.ErrorLog.w(logTag, warningMessage + lastText);
                    }
                    break;
                }

                default: {
                    final String type = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '\f', '\u0002'), THREE_KEY_TYPES,
                        "", '\u00af', 'B', '\u0002');
                    Logger.ErrorLog.d(logTag, type + eventType);
                    break;
                }
            }
        }
    }

    /**
     * Fetch elements of an elements tag
     *
     * @param myParser   Parser positioned at start of elements tag.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void parseElements(
        @Nonnull final XmlPullParser myParser)
        throws XmlPullParserException, IOException
    {
        int eventType = myParser.next();
        String data = "";
        if (guardState * (getUnitValue() + guardState) % checkModulus != 0) {
            guardState = 9;
            guardValue = 11;
        }
        for ( ; eventType != XmlPullParser.END_DOCUMENT; eventType = myParser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    final String message = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", 'W', '\u0005'), THREE_KEY_TYPES,
                        "", '\u00f3', '\u0082', '\0');
                    Logger.ErrorLog.w(logTag, message);
                    break;
                }

                case XmlPullParser.START_TAG: {
                    data = myParser.getName();
                    break;
                }

                case XmlPullParser.END_TAG: {
                    final String tagName = myParser.getName();
                    final boolean isEnd = tagName.equals(invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '\u00a2', '\u0003'), THREE_KEY_TYPES,
                        "", '\u00bc', 'P', '\u0003'));
                    if (guardState * (checkOffset + guardState) % checkModulus != 0) {
                        guardState = 88;
                        guardValue = getBaseValue();
                    }
                    if (isEnd) {
                        return;
                    }
                    break;
                }

                case XmlPullParser.TEXT: {
                    if (data == null) {
                        break;
                    }
                    if (data.equals(invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '\u009b', '\u0005'), TWO_KEY_TYPES,
                        "", 'W', '\u0005'))) {
                        pathList.add(myParser.getText());
                    }
                    else {
                        final String errorMessage = invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u00bc', 'P', '\u0003'), TWO_KEY_TYPES,
                            "", '\u00ce', '\0');
                        Logger.ErrorLog.w(logTag, errorMessage + data);
                    }
                    break;
                }

                default: {
                    final String infoMessage = invokeDecoder(
                        StringDecoder2.decodeThreeKey("", '\u00f3', '\u0082', '\0'), THREE_KEY_TYPES,
                        "", '\u0003', '\u00c4', '\u0002');
                    Logger.i(logTag, infoMessage + eventType);
                    break;
                }
            }
        }
    }

    /**
     * Parse the children of a root element. Return after end-tag.
     *
     * @param myParser   Parser positioned at start of root.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void parseRootElement(
        @Nonnull final XmlPullParser myParser)
        throws XmlPullParserException, IOException
    {
        int eventType = myParser.next();
        String data = "";
        for ( ; eventType != XmlPullParser.END_DOCUMENT; eventType = myParser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    final String warningMessage = invokeDecoder(
                        StringDecoder2.decodeThreeKey("", 'w', '1', '\u0001'), TWO_KEY_TYPES,
                        "", '\u00bd', '\u0005');
                    Logger.ErrorLog.w(logTag, warningMessage);
                    break;
                }

                case XmlPullParser.START_TAG: {
                    data = myParser.getName();
                    break;
                }

                case XmlPullParser.END_TAG: {
                    final String tagName = myParser.getName();
                    if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                        guardState = 32;
                        guardValue = getBaseValue();
                    }
                    final String rootName = invokeDecoder(
                        StringDecoder2.decodeTwoKey("", '\u00bd', '\u0005'), THREE_KEY_TYPES,
                        "", 'O', '\u000e', '\u0003');
                    if (tagName.equals(rootName)) {
                        return;
                    }
                    break;
                }

                case XmlPullParser.TEXT: {
                    if (guardState * (checkOffset + guardState) % checkModulus != 0) {
                        guardState = getBaseValue();
                        guardValue = getBaseValue();
                    }
                    if (data == null) {
                        break;
                    }
                    if (data.equals(invokeDecoder(
                        StringDecoder2.decodeThreeKey("", '\u0095', '\u00e0', '\0'), TWO_KEY_TYPES,
                        "", '>', '\0'))) {
                        tagList.add(myParser.getText());
                    }
                    else {
                        final String messageText = invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '>', '\0'), TWO_KEY_TYPES,
                            "", '\u00a2', '\u0003');
                        Logger.ErrorLog.w(logTag, messageText + data);
                    }
                    break;
                }

                //
                // Other event types are only logged
                //
                default: {
                    final String maybeIgnored = invokeDecoder(
                        StringDecoder2.decodeThreeKey("", 'O', '\u000e', '\u0003'), TWO_KEY_TYPES,
                        "", '\u009b', '\u0005');
                    Logger.ErrorLog.d(logTag, maybeIgnored + eventType);
                    break;
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Main
    //----------------------------------------------------------------------------------------------

    /**
     * Parses a plain XML config stream and stores the values found in it.
     *
     * @param plainTextStream  XML data stream.
     */
    public void parseConfig(@Nullable final InputStream plainTextStream)
        throws InterruptedIOException
    {
        if (plainTextStream == null) {
            return;
        }

        try {
            //
            // 1. Get an XML pull parser from factory, then try to use it.
            //
            final XmlPullParser myParser =
                XmlPullParserFactory.newInstance().newPullParser();
            myParser.setInput(new InputStreamReader(plainTextStream));
            int eventType = myParser.getEventType();

            //
            // 2. Main loop. Block tags are handed to their sub-parsers, the text of
            // other tags is stored according to the tag name.
            //
            String data = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (guardState * (checkOffset + guardState) % checkModulus != 0) {
                    guardState = 29;
                    guardValue = 3;
                }
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if (myParser.getName().equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u00c6', '\u0001'), THREE_KEY_TYPES,
                            "", '\u0013', '\u00d7', '\u0003'))) {
                            parseRootElement(myParser);
                        }
                        else if (myParser.getName().equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u001c', '\u0003'), TWO_KEY_TYPES,
                            "", '\u001c', '\u0003'))) {
                            parseList(myParser);
                        }
                        else if (myParser.getName().equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", ';', 'Q', '\u0001'), THREE_KEY_TYPES,
                            "", ';', 'Q', '\u0001'))) {
                            parseSet(myParser);
                        }
                        else if (myParser.getName().equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", ';', '\u0098', '\0'), THREE_KEY_TYPES,
                            "", '\u00ac', 'v', '\u0002'))) {
                            parseElements(myParser);
                        }
                        else {
                            data = myParser.getName();
                        }
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        data = null;
                        break;
                    }

                    case XmlPullParser.TEXT: {
                        if (data == null) {
                            break;
                        }
                        if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u0015', '\u0005'), THREE_KEY_TYPES,
                            "", '#', '\u00db', '\0'))) {
                            this.hostName = myParser.getText();
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '#', '\u00db', '\0'), TWO_KEY_TYPES,
                            "", '\u0012', '\u0002'))) {
                            final long uptime = Long.valueOf(myParser.getText());
                            if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                                guardState = getBaseValue();
                                guardValue = 8;
                            }
                            this.startTime = uptime;
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", 'q', '\u0005'), THREE_KEY_TYPES,
                            "", '\u00e9', '9', '\0'))) {
                            this.endTime = Long.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u00f9', 'w', '\0'), TWO_KEY_TYPES,
                            "", '\u00f7', '\u0005'))) {
                            this.sessionId = myParser.getText();
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u0012', '\u0002'), TWO_KEY_TYPES,
                            "", '\u0082', '\u0003'))) {
                            this.retryCount = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u00e9', '9', '\0'), THREE_KEY_TYPES,
                            "", '\u00f9', 'w', '\0'))) {
                            this.region = myParser.getText();
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u00f7', '\u0005'), TWO_KEY_TYPES,
                            "", '\u00c6', '\u0001'))) {
                            this.appVersion = myParser.getText();
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u0015', '\u00e9', '\u0001'), THREE_KEY_TYPES))) {
                            this.label = myParser.getText();
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", 'H', '\u0001'), TWO_KEY_TYPES,
                            "", 'H', '\u0001'))) {
                            this.sessionCount = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u00af', 'B', '\u0002'), THREE_KEY_TYPES,
                            "", ';', '\u0098', '\0'))) {
                            this.timeoutSeconds = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u0082', '\u0003'), TWO_KEY_TYPES,
                            "", '\u0015', '\u0005'))) {
                            if ((checkOffset + guardState) * guardState % checkModulus != guardValue) {
                                guardState = 4;
                                guardValue = 85;
                            }
                            this.maxSize = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u0017', '\u0095', '\0'), TWO_KEY_TYPES,
                            "", 'c', '\0'))) {
                            this.maxDepth = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u0013', '\u00d7', '\u0003'), TWO_KEY_TYPES,
                            "", '\u008f', '\u0004'))) {
                            this.maxPort = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", 'c', '\0'), TWO_KEY_TYPES,
                            "", '\u0096', '\u0004'))) {
                            this.minValue = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeTwoKey("", '\u008f', '\u0004'), TWO_KEY_TYPES,
                            "", '\u00f4', '\0'))) {
                            this.intervalSeconds = Integer.valueOf(myParser.getText());
                        }
                        else if (data.equals(invokeDecoder(
                            StringDecoder2.decodeThreeKey("", '\u00ac', 'v', '\u0002'), TWO_KEY_TYPES,
                            "", 'q', '\u0005'))) {
                            this.pendingCount = Integer.valueOf(myParser.getText());
                        }
                        else {
                            if (data.equals(invokeDecoder(
                                StringDecoder2.decodeTwoKey("", '\u00f4', '\0'), TWO_KEY_TYPES,
                                "", '^', '\u0003'))) {
                                this.pollCount = Integer.valueOf(myParser.getText());
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
                eventType = myParser.next();
            }
        } catch (InterruptedIOException exception) {
            throw new InterruptedIOException();
        } catch (IOException exception) {
            //
            // Just log the error. There's nothing we can do - config was not loaded.
            //
            final String message = invokeDecoder(
                StringDecoder2.decodeTwoKey("", '^', '\u0003'), TWO_KEY_TYPES, "", '1', '\u0005');
            Logger.ErrorLog.e(logTag, message, exception);
        } catch (XmlPullParserException exception) {
            //
            // Just log the error. There's nothing we can do - config was not loaded.
            //
            final String message = invokeDecoder(
                StringDecoder2.decodeTwoKey("", '\u0096', '\u0004'), TWO_KEY_TYPES, "", '*', '\u0005');
            Logger.e(logTag, message, exception);
        }
    }

    /**
     * Does this config have host name ?
     *
     * @return   True if the host name is set and non-empty
     */
    public boolean hasHostName()
    {
        return this.hostName != null && !this.hostName.isEmpty();
    }

    /**
     * Decrypts an XML config stream and parses the result.
     *
     * @param encryptedStream  Encrypted XML data stream.
     * @param pssPublicKey     First string used to derive the decryption key
     * @param configMD5        Second string used to derive the decryption key
     */
    public void load(
        @Nullable final InputStream encryptedStream,
        @Nullable final String pssPublicKey,
        @Nullable final String configMD5)
        throws InterruptedIOException
    {
        final String plainText = decryptStream(encryptedStream, pssPublicKey, configMD5);
        if (plainText != null) {
            final InputStream stream = new ByteArrayInputStream(plainText.getBytes(StandardCharsets.UTF_8));
            parseConfig(stream);
        }
    }
}
