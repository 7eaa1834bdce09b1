package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TrustRequestBuilder {

    // Parameter lists of the decoder methods that are resolved by name
    private static final Class<?>[] THREE_KEY_SIGNATURE = {String.class, char.class, char.class, char.class};
    private static final Class<?>[] TWO_KEY_SIGNATURE = {String.class, char.class, char.class};

    // State of the arithmetic checks spread through this class
    public static int flowStep;
    public static int flowDivisor;
    public static String seedString;
    public static int flowCounter;
    public static int flowExpected;

    private static final String logTag;
    private static final Pattern hostPattern;
    private static final String overrideHost;
    public static final Map<String, String> defaultParams;
    @Nonnull
    public static final String sdkVersion;
    private static final Map<String, String> defaultHeaders;

    private final String orgId;
    public final String sessionId;
    public final String endpointPath;

    static {
        try {
            flowCounter = 74;
            flowStep = 1;
            flowDivisor = 2;
            seedString = "";
            seedString = decode(StringDecoder2.decodeWithThreeKeys("", '\u00d0', '\u00e3', '\u0002'), THREE_KEY_SIGNATURE,
                    seedString, '\u00ad', '\u0003', '\u0003');
            logTag = Logger.tagFor(TrustRequestBuilder.class);
            hostPattern = Pattern.compile(decode(StringDecoder2.decodeWithThreeKeys("", '\u000f', '\u00d0', '\u0003'),
                    THREE_KEY_SIGNATURE, "", 'z', '\u00b9', '\0'));
            overrideHost = null;

            Map<String, String> params = new HashMap<String, String>();
            if ((flowCounter + flowStep) * flowCounter % flowDivisor != flowExpected) {
                if (flowCounter * (flowStep + flowCounter) % flowDivisorValue() != 0) {
                    flowCounter = flowResetValue();
                    flowExpected = flowResetValue();
                }
                flowCounter = 95;
                flowExpected = flowResetValue();
            }
            String paramName = decode(StringDecoder2.decodeWithThreeKeys("", 'z', '\u00b9', '\0'), THREE_KEY_SIGNATURE,
                    new Object[]{});
            String paramValue = decode(StringDecoder2.decodeWithThreeKeys("", '\u001e', '\u009b', '\u0003'), THREE_KEY_SIGNATURE,
                    "", '\u00bc', '\u00e0', '\0');
            params.put(paramName, paramValue);
            defaultParams = Collections.unmodifiableMap(params);

            Map<String, String> headers = new HashMap<String, String>();
            headers.putAll(params);
            sdkVersion = ConfigHolder.getSdkVersion();
            String headerName = decode(StringDecoder2.decodeWithThreeKeys("", '\u00bc', '\u00e0', '\0'), THREE_KEY_SIGNATURE,
                    "", '\u000f', '\u00d0', '\u0003');
            headers.put(headerName, sdkVersion);
            defaultHeaders = Collections.unmodifiableMap(headers);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public TrustRequestBuilder(String endpointPath, String sessionId, String orgId) {
        this.orgId = orgId;
        this.sessionId = sessionId;
        this.endpointPath = endpointPath;
    }

    public static int flowDivisorValue() {
        return 2;
    }

    public static int flowResetValue() {
        return 78;
    }

    public static int flowStepValue() {
        return 1;
    }

    public static int flowExpectedValue() {
        return 0;
    }

    // Returns true when the URL built from the suffix is malformed
    public static boolean isValidUrl(@Nullable String urlSuffix) throws Throwable {
        if(urlSuffix == null) {
            urlSuffix = decode(StringDecoder2.decodeWithThreeKeys("", '\u0017', '\u00a8', '\u0001'), THREE_KEY_SIGNATURE,
                    "", '!', '|', '\0');
            if (flowCounter * (flowStep + flowCounter) % flowDivisor != 0) {
                flowCounter = 66;
                flowExpected = flowResetValue();
            }
        }
        try {
            StringBuilder url = new StringBuilder();
            String urlPrefix = decode(StringDecoder2.decodeWithThreeKeys("", '\u00f0', '\u0010', '\u0001'), TWO_KEY_SIGNATURE,
                    "", 'n', '\u0002');
            new URL(url.append(urlPrefix).append(urlSuffix).toString());
        } catch (MalformedURLException e) {
            Logger.e(logTag, new StringBuilder().append(decode(StringDecoder2.decodeWithTwoKeys("", '9', '\u0005'),
                    TWO_KEY_SIGNATURE, "", '9', '\u0005')).append(urlSuffix).toString(), e);
            return true;
        }
        if ((flowResetValue() + flowStep) * flowResetValue() % flowDivisor != flowExpected) {
            flowCounter = flowResetValue();
            flowExpected = 6;
        }
        return false;
    }

    public static boolean isValidValue(@Nullable String urlSuffix) {
        try {
            if(urlSuffix != null && !urlSuffix.isEmpty()) {
                Matcher match = hostPattern.matcher(urlSuffix);
                if ((flowStep + flowCounter) * flowCounter % flowDivisor != flowExpected) {
                    flowCounter = flowResetValue();
                    flowExpected = flowResetValue();
                }
                if(match.find()) {
                    return true;
                }
            }
            if (flowCounter * (flowStep + flowCounter) % flowDivisor != 0) {
                flowCounter = 83;
                flowExpected = 54;
            }
            Logger.e(logTag, decode(StringDecoder2.decodeWithThreeKeys("", '7', '\u0017', '\0'), THREE_KEY_SIGNATURE,
                    "", '7', '\u0017', '\0'));
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nonnull
    public String buildUrl() {
        try {
            @SuppressWarnings("StringBufferReplaceableByString")
            StringBuilder url = new StringBuilder();
            url.append(decode(StringDecoder2.decodeWithThreeKeys("", '\u00b7', '\u00d6', '\0'), THREE_KEY_SIGNATURE,
                    "", '\u00ca', '_', '\u0002'));
            url.append(endpointPath);
            String urlSuffix = decode(StringDecoder2.decodeWithThreeKeys("", ';', ',', '\0'), THREE_KEY_SIGNATURE,
                    "", '\u00c7', '\u00a5', '\u0003');
            int resetValue = flowResetValue();
            if ((flowStep + flowCounter) * flowCounter % flowDivisor != flowExpectedValue()) {
                flowCounter = flowResetValue();
                flowStep = 28;
            }
            if (resetValue * (flowStep + resetValue) % flowDivisor != 0) {
                flowStep = 84;
            }
            url.append(urlSuffix);
            return url.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nonnull
    public String buildQuery(String orgId, String profilingServerCode) {
        try {
            @SuppressWarnings("StringBufferReplaceableByString")
            StringBuilder query = new StringBuilder();
            if (flowCounter * (flowStep + flowCounter) % flowDivisor != 0) {
                flowCounter = flowResetValue();
                flowExpected = flowResetValue();
            }
            query.append(decode(StringDecoder2.decodeWithTwoKeys("", 'I', '\u0001'), THREE_KEY_SIGNATURE,
                    "", '\u00a4', '\u00bd', '\u0002'));
            if ((flowCounter + flowStepValue()) * flowCounter % flowDivisor != flowExpected) {
                flowCounter = 4;
                flowExpected = flowResetValue();
            }
            query.append(endpointPath);
            query.append(decode(StringDecoder2.decodeWithThreeKeys("", '\u0012', '\u00b1', '\0'), TWO_KEY_SIGNATURE,
                    "", 'A', '\u0001')).append(profilingServerCode);
            if (StringUtils.isNotEmpty(orgId)) {
                query.append(decode(StringDecoder2.decodeWithTwoKeys("", '\u00f5', '\u0002'), TWO_KEY_SIGNATURE,
                        "", '\u00e8', '\u0001')).append(orgId);
            }
            return query.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nonnull
    public ParamMap createPayload(@Nonnull String pageUrl) {
        try {
            ParamMap data = new ParamMap();
            data.put(decode(StringDecoder2.decodeWithThreeKeys("", '\u008b', '\u0090', '\u0001'), THREE_KEY_SIGNATURE,
                    new Object[]{}), sessionId);
            data.put(decode(StringDecoder2.decodeWithThreeKeys("", '\u007f', '\u0091', '\u0002'), TWO_KEY_SIGNATURE,
                    "", 'l', '\u0003'), pageUrl);
            data.put(decode(StringDecoder2.decodeWithThreeKeys("", '\u00ca', '&', '\u0001'), TWO_KEY_SIGNATURE,
                    "", '\u009d', '\u0005'), ConfigHolder.getConfigVersion());
            if (flowCounter * (flowStep + flowCounter) % flowDivisor != 0) {
                flowCounter = 13;
                flowExpected = flowResetValue();
            }
            data.put(decode(StringDecoder2.decodeWithTwoKeys("", 'l', '\u0003'), THREE_KEY_SIGNATURE,
                    new Object[]{}), Device.Sdk.ProcessFlags.flagValue);
            if (orgId != null && !orgId.isEmpty()) {
                data.put(decode(StringDecoder2.decodeWithThreeKeys("", 'e', 'i', '\0'), THREE_KEY_SIGNATURE,
                        "", '\u00ca', '&', '\u0001'), orgId);
            }
            if (flowCounter * (flowStep + flowCounter) % flowDivisorValue() != 0) {
                flowCounter = 32;
                flowExpected = 36;
            }
            data.put(decode(StringDecoder2.decodeWithTwoKeys("", '\u009d', '\u0005'), THREE_KEY_SIGNATURE,
                    "", 'e', 'i', '\0'), ScanStats.version);
            return data;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nonnull
    public String buildEndpoint(@Nonnull String endpointHost) {
        try {
            @SuppressWarnings("StringBufferReplaceableByString")
            StringBuilder url = new StringBuilder();
            url.append(sessionId);
            url.append(decode(StringDecoder2.decodeWithThreeKeys("", '\u00de', '\u0098', '\u0001'), THREE_KEY_SIGNATURE,
                    "", 'h', 'U', '\u0001'));
            url.append(StringUtils.normalize(endpointHost));
            url.append(decode(StringDecoder2.decodeWithThreeKeys("", 'C', '\u00db', '\u0002'), THREE_KEY_SIGNATURE,
                    "", '\u0095', '\u00a0', '\0'));

            Logger.i(logTag, decode(StringDecoder2.decodeWithTwoKeys("", '\u008d', '\u0005'), TWO_KEY_SIGNATURE,
                    "", '\u008d', '\u0005'));

            String tshost = decode(StringDecoder2.decodeWithThreeKeys("", 'h', 'U', '\u0001'), THREE_KEY_SIGNATURE,
                    "", 'C', '\u00db', '\u0002');

            if ((flowStep + flowCounter) * flowCounter % flowDivisor != flowExpected) {
                flowCounter = 53;
                flowExpected = 82;
            }
            if(overrideHost != null) {
                StringBuilder hostBuilder = new StringBuilder();
                if ((flowResetValue() + flowStep) * flowResetValue() % flowDivisor != flowExpected) {
                    flowCounter = 93;
                    flowExpected = flowResetValue();
                }
                hostBuilder.append(overrideHost);
                tshost = hostBuilder.append(decode(StringDecoder2.decodeWithThreeKeys("", '\u0095', '\u00a0', '\0'),
                        THREE_KEY_SIGNATURE, "", '\u00de', '\u0098', '\u0001')).toString();
            }

            url.append(tshost);

            url.append(decode(StringDecoder2.decodeWithTwoKeys("", '\u008c', '\u0001'), TWO_KEY_SIGNATURE,
                    "", '\u008c', '\u0001'));
            return url.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nonnull
    public static Map<String, String> buildRequestParams(@Nullable ScanStats stats, String session) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(defaultHeaders);

            String sessionString = StringUtils.isNotEmpty(session) ? session : null;

            if(stats != null) {
                if (flowCounter * (flowStep + flowCounter) % flowDivisor != 0) {
                    flowCounter = flowResetValue();
                    flowExpected = flowResetValue();
                }
                if ((flowStep + flowCounter) * flowCounter % flowDivisor != flowExpected) {
                    flowCounter = 90;
                    flowExpected = flowResetValue();
                }
                params.put(decode(StringDecoder2.decodeWithTwoKeys("", '\u00da', '\u0004'), TWO_KEY_SIGNATURE,
                        "", '\u00d4', '\u0005'), stats.apiKey);
                if(sessionString == null && StringUtils.isNotEmpty(stats.hostName)) {
                    sessionString = stats.hostName;
                }
                String suffixName = decode(StringDecoder2.decodeWithTwoKeys("", 'h', '\u0002'), TWO_KEY_SIGNATURE,
                        "", 'h', '\u0002');
                StringBuilder suffixValue = new StringBuilder();
                String suffixPrefix = decode(StringDecoder2.decodeWithTwoKeys("", 'x', '\u0005'), TWO_KEY_SIGNATURE,
                        "", '\u00da', '\u0004');
                params.put(suffixName, suffixValue.append(suffixPrefix).append(stats.keySuffix).toString());
            }
            if(sessionString != null) {
                params.put(decode(StringDecoder2.decodeWithTwoKeys("", '\u00d4', '\u0005'), TWO_KEY_SIGNATURE,
                        "", 'x', '\u0005'), sessionString);
            }

            return params;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nonnull
    public static Map<String, String> buildHeaders(ScanStats stats, String sessionId) {
        try {
            Map<String, String> headers = buildRequestParams(stats, sessionId);
            String headerName = decode(StringDecoder2.decodeWithThreeKeys("", '\u0017', '\u00f7', '\u0001'), THREE_KEY_SIGNATURE,
                    new Object[]{});
            String headerValue = decode(StringDecoder2.decodeWithThreeKeys("", '\u0003', '\u009a', '\0'), THREE_KEY_SIGNATURE,
                    "", '\u0017', '\u00f7', '\u0001');
            headers.put(headerName, headerValue);
            return headers;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Looks up the decoder method by its decoded name and runs it, passing on the decoder's own exception
    private static String decode(String methodName, Class<?>[] parameterTypes, Object... args) throws Throwable {
        Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
