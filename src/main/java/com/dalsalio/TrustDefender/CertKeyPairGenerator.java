package com.dalsalio.TrustDefender;

import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Calendar;

import javax.annotation.Nonnull;
import javax.security.auth.x500.X500Principal;

public class CertKeyPairGenerator {
    public static int moduloDivisor = 2;
    public static int stateOffset;
    public static int stateKey;
    public static int altStateKey;
    private static final String logTag;

    static {
        stateKey = 67;
        stateOffset = 1;
        int key = stateKey;
        // Opaque state updates; they do not affect the result
        if (key * (getUnitValue() + key) % moduloDivisor != 0) {
            stateKey = 92;
            altStateKey = getAltStateKey();
        }
        logTag = Logger.getLogTag(HardwareKeyManager.class);
    }

    public static int getUnitValue() {
        return 1;
    }

    public static KeyPair generateKeyPair(@Nonnull String algorithm, String provider, @Nonnull String alias,
            @Nonnull String cn, @Nonnull BigInteger serial, @Nonnull Calendar notBefore, @Nonnull Calendar notAfter,
            boolean requireUserAuth, boolean needsSIH, @Nonnull byte[] attestationChallenge) {
        try {
            boolean keyStoreAvailable = Device.Features.isKeyStoreAvailable();
            int key = stateKey;
            int offset = stateOffset;
            if ((offset + key) * key % moduloDivisor != altStateKey) {
                stateKey = getAltStateKey();
                altStateKey = 42;
            }
            if (!keyStoreAvailable) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", 'P', '\u0004'),
                        String.class, char.class, char.class, char.class);
                String message = (String) invokeDecoder(method, "", 'y', '\u009f', '\0');
                Logger.ErrorLog.d(logTag, message);
                return null;
            }
            if (!KeyChain.isKeyAlgorithmSupported(algorithm)) {
                return null;
            }
            try {
                KeyPairGenerator keyGen = KeyPairGenerator.getInstance(algorithm, provider);
                // purpose 4 = sign
                KeyGenParameterSpec.Builder keyBuilder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN);
                String[] digests = new String[1];
                Method digestMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeLong("", 'L', '\u008b', '\0'),
                        String.class, char.class, char.class, char.class);
                digests[0] = (String) invokeDecoder(digestMethod, "", 'L', '\u008b', '\0');
                KeyGenParameterSpec.Builder digestBuilder = keyBuilder.setDigests(digests)
                        .setCertificateSerialNumber(serial);
                StringBuilder subject = new StringBuilder();
                Method subjectMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeLong("", '6', '\u00b8', '\0'),
                        String.class, char.class, char.class);
                String subjectPrefix = (String) invokeDecoder(subjectMethod, "", '\u00a7', '\u0003');
                String subjectName = subject.append(subjectPrefix).append(cn).toString();
                KeyGenParameterSpec.Builder spec = digestBuilder.setCertificateSubject(new X500Principal(subjectName))
                        .setCertificateNotBefore(notBefore.getTime())
                        .setCertificateNotAfter(notAfter.getTime());
                if (Device.OsBuild.Version.SDK_INT >= 24) {
                    AttestationSpecHelper.applyAttestationChallenge(spec, attestationChallenge);
                }
                Method algorithmMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeShort("", '\u00a7', '\u0003'),
                        String.class, char.class, char.class);
                String paddedAlgorithm = (String) invokeDecoder(algorithmMethod, "", 'P', '\u0004');
                if (paddedAlgorithm.equals(algorithm)) {
                    int currentKey = stateKey;
                    if ((stateOffset + currentKey) * currentKey % moduloDivisor != altStateKey) {
                        stateKey = 15;
                        altStateKey = getAltStateKey();
                    }
                    String[] paddings = new String[1];
                    Method paddingMethod = StringDecoder.class.getMethod(
                            StringDecoder2.decodeLong("", 'y', '\u009f', '\0'),
                            String.class, char.class, char.class);
                    paddings[0] = (String) invokeDecoder(paddingMethod, "", '\\', '\u0001');
                    spec.setSignaturePaddings(paddings);
                }
                if (requireUserAuth) {
                    spec.setUserAuthenticationRequired(true);
                    spec.setUserAuthenticationValidityDurationSeconds(60);
                }
                keyGen.initialize(spec.build());
                KeyPair result = keyGen.generateKeyPair();
                if (result != null && needsSIH
                        && !HardwareKeyManager.isInsideSecureHardware(result.getPrivate(), provider)) {
                    return null;
                }
                return result;
            } catch (InvalidAlgorithmParameterException e) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u0012', '\u0005'),
                        String.class, char.class, char.class, char.class);
                String message = (String) invokeDecoder(method, "", '6', '\u00b8', '\0');
                Logger.i(logTag, message, e.toString());
                return null;
            } catch (NoSuchProviderException e) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\\', '\u0001'),
                        String.class, char.class, char.class);
                String message = (String) invokeDecoder(method, "", '\u0012', '\u0005');
                Logger.i(logTag, message, e.toString());
                return null;
            } catch (NoSuchAlgorithmException e) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", '\u007f', '\u0001'),
                        String.class, char.class, char.class);
                String message = (String) invokeDecoder(method, "", '\u007f', '\u0001');
                Logger.ErrorLog.i(logTag, message, e.toString());
                return null;
            } catch (NoSuchMethodException e) {
                // a missing decoder method is not logged, it propagates
                throw e;
            } catch (Throwable e) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShort("", ' ', '\u0003'),
                        String.class, char.class, char.class);
                String message = (String) invokeDecoder(method, "", ' ', '\u0003');
                Logger.e(logTag, message, e.toString());
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static int getAltStateKey() {
        return 97;
    }

    private static Object invokeDecoder(Method method, Object... args) throws Throwable {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
