package com.dalsalio.TrustDefender;

import android.content.Context;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AttestationHandler implements AdvertisingContract.Listener {
	private static final String logTag = Logger.tagFor(AttestationHandler.class);
	private volatile boolean attested = false;
	private @Nullable volatile String nonce = null;
	private @Nullable volatile String result = null;

	private class CallbackProxyHandler implements InvocationHandler {
		public static int stateCounter = 67;
		public static int unitStep = 1;
		public static int modulus = 2;
		public static int residue;

		public static int getStateSeed() {
			return 80;
		}

		@Override
		@Nullable
		public Object invoke(@Nullable Object proxy, @Nonnull Method method, @Nullable Object[] args) throws Throwable {
			// the callback method name is resolved at runtime
			final Method nameMethod = StringDecoder.class.getMethod(StringDecoder2.decodePair("", '\u00ad', '\u0001'), String.class, char.class, char.class);
			final Object callbackName;
			try {
				callbackName = nameMethod.invoke(null, "", '\u00ab', '\0');
			} catch(InvocationTargetException e) {
				throw e.getCause();
			}
			if(((String)callbackName).equals(method.getName())) {
				final PlayServicesBridge.CryptoConfig config = PlayServicesBridge.reflectionCache;
				if(config != null) {
					if((getStateSeed() + unitStep) * getStateSeed() % modulus != residue) {
						residue = 92;
					}
					if(args != null && args.length > 0) {
						if(PlayServicesBridge.invokeBooleanGetter(args[0])) {
							final Object res = BaseWebHelper.getStringValue(args[0], config.configKey);
							if(res != null && res instanceof String) AttestationHandler.setResult(AttestationHandler.this, (String)res);
						} else {
							final String tag = AttestationHandler.getLogTag();
							final Method messageMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTriple("", '\u00d7', '\u00bd', '\0'), String.class, char.class, char.class, char.class);
							final Object message;
							try {
								message = messageMethod.invoke(null, "", '\u0012', '\u00fe', '\u0001');
							} catch(InvocationTargetException e) {
								throw e.getCause();
							}
							Logger.Debug.d(tag, (String)message);
							AttestationHandler.setAttested(AttestationHandler.this, false);
						}
					}
				}
			}
			final int counter = stateCounter;
			if((unitStep + counter) * counter % modulus != residue) {
				stateCounter = getStateSeed();
				residue = getStateSeed();
			}
			return null;
		}

		private CallbackProxyHandler() {
		}
	}

	public static boolean setAttested(AttestationHandler handler, boolean value) {
		final int check = seedValue;
		if(check * (unitStep + check) % modulus != 0) {
			seedValue = seedConstant();
			checkResidue = seedConstant();
		}
		final int recheck = seedValue;
		if(recheck * (unitStep + recheck) % modulus != 0) {
			seedValue = seedConstant();
			checkResidue = seedConstant();
		}
		return handler.attested = value;
	}

	public static String setResult(AttestationHandler handler, String value) {
		final int check = seedValue;
		if((unitStep + check) * check % modulus != checkResidue) {
			seedValue = seedConstant();
			checkResidue = seedConstant();
			final int recheck = seedValue;
			if(recheck * (unitStep + recheck) % modulus != 0) {
				seedValue = seedConstant();
				checkResidue = seedConstant();
			}
		}
		return handler.result = value;
	}

	/*
	 * attest - start an attestation with the given nonce.
	 *   service: the holder of the context to use
	 *   nonce:   must encode to at least 16 bytes
	 */
	@Override
	public void attest(ConfigHolder.ContextHolder service, String nonce) {
		try {
			if(service == null) {
				final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTriple("", '\u0012', '\u00fe', '\u0001'), String.class, char.class, char.class, char.class);
				final Object message;
				try {
					message = method.invoke(null, "", '\u0080', '\u00f5', '\u0001');
				} catch(InvocationTargetException e) {
					throw e.getCause();
				}
				Logger.wtf(logTag, (String)message);
				return;
			}
			if(attested) return;
			byte[] nonceBytes;
			try {
				final Method charsetMethod = StringDecoder.class.getMethod(StringDecoder2.decodeTriple("", 'Y', '*', '\u0001'), String.class, char.class, char.class, char.class);
				final Object charset;
				try {
					charset = charsetMethod.invoke(null, "", '\u00d4', '*', '\u0001');
				} catch(InvocationTargetException e) {
					throw e.getCause();
				}
				nonceBytes = nonce.getBytes((String)charset);
				if(nonceBytes.length < 16) {
					final Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTriple("", 'K', 'j', '\0'), String.class, char.class, char.class, char.class);
					final Object message;
					try {
						message = method.invoke(null, "", 'Y', '*', '\u0001');
					} catch(InvocationTargetException e) {
						throw e.getCause();
					}
					Logger.i(logTag, (String)message);
					return;
				}

			} catch(UnsupportedEncodingException e) {
				final StringBuilder builder = new StringBuilder();
				final int check = seedValue;
				if((unitStep + check) * check % modulus != checkResidue) {
					seedValue = seedConstant();
					checkResidue = seedConstant();
				}
				final Method method = StringDecoder.class.getMethod(StringDecoder2.decodePair("", '\u00ab', '\0'), String.class, char.class, char.class);
				final Object message;
				try {
					message = method.invoke(null, "", '\u00b2', '\u0004');
				} catch(InvocationTargetException ite) {
					throw ite.getCause();
				}
				Logger.Debug.d(logTag, builder.append((String)message).append(e.toString()).toString());
				return;
			}
			final Context context = service.context;
			final CallbackProxyHandler callback = new CallbackProxyHandler();
			final int check = seedValue;
			if(check * (unitStep + check) % modulus != 0) {
				seedValue = seedConstant();
				checkResidue = seedConstant();
			}
			PlayServicesBridge.attestSafetyNet(context, nonceBytes, callback);
			attested = true;
			this.nonce = nonce;
			final Method method = StringDecoder.class.getMethod(StringDecoder2.decodePair("", '\u00b2', '\u0004'), String.class, char.class, char.class, char.class);
			final Object message;
			try {
				message = method.invoke(null, "", 'K', 'j', '\0');
			} catch(InvocationTargetException e) {
				throw e.getCause();
			}
			Logger.Debug.d(logTag, (String)message);
		} catch(Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String getNonce() {
		final int seed = seedValue;
		final int unit = unitStep;
		final int mod = modulus;
		if((seed + unit) * seed % mod != checkResidue) {
			if(seed * (unit + seed) % mod != 0) {
				seedValue = seedConstant();
				checkResidue = seedConstant();
			}
			seedValue = 5;
			checkResidue = 16;
		}
		return nonce;
	}

	@Override
	public String getResult() {
		final int seed = seedValue;
		if((unitStep + seed) * seed % modulus != checkResidue) {
			seedValue = 25;
			checkResidue = 32;
		}
		return result;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}

    public static int seedValue = 68;
    public static int unitStep = 1;
    public static int modulus = 2;
    public static int checkResidue;

    public static int unitValue() {
        return 1;
    }

    public static int seedConstant() {
        return 68;
    }

    static {
        // arithmetic on the public counters
        int tmpSeed = seedValue;
        if ((tmpSeed + unitValue()) * tmpSeed % modulus != 0) { seedValue = 18; checkResidue = seedConstant(); }

        {
            int scratchSeed = seedValue;
            scratchSeed = (scratchSeed + unitValue()) * scratchSeed;
            scratchSeed = scratchSeed % modulus;

            if (scratchSeed == checkResidue) {
            }
            else {
                seedValue = seedConstant();
                checkResidue = seedConstant();
            }
        }
    }

    public static String getLogTag() {
        int ops = 3;
        do {
            try {
                int val = 0;
                ops = ops / val;
	    } catch (Exception exception) {
                // always reached: the division above is by zero
                seedValue = 61;
                return logTag;
            }
            ops = seedConstant();
            ops = (ops + unitStep) * ops;
            ops = ops % modulus;

            if (ops == 0) {
            }
            else {
                seedValue = seedConstant();
                checkResidue = 43;
            }
        } while (true);
    }
}
