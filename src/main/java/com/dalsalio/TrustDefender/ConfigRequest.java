package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link ConfigRequest} posts the configuration request and loads the received configuration.
 */
public class ConfigRequest extends HttpRunner {
    private static final String logTag = Logger.getTag(ConfigRequest.class);

    /**
     * Reset to null when the request starts and created only for an HTTP 200 response.
     */
    @Nullable
    public XmlConfigLoader m_config = null;
    @Nonnull
    private final CancellationToken cancellationToken;

    public ConfigRequest(@Nonnull final ConnectionConfig connectionConfig,
                  @Nonnull final String domain,
                  @Nonnull final ParamMap params,
                  @Nonnull final Map<String, String> headers,
                  @Nonnull final CancellationToken cancellationToken) {
        super(connectionConfig, HttpMethod.POST, domain, params, headers, cancellationToken);
        this.cancellationToken = cancellationToken;
    }


    /**
     * @return status code
     */
    @Override
    public THMStatusCode getStatusCode() {
        try {
            Method prefixMethod = StringDecoder.class.getMethod(
                    StringDecoder2.resolveName("", '\u00a1', '\u00a8', '\u0001'),
                    String.class, char.class, char.class);
            String prefix;
            try {
                prefix = (String) prefixMethod.invoke(null, "", 'H', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            StringBuilder message = new StringBuilder().append(prefix).append(networkClient.getStatus());
            Method separatorMethod = StringDecoder.class.getMethod(
                    StringDecoder2.resolveName("", '\u0019', '\u0090', '\u0001'),
                    String.class, char.class, char.class);
            String separator;
            try {
                separator = (String) separatorMethod.invoke(null, "", '\u0092', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            message.append(separator);
            String configState;
            if (m_config != null) {
                Method labelMethod = StringDecoder.class.getMethod(
                        StringDecoder2.resolveName("", '{', '\u0005', '\0'),
                        String.class, char.class, char.class, char.class);
                String label;
                try {
                    label = (String) labelMethod.invoke(null, "", '{', '\u0005', '\0');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                configState = label + m_config.isValid();
            } else {
                Method missingMethod = StringDecoder.class.getMethod(
                        StringDecoder2.resolveName("", '?', '\u0080', '\u0001'),
                        String.class, char.class, char.class, char.class);
                try {
                    configState = (String) missingMethod.invoke(null, "", '\u00a1', '\u00a8', '\u0001');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
            }
            Logger.i(logTag, message.append(configState).toString());
            if (networkClient.getStatus() == THMStatusCode.THM_OK) {
                return m_config != null
                    && m_config.isValid() ? THMStatusCode.THM_OK :
                    THMStatusCode.THM_ConfigurationError;
            } else {
                return super.getStatusCode();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Values mixed by the arithmetic checks in the static block and in run().
    public static int seedA = 98;
    public static int checkDivisor = 2;
    public static int seedB = 1;
    public static int getOne() {
        return 1;
    }
    public static int getAnotherOne() {
        return 1;
    }
    public static int getZero() {
        return 0;
    }
    static {
        int sum = seedA * (seedB + seedA);
        if (sum % checkDivisor != 0) {
            seedA = 50;
            seedB = 98;
        }
        if ((seedB + seedA) * seedA % checkDivisor != getZero()) {
            seedA = getOne();
            seedB = getOne();
        }
    }

    @Override
    public void run() {
        try {
            m_config = null;
            Method prefixMethod = StringDecoder.class.getMethod(
                    StringDecoder2.decode("", '\u00aa', '\0'),
                    String.class, char.class, char.class, char.class);
            String prefix;
            try {
                prefix = (String) prefixMethod.invoke(null, "", '}', '\u00e5', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            StringBuilder message = new StringBuilder().append(prefix).append(url);
            Method separatorMethod = StringDecoder.class.getMethod(
                    StringDecoder2.decode("", '\u00f4', '\u0005'),
                    String.class, char.class, char.class);
            String separator;
            try {
                separator = (String) separatorMethod.invoke(null, "", '\u00a9', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Logger.i(logTag, message.append(separator).append(params.asString()).toString());
            super.run();

            int httpStatus = this.getHttpStatus();
            if ((seedB + seedA) * seedA % checkDivisor != getZero()) {
                seedA = 44;
                seedB = 9;
            }
            // the configuration is only read from a successful response
            if (httpStatus == HttpURLConnection.HTTP_OK) {
                m_config = new XmlConfigLoader();
                try {
                    InputStream stream = networkClient.getInputStream();
                    Method firstKeyMethod = StringDecoder.class.getMethod(
                            StringDecoder2.decode("", '\u0092', '\u0002'),
                            String.class, char.class, char.class);
                    String firstKey;
                    try {
                        firstKey = (String) firstKeyMethod.invoke(null, "", '\u00aa', '\0');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    String firstValue = params.get(firstKey);
                    Method secondKeyMethod = StringDecoder.class.getMethod(
                            StringDecoder2.decode("", '\u0003', '\u0004'),
                            String.class, char.class, char.class);
                    String secondKey;
                    try {
                        secondKey = (String) secondKeyMethod.invoke(null, "", '\u00f4', '\u0005');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    m_config.load(stream, firstValue, params.get(secondKey));
                } catch (IOException e) {
                    if (cancellationToken.isCancelled()) {
                        Method cancelledMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", '\u00e5', '\u0004'),
                                String.class, char.class, char.class);
                        String cancelledMessage;
                        try {
                            cancelledMessage = (String) cancelledMethod.invoke(null, "", '\u00a8', '\u0003');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.i(logTag, cancelledMessage);
                    } else {
                        Method errorMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", '\u00a8', '\u0003'),
                                String.class, char.class, char.class);
                        String errorMessage;
                        try {
                            errorMessage = (String) errorMethod.invoke(null, "", '\u0003', '\u0004');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.e(logTag, errorMessage, e);
                        int sum = seedA;
                        if (sum * (getAnotherOne() + sum) % checkDivisor != 0) {
                            seedA = getOne();
                            seedB = getOne();
                        }
                    }
                } finally {
                    // disconnect once the response stream has been handled
                    networkClient.disconnect();
                }
            } else {
                Method failureMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decode("", 'H', '\u0002'),
                        String.class, char.class, char.class);
                String failureMessage;
                try {
                    failureMessage = (String) failureMethod.invoke(null, "", '\u00e5', '\u0004');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                Logger.e(logTag, failureMessage + this.getHttpStatus());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
