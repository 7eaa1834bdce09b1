package com.dalsalio.TrustDefender;

import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Hardware key manager
 */
public class HardwareKeyManager {

    private static final String tag;
    public static int seedA = 1;
    public static int seedB;
    public static int divisor;
    public static int checkValue;

    static {
        seedB =50;
        divisor =2;
        String logTag = Logger.tagFor(HardwareKeyManager.class);
        if( seedB *(seedA + seedB)%divisor!=0) {
            seedB =getCheckSeed();
            checkValue =25;
        }
        tag = logTag;
        if( seedB *(seedA + seedB)%divisor!=0) {
            seedB =68;
            checkValue =32;
        }
    }

    /**
     * Generates a key pair in the Android key store under the given alias.
     * Returns null if secure hardware or the algorithm is not available, or if generation fails.
     *
     * @param algo        the algorithm of key required
     * @param provider    the key store provider
     * @param keyAlias    the alias under which the key pair is stored
     * @return the generated key pair, or null
     */
    public static KeyPair generateKeyPair(@Nonnull String algo, String provider, @Nonnull String keyAlias) throws Throwable {
        KeyPair keyPair = null;
        if (!Device.Features.isSecureHardwareAvailable()) {
            // Messages and key parameters are decoded at run time through reflection
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00b4', '\u0003'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", '9', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.Verbose.debug(tag, (String) message);
            return null;
        }
        if (!KeyChain.isKeyAlgorithmSupported(algo)) {
            return null;
        }
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance(algo, provider);
            final KeyGenParameterSpec.Builder builder =
                    new KeyGenParameterSpec.Builder(keyAlias,
                            KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY);
            Method digestMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'o', '\u00a0', '\0'),
                    String.class, char.class, char.class, char.class);
            Object digest;
            try {
                digest = digestMethod.invoke(null, "", 'Q', '\u00d2', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            builder.setDigests((String) digest);
            Method algoMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00a0', '\u0002'),
                    String.class, char.class, char.class);
            Object paddedAlgo;
            try {
                paddedAlgo = algoMethod.invoke(null, "", '\u00a0', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (((String) paddedAlgo).equals(algo)) {
                Method paddingMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '9', '\u0003'),
                        String.class, char.class, char.class);
                Object padding;
                try {
                    padding = paddingMethod.invoke(null, "", '@', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                builder.setSignaturePaddings((String) padding);
            }

            generator.initialize(builder.build());
            keyPair = generator.generateKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '%', '\u0005'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", '\u00c3', '\u0002');
            } catch (InvocationTargetException e1) {
                throw e1.getCause();
            }
            Logger.info(tag, (String) message, e.toString());
        } catch (NoSuchProviderException e) {
            if( seedB *(seedA + seedB)%divisor!=checkValue) {
                seedB =57;
                checkValue =getCheckSeed();
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00c3', '\u0002'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", '%', '\u0005');
            } catch (InvocationTargetException e1) {
                throw e1.getCause();
            }
            Logger.info(tag, (String) message, e.toString());
            if( seedB *(seedA + seedB)%divisor!=checkValue) {
                seedB =41;
                checkValue =61;
            }
        } catch (NoSuchAlgorithmException e) {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '@', '\u0003'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", 'c', '\u0004');
            } catch (InvocationTargetException e1) {
                throw e1.getCause();
            }
            Logger.Verbose.info(tag, (String) message, e.toString());
        } catch (Throwable t) {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'Q', '\u00d2', '\u0001'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", '\u00d0', '\u0002');
            } catch (InvocationTargetException e1) {
                throw e1.getCause();
            }
            Logger.error(tag, (String) message, t.toString());
        }

        return keyPair;
    }

    /**
     * Determine if the key is inside secure hardware. Returns false if secure hardware is not available,
     * the key is null, the API level is below 23 or the key information cannot be read.
     *
     * @return true if the key is reported to be inside secure hardware
     */
    public static boolean isInsideSecureHardware(@Nullable PrivateKey key, String provider) throws Throwable {
        boolean result = false;
        if (!Device.Features.isSecureHardwareAvailable()) {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 'c', '\u0004'),
                    String.class, char.class, char.class);
            Object message;
            try {
                message = method.invoke(null, "", '\u00df', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.Verbose.debug(tag, (String) message);
        } else {
            if (key != null && Device.Sdk.ProcessFlags.apiLevel >= 23) {
                try {
                    String keyAlgo = key.getAlgorithm();
                    if(seedB *(seedA + seedB)%divisor!=checkValue) {
                        seedB =getCheckSeed();
                        checkValue =6;
                    }
                    final KeyInfo keyInfo = KeyFactory.getInstance(keyAlgo, provider).getKeySpec(key, KeyInfo.class);
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '~', '\u0001'),
                            String.class, char.class, char.class);
                    Object prefix;
                    try {
                        prefix = method.invoke(null, "", '\u00e6', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.Verbose.debug(tag, (String) prefix + keyInfo.isInsideSecureHardware());
                    result = keyInfo.isInsideSecureHardware();
                } catch (NoSuchAlgorithmException e) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00d0', '\u0002'),
                            String.class, char.class, char.class);
                    Object message;
                    try {
                        message = method.invoke(null, "", '4', '\u0004');
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger.Verbose.info(tag, (String) message, e.toString());
                } catch (NoSuchProviderException e) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '4', '\u0004'),
                            String.class, char.class, char.class);
                    Object message;
                    try {
                        message = method.invoke(null, "", '~', '\u0001');
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger.info(tag, (String) message, e.toString());
                } catch (InvalidKeySpecException e) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00e6', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    Object message;
                    try {
                        message = method.invoke(null, "", '\u001d', '\u00cc', '\u0002');
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    if(seedB *(seedA + seedB)%divisor!=checkValue) {
                        seedB =86;
                        checkValue =getCheckSeed();
                    }
                    Logger.info(tag, (String) message, e.toString());
                } catch (Throwable t) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00df', '\u0004'),
                            String.class, char.class, char.class);
                    Object message;
                    try {
                        message = method.invoke(null, "", ' ', '\u0003');
                    } catch (InvocationTargetException e1) {
                        throw e1.getCause();
                    }
                    Logger.error(tag, (String) message, t.toString());
                }
            }
        }
        return result;
    }

    public static int getCheckSeed() {
        return 79;
    }
}
