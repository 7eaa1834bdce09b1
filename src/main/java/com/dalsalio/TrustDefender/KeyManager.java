package com.dalsalio.TrustDefender;

import android.content.Context;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.security.auth.x500.X500Principal;

public class KeyManager
{

    public static int offset;
    public static int divisor = 2;
    private static String seedA;
    public static int guardValue;
    public static int counter;
    private static String seedB;
    private static String seedC;
    private static final String logTag;
    public static long keyCreationMillis;
    @Nullable
    private static String keyIdentifier;
    @Nullable
    private static PublicKey publicKey;
    @Nullable
    public static PrivateKey privateKey;
    private static boolean keyStoreUnusable;

    public static int getCheckValue()
    {
        return 14;
    }

    public static int getBaseValue()
    {
        return 1;
    }

    public static boolean isAvailable(@Nonnull ConfigHolder.ContextHolder contextHolder)
    throws Throwable
    {
        if(keyStoreUnusable)
        {
            // obfuscation guard, only updates the counter fields
            int current = counter;
            if(current * (offset + current) % divisor != 0)
            {
                counter = getCheckValue();
                guardValue = getCheckValue();
            }
            return false;
        }
        return prepareKeyStore(contextHolder.context);
    }

    private static boolean prepareKeyStore(@Nonnull Context context)
    throws Throwable
    {
        if(!Device.Features.hasKeyChain())
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '.', 'k', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u0017', '?', '\u0003'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.ErrorLog.d(logTag, (String)message);
            return false;
        }
        if(keyStoreUnusable)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00f8', '\u0098', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '?', '^', '\u0001'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.ErrorLog.d(logTag, (String)message);
            return false;
        }
        if(privateKey != null && publicKey != null)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '?', '^', '\u0001'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '4', '\u0004'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.ErrorLog.d(logTag, (String)message);
            return true;
        }
        Method keyStoreTypeMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00aa', '\u0004'), new Class[] {
            String.class, Character.TYPE, Character.TYPE, Character.TYPE
        });
        Object keyStoreTypeArgs[] = {"", '\u00f8', '\u0098', '\u0003'};
        try
        {
            Object keyStoreTypeResult;
            try
            {
                keyStoreTypeResult = keyStoreTypeMethod.invoke(null, keyStoreTypeArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String keyStoreType = (String)keyStoreTypeResult;
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null);
            Method aliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'v', '\u00c0', '\u0001'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object aliasArgs[] = {"", '\u00b8', '\u0004'};
            Object aliasResult;
            try
            {
                aliasResult = aliasMethod.invoke(null, aliasArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String alias = (String)aliasResult;
            Key key = keyStore.getKey(alias, null);
            if(key != null && key instanceof PrivateKey)
            {
                Method existingMessageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00c7', '\u0004'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object existingMessageArgs[] = {"", '\u00fd', '\u0004'};
                Object existingMessage;
                try
                {
                    existingMessage = existingMessageMethod.invoke(null, existingMessageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Logger.ErrorLog.d(logTag, (String)existingMessage);
                PrivateKey existingKey = (PrivateKey)key;
                Method checkAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '!', '\u0003'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object checkAliasArgs[] = {"", '\u009f', 'i', '\0'};
                Object checkAlias;
                try
                {
                    checkAlias = checkAliasMethod.invoke(null, checkAliasArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                if(!verifyKeyAccess(existingKey, (String)checkAlias))
                {
                    Method unboundMessageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00f0', 'Q', '\u0002'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object unboundMessageArgs[] = {"", '\u00c0', '\u0002'};
                    Object unboundMessage;
                    try
                    {
                        unboundMessage = unboundMessageMethod.invoke(null, unboundMessageArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    Logger.ErrorLog.d(logTag, (String)unboundMessage);
                    keyStoreUnusable = true;
                    return false;
                }
                Method certificateAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00a3', '\u0005'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object certificateAliasArgs[] = {"", '\u007f', '\u0002'};
                Object certificateAlias;
                try
                {
                    certificateAlias = certificateAliasMethod.invoke(null, certificateAliasArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                publicKey = keyStore.getCertificate((String)certificateAlias).getPublicKey();
                privateKey = existingKey;
            } else
            {
                Method newKeyMessageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00fd', '\u0004'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object newKeyMessageArgs[] = {"", '\u00e0', 't', '\u0002'};
                Object newKeyMessage;
                try
                {
                    newKeyMessage = newKeyMessageMethod.invoke(null, newKeyMessageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Logger.ErrorLog.d(logTag, (String)newKeyMessage);
                Method algorithmMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u009f', 'i', '\0'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object algorithmArgs[] = {"", '\r', '\u0091', '\u0002'};
                Object algorithm;
                try
                {
                    algorithm = algorithmMethod.invoke(null, algorithmArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Method providerMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00c0', '\u0002'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object providerArgs[] = {"", 'j', '\0'};
                Object provider;
                try
                {
                    provider = providerMethod.invoke(null, providerArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Method newAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u007f', '\u0002'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object newAliasArgs[] = {"", '\u00a6', '\u0003'};
                Object newAlias;
                try
                {
                    newAlias = newAliasMethod.invoke(null, newAliasArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                KeyPair keyPair = generateKeyPair((String)algorithm, context, (String)provider, (String)newAlias);
                boolean usable = false;
                if(keyPair != null)
                {
                    PrivateKey generatedKey = keyPair.getPrivate();
                    Method checkAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00e0', 't', '\u0002'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object checkAliasArgs[] = {"", 'Z', '\u0001'};
                    Object checkAlias;
                    try
                    {
                        checkAlias = checkAliasMethod.invoke(null, checkAliasArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    usable = verifyKeyAccess(generatedKey, (String)checkAlias);
                }
                if(!usable)
                {
                    // first key could not be used, retry with a second set of parameters
                    Method fallbackMessageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\r', '\u0091', '\u0002'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object fallbackMessageArgs[] = {"", '>', '\u0002'};
                    Object fallbackMessage;
                    try
                    {
                        fallbackMessage = fallbackMessageMethod.invoke(null, fallbackMessageArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    Logger.ErrorLog.d(logTag, (String)fallbackMessage);
                    Method fallbackAlgorithmMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 'j', '\0'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object fallbackAlgorithmArgs[] = {"", '\u00c7', '\u0004'};
                    Object fallbackAlgorithm;
                    try
                    {
                        fallbackAlgorithm = fallbackAlgorithmMethod.invoke(null, fallbackAlgorithmArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    Method fallbackProviderMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00a6', '\u0003'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE
                    });
                    Object fallbackProviderArgs[] = {"", 'c', 'x', '\0'};
                    Object fallbackProvider;
                    try
                    {
                        fallbackProvider = fallbackProviderMethod.invoke(null, fallbackProviderArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    Method fallbackAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 'Z', '\u0001'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object fallbackAliasArgs[] = {"", '\u000e', '\u0001'};
                    Object fallbackAlias;
                    try
                    {
                        fallbackAlias = fallbackAliasMethod.invoke(null, fallbackAliasArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    keyPair = generateKeyPair((String)fallbackAlgorithm, context, (String)fallbackProvider, (String)fallbackAlias);
                    if(keyPair != null)
                    {
                        PrivateKey generatedKey = keyPair.getPrivate();
                        int current = counter;
                        if(current * (offset + current) % divisor != 0)
                        {
                            counter = 91;
                            guardValue = getCheckValue();
                        }
                        Method checkAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'c', 'x', '\0'), new Class[] {
                            String.class, Character.TYPE, Character.TYPE, Character.TYPE
                        });
                        Object checkAliasArgs[] = {"", '\u009a', 'T', '\u0002'};
                        Object checkAlias;
                        try
                        {
                            checkAlias = checkAliasMethod.invoke(null, checkAliasArgs);
                        }
                        catch(InvocationTargetException wrapped)
                        {
                            throw wrapped.getCause();
                        }
                        usable = verifyKeyAccess(generatedKey, (String)checkAlias);
                    }
                    if(!usable)
                    {
                        Method failureMessageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '4', '\u0004'), new Class[] {
                            String.class, Character.TYPE, Character.TYPE
                        });
                        Object failureMessageArgs[] = {"", '\u00a3', '\u0005'};
                        Object failureMessage;
                        try
                        {
                            failureMessage = failureMessageMethod.invoke(null, failureMessageArgs);
                        }
                        catch(InvocationTargetException wrapped)
                        {
                            throw wrapped.getCause();
                        }
                        Logger.ErrorLog.d(logTag, (String)failureMessage);
                        keyStoreUnusable = true;
                        return false;
                    }
                }
                privateKey = keyPair.getPrivate();
                publicKey = keyPair.getPublic();
            }
            if(privateKey == null)
            {
                return false;
            }
            Method idPrefixMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00c8', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object idPrefixArgs[] = {"", '\u00f0', 'Q', '\u0002'};
            Object idPrefixResult;
            try
            {
                idPrefixResult = idPrefixMethod.invoke(null, idPrefixArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String idPrefix = (String)idPrefixResult;
            Method defaultAlgorithmMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00ef', '\u0001'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object defaultAlgorithmArgs[] = {"", '\u00ed', '<', '\0'};
            Object defaultAlgorithmResult;
            try
            {
                defaultAlgorithmResult = defaultAlgorithmMethod.invoke(null, defaultAlgorithmArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String defaultAlgorithm = (String)defaultAlgorithmResult;
            int current = counter;
            if(current * (offset + current) % divisor != 0)
            {
                counter = 1;
                guardValue = getCheckValue();
            }
            String algorithmName;
            if(!defaultAlgorithm.equalsIgnoreCase(privateKey.getAlgorithm()))
            {
                algorithmName = privateKey.getAlgorithm();
            } else
            {
                Method algorithmNameMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u000e', '\u0001'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object algorithmNameArgs[] = {"", '0', '\u0003'};
                Object algorithmNameResult;
                try
                {
                    algorithmNameResult = algorithmNameMethod.invoke(null, algorithmNameArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                algorithmName = (String)algorithmNameResult;
            }
            keyIdentifier = idPrefix.concat(algorithmName).toLowerCase(Locale.US);
            Method creationAliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00a9', 'o', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object creationAliasArgs[] = {"", '\u00ef', '\u0001'};
            Object creationAlias;
            try
            {
                creationAlias = creationAliasMethod.invoke(null, creationAliasArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            keyCreationMillis = keyStore.getCreationDate((String)creationAlias).getTime();
            return true;
        }
        catch(IOException ioException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u0017', '?', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u00a9', 'o', '\u0003'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.i(logTag, (String)message, ioException.toString());
            return false;
        }
        catch(CertificateException certificateException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00b8', '\u0004'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u009d', '^', '\u0002'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.i(logTag, (String)message, certificateException.toString());
            return false;
        }
        catch(NoSuchAlgorithmException noSuchAlgorithmException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u009a', 'T', '\u0002'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u0096', '\0'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.i(logTag, (String)message, noSuchAlgorithmException.toString());
            return false;
        }
        catch(KeyStoreException keyStoreException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00ed', '<', '\0'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u007f', '\u0002'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String details[] = new String[1];
            int current = counter;
            if((offset + current) * current % divisor != guardValue)
            {
                counter = getCheckValue();
                guardValue = 70;
            }
            details[0] = keyStoreException.toString();
            Logger.i(logTag, (String)message, details);
            return false;
        }
        catch(UnrecoverableEntryException unrecoverableEntryException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '0', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '~', '\0'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.i(logTag, (String)message, unrecoverableEntryException.toString());
            return false;
        }
        catch(Throwable throwable)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '>', '\u0002'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u00d1', '\u0002'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.e(logTag, (String)message, throwable.toString());
            return false;
        }
    }

    public static KeyPair generateKeyPair(@Nonnull String algorithm, @Nonnull Context context, String provider, String alias)
    throws Throwable
    {
        if(!KeyChain.isKeyAlgorithmSupported(algorithm))
        {
            return null;
        }
        try
        {
            if(Device.Features.hasHardwareKeyStore())
            {
                return HardwareKeyManager.generateKeyPair(algorithm, provider, alias);
            }
            if(Device.Sdk.ProcessFlags.currentLevel < Device.Sdk.VersionCodes.keyStoreMinimum || Device.Sdk.ProcessFlags.currentLevel >= 23 || !Device.Features.supportsKeyChainBinding())
            {
                return null;
            }
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 99);
            KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context).setAlias(alias);
            Method subjectMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u009d', '^', '\u0002'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object subjectArgs[] = {"", 'c', '\u00bc', '\u0001'};
            Object subject;
            try
            {
                subject = subjectMethod.invoke(null, subjectArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            KeyPairGeneratorSpec.Builder specBuilder = builder.setSubject(new X500Principal((String)subject))
                    .setSerialNumber(BigInteger.TEN).setStartDate(start.getTime())
                    .setEndDate(end.getTime());
            if(Build.VERSION.SDK_INT > 18)
            {
                specBuilder.setKeyType(algorithm);
            }
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithm, provider);
            keyPairGenerator.initialize(specBuilder.build());
            int current = counter;
            if((offset + current) * current % divisor != guardValue)
            {
                counter = getCheckValue();
                guardValue = 29;
            }
            return keyPairGenerator.generateKeyPair();
        }
        catch(InvalidAlgorithmParameterException invalidAlgorithmParameterException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00d1', '\u0002'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", 'V', '\u0002'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String details[] = new String[1];
            int current = counter;
            if((offset + current) * current % divisor != guardValue)
            {
                counter = getCheckValue();
                guardValue = getCheckValue();
            }
            details[0] = invalidAlgorithmParameterException.toString();
            Logger.i(logTag, (String)message, details);
            return null;
        }
        catch(NoSuchProviderException noSuchProviderException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u007f', '\u0002'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '1', 'F', '\u0003'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.i(logTag, (String)message, noSuchProviderException.toString());
            return null;
        }
        catch(NoSuchAlgorithmException noSuchAlgorithmException)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u0096', '\0'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", 'k', '\u001f', '\0'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.ErrorLog.i(logTag, (String)message, noSuchAlgorithmException.toString());
            return null;
        }
        catch(Throwable throwable)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '~', '\0'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u00be', '\u0005'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.e(logTag, (String)message, throwable.toString());
            return null;
        }
    }

    public static AttestResponse.AttestDetails createKeyInfo(@Nonnull String value, @Nullable ConfigHolder.ContextHolder contextHolder, @Nonnull String suffix)
    throws Throwable
    {
        AttestResponse.AttestDetails attestDetails = new AttestResponse.AttestDetails();
        if(Device.Sdk.ProcessFlags.currentLevel < Device.Sdk.VersionCodes.keyStoreMinimum)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u001b', '\u00e7', '\u0001'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u00bc', '\0'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            Logger.ErrorLog.d(logTag, (String)message);
            Method resultMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00a4', '\0'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object resultArgs[] = {"", ';', '\u0005'};
            Object result;
            try
            {
                result = resultMethod.invoke(null, resultArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            attestDetails.result = (String)result;
            return attestDetails;
        }
        if(contextHolder != null)
        {
            if((counter + getBaseValue()) * counter % divisor != guardValue)
            {
                counter = 22;
                guardValue = 1;
            }
            if(!StringUtils.isBlank(value))
            {
                if(!keyStoreUnusable && prepareKeyStore(contextHolder.context))
                {
                    if(privateKey != null && publicKey != null)
                    {
                        String identifier = keyIdentifier;
                        int current = counter;
                        if((offset + current) * current % divisor != guardValue)
                        {
                            counter = 1;
                            guardValue = 85;
                        }
                        if(identifier != null)
                        {
                            String prefix = StringUtils.randomString(10);
                            String payload = prefix.concat(value).concat(String.valueOf(keyCreationMillis))
                                    .concat(keyIdentifier).concat(suffix);
                            byte signed[] = signData(payload);
                            String error;
                            if(signed != null)
                            {
                                String signatureValue = StringUtils.encodeBase64(signed);
                                StringBuilder builder = new StringBuilder();
                                Method payloadLabelMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", ';', '\u0005'), new Class[] {
                                    String.class, Character.TYPE, Character.TYPE
                                });
                                Object payloadLabelArgs[] = {"", '\u00aa', '\u0004'};
                                Object payloadLabel;
                                try
                                {
                                    payloadLabel = payloadLabelMethod.invoke(null, payloadLabelArgs);
                                }
                                catch(InvocationTargetException wrapped)
                                {
                                    throw wrapped.getCause();
                                }
                                StringBuilder logLine = builder.append((String)payloadLabel).append(payload);
                                Method signatureLabelMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '.', 'G', '\0'), new Class[] {
                                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                                });
                                Object signatureLabelArgs[] = {"", 'v', '\u00c0', '\u0001'};
                                Object signatureLabel;
                                try
                                {
                                    signatureLabel = signatureLabelMethod.invoke(null, signatureLabelArgs);
                                }
                                catch(InvocationTargetException wrapped)
                                {
                                    throw wrapped.getCause();
                                }
                                Logger.ErrorLog.d(logTag, logLine.append((String)signatureLabel).append(signatureValue).toString());
                                attestDetails.signatureValue = signatureValue;
                                attestDetails.keyAlias = StringUtils.toHex(prefix);
                                attestDetails.checkValue = StringUtils.toHex(String.valueOf(keyCreationMillis));
                                attestDetails.keyIdentifier = StringUtils.toHex(keyIdentifier);
                                attestDetails.publicKeyEncoded = StringUtils.encodeBase64(publicKey.getEncoded());
                                error = null;
                            } else
                            {
                                Method errorMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 'B', '\u0005'), new Class[] {
                                    String.class, Character.TYPE, Character.TYPE
                                });
                                Object errorArgs[] = {"", '!', '\u0003'};
                                Object errorResult;
                                try
                                {
                                    errorResult = errorMethod.invoke(null, errorArgs);
                                }
                                catch(InvocationTargetException wrapped)
                                {
                                    throw wrapped.getCause();
                                }
                                error = (String)errorResult;
                            }
                            attestDetails.result = error;
                            return attestDetails;
                        }
                    }
                    Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\r', '\u0010', '\u0002'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE
                    });
                    Object messageArgs[] = {"", '.', 'k', '\u0003'};
                    Object message;
                    try
                    {
                        message = messageMethod.invoke(null, messageArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    Logger.ErrorLog.d(logTag, (String)message);
                    Method resultMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00bf', '\0'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object resultArgs[] = {"", '\u00c8', '\u0003'};
                    Object result;
                    try
                    {
                        result = resultMethod.invoke(null, resultArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    attestDetails.result = (String)result;
                    return attestDetails;
                }
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00bc', '\0'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", 'B', '\u0005'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Logger.ErrorLog.d(logTag, (String)message);
                Method resultMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00f0', '\u0001'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object resultArgs[] = {"", '\u001b', '\u00e7', '\u0001'};
                Object result;
                try
                {
                    result = resultMethod.invoke(null, resultArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                attestDetails.result = (String)result;
                return attestDetails;
            }
        }
        Method resultMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00fc', '\u0003'), new Class[] {
            String.class, Character.TYPE, Character.TYPE, Character.TYPE
        });
        Object resultArgs[] = {"", '.', 'G', '\0'};
        Object result;
        try
        {
            result = resultMethod.invoke(null, resultArgs);
        }
        catch(InvocationTargetException wrapped)
        {
            throw wrapped.getCause();
        }
        attestDetails.result = (String)result;
        return attestDetails;
    }

    public static boolean verifyKeyAccess(@Nullable PrivateKey key, String alias)
    throws Throwable
    {
        if(key == null)
        {
            return false;
        }
        try
        {
            if(Device.Features.hasHardwareKeyStore())
            {
                return HardwareKeyManager.isInsideSecureHardware(key, alias);
            }
            if(Device.Sdk.ProcessFlags.currentLevel >= Device.Sdk.VersionCodes.keyStoreMinimum
                    && Device.Sdk.ProcessFlags.currentLevel < 23 && Device.Features.supportsKeyChainBinding())
            {
                return KeyChain.isBoundKeyAlgorithm(key.getAlgorithm());
            }
        }
        catch(Throwable throwable)
        {
            Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'c', '\u00bc', '\u0001'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object messageArgs[] = {"", '\u00fb', '\u0003'};
            Object message;
            try
            {
                message = messageMethod.invoke(null, messageArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            String details[] = {throwable.toString()};
            int current = counter;
            if((offset + current) * current % divisor != guardValue)
            {
                counter = 22;
                guardValue = getCheckValue();
            }
            Logger.e(logTag, (String)message, details);
        }
        return false;
    }

    private static byte[] signData(@Nonnull String data)
    {
        try
        {
            try
            {
                if(!Device.Features.isKeyStoreSigningSupported())
                {
                    Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 'V', '\u0002'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object messageArgs[] = {"", 't', '\0'};
                    Object message;
                    try
                    {
                        message = messageMethod.invoke(null, messageArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    Logger.ErrorLog.d(logTag, (String)message);
                    return null;
                }
                if(privateKey == null)
                {
                    Method keyStoreTypeMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '1', 'F', '\u0003'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object keyStoreTypeArgs[] = {"", '6', '\u0003'};
                    Object keyStoreType;
                    try
                    {
                        keyStoreType = keyStoreTypeMethod.invoke(null, keyStoreTypeArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    KeyStore keyStore = KeyStore.getInstance((String)keyStoreType);
                    keyStore.load(null);
                    Method aliasMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 't', '\0'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE
                    });
                    Object aliasArgs[] = {"", '\u00f9', '\u0003'};
                    Object alias;
                    try
                    {
                        alias = aliasMethod.invoke(null, aliasArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                    KeyStore.Entry entry = keyStore.getEntry((String)alias, null);
                    if(!(entry instanceof KeyStore.PrivateKeyEntry))
                    {
                        return null;
                    }
                    privateKey = ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();
                }
                Method keyAlgorithmMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'k', '\u001f', '\0'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object keyAlgorithmArgs[] = {"", '\u00e3', '\u0094', '\u0003'};
                Object keyAlgorithmResult;
                try
                {
                    keyAlgorithmResult = keyAlgorithmMethod.invoke(null, keyAlgorithmArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                String keyAlgorithm = (String)keyAlgorithmResult;
                // the signature algorithm depends on the key's algorithm
                Object signatureAlgorithm;
                if(keyAlgorithm.equalsIgnoreCase(privateKey.getAlgorithm()))
                {
                    Method matchingMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", 'a', '\u0005'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE
                    });
                    Object matchingArgs[] = {"", '\u00a3', '\u00fa', '\0'};
                    try
                    {
                        signatureAlgorithm = matchingMethod.invoke(null, matchingArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                } else
                {
                    Method otherMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00c0', '\u0004'), new Class[] {
                        String.class, Character.TYPE, Character.TYPE, Character.TYPE
                    });
                    Object otherArgs[] = {"", '\u00bd', '\u0086', '\u0001'};
                    try
                    {
                        signatureAlgorithm = otherMethod.invoke(null, otherArgs);
                    }
                    catch(InvocationTargetException wrapped)
                    {
                        throw wrapped.getCause();
                    }
                }
                Signature signature = Signature.getInstance((String)signatureAlgorithm);
                signature.initSign(privateKey);
                signature.update(data.getBytes());
                return signature.sign();
            }
            catch(NoSuchAlgorithmException noSuchAlgorithmException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00be', '\u0005'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", 'J', '\u00ca', '\0'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Logger.i(logTag, (String)message, noSuchAlgorithmException.toString());
                return null;
            }
            catch(SignatureException signatureException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00fb', '\u0003'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", 'a', '\u0005'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Logger.i(logTag, (String)message, signatureException.toString());
                return null;
            }
            catch(InvalidKeyException invalidKeyException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", 'J', '\u00ca', '\0'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", '\u00c0', '\u0004'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                String details[] = new String[1];
                int checkValue = getCheckValue();
                if(checkValue * (offset + checkValue) % divisor != 0)
                {
                    counter = 85;
                    guardValue = 48;
                }
                details[0] = invalidKeyException.toString();
                Logger.i(logTag, (String)message, details);
                return null;
            }
            catch(CertificateException certificateException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00e3', '\u0094', '\u0003'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", '.', '\0'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                String details[] = new String[1];
                details[0] = certificateException.toString();
                Logger.i(logTag, (String)message, details);
                return null;
            }
            catch(KeyStoreException keyStoreException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '6', '\u0003'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", '\\', '\u0003'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                String details[] = new String[1];
                details[0] = keyStoreException.toString();
                Logger.i(logTag, (String)message, details);
                return null;
            }
            catch(UnrecoverableEntryException unrecoverableEntryException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00f9', '\u0003'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", '\u00f5', '\u0005'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                String details[] = new String[1];
                int current = counter;
                if(current * (offset + current) % divisor != 0)
                {
                    counter = 10;
                    guardValue = 14;
                }
                details[0] = unrecoverableEntryException.toString();
                Logger.i(logTag, (String)message, details);
                return null;
            }
            catch(IOException ioException)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00a3', '\u00fa', '\0'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", '\u00b4', '\u0003'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                String details[] = new String[1];
                details[0] = ioException.toString();
                Logger.i(logTag, (String)message, details);
                return null;
            }
            catch(Throwable throwable)
            {
                Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeyInterned("", '\u00bd', '\u0086', '\u0001'), new Class[] {
                    String.class, Character.TYPE, Character.TYPE, Character.TYPE
                });
                Object messageArgs[] = {"", 'o', '\u00a0', '\0'};
                Object message;
                try
                {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch(InvocationTargetException wrapped)
                {
                    throw wrapped.getCause();
                }
                Logger.e(logTag, (String)message, throwable.toString());
                return null;
            }
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    static
    {
        try
        {
            seedB = "";
            seedC = "";
            offset = 1;
            seedA = "";
            counter = 57;
            Method seedAMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '.', '\0'), new Class[] {
                String.class, Character.TYPE, Character.TYPE, Character.TYPE
            });
            Object seedAArgs[] = {seedA, '\u00a4', '\u0095', '\u0002'};
            Object seedAResult;
            try
            {
                seedAResult = seedAMethod.invoke(null, seedAArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            seedA = (String)seedAResult;
            Method seedBMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\\', '\u0003'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object seedBArgs[] = {seedB, '\u00d8', '\u0005'};
            Object seedBResult;
            try
            {
                seedBResult = seedBMethod.invoke(null, seedBArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            seedB = (String)seedBResult;
            Method seedCMethod = StringDecoder.class.getMethod(StringDecoder2.decodeOneKeyInterned("", '\u00f5', '\u0005'), new Class[] {
                String.class, Character.TYPE, Character.TYPE
            });
            Object seedCArgs[] = {seedC, 'U', '\0'};
            Object seedCResult;
            try
            {
                seedCResult = seedCMethod.invoke(null, seedCArgs);
            }
            catch(InvocationTargetException wrapped)
            {
                throw wrapped.getCause();
            }
            seedC = (String)seedCResult;
            logTag = Logger.tagFor(KeyManager.class);
            keyCreationMillis = 0L;
            keyIdentifier = null;
            publicKey = null;
            privateKey = null;
            keyStoreUnusable = false;
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }
}
