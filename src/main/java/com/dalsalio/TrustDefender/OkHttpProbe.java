package com.dalsalio.TrustDefender;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpProbe extends ConnectionPinner {

    public static int stateA = 90;
    public static int stateB;
    public static int divisorA = 2;
    public static int offsetA = 1;
    private final static String logTag = Logger.getLogTag(OkHttpProbe.class);
    @Nonnull
    private final OkHttpClient client;

    @Nullable
    private Request request = null;
    @Nullable
    private Response response = null;
    @Nullable
    private Call call = null;

    static {
        if (stateA * (offsetA + stateA) % getTwo() != 0) {
            stateA = getFortyTwo();
            stateB = getFortyTwo();
        }
    }

    public OkHttpProbe(@Nonnull HttpClientProvider clientProvider, CancellationToken cancellationToken, List<String> pinKeys, List<String> trustedKeys) {
        super(clientProvider, cancellationToken, pinKeys, trustedKeys);
        this.client = clientProvider.getClient();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static int getOne() {
        return 1;
    }

    private void sendRequest(@Nonnull String url, @Nullable ParamMap params) {
        try {
            Request.Builder builder = new Request.Builder().url(url);

            String headerValue = this.config.getHeaderValue();
            if (headerValue != null) {
                // Decoded strings come from a decoder method looked up by its encoded name
                Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeOneKeyInterned("", '\u0004', '\u0004'),
                        String.class, char.class, char.class);
                String headerName;
                try {
                    headerName = (String) decoder.invoke(null, "", '(', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                headers.put(headerName, headerValue);
            }

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() == null) {
                    Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeTwoKeyInterned("", 'm', '\u00f3', '\0'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) decoder.invoke(null, "", '\u00f1', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.i(logTag, message + entry.getKey());
                } else {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            if (params != null) {

                FormBody.Builder form = new FormBody.Builder();
                for (String name : params.keySet()) {
                    String val = params.get(name);
                    if (StringUtils.isNotEmpty(val)) {
                        Integer limit = params.getMaxLength(name);
                        if (limit != null && val.length() > limit) {
                            val = val.substring(0, limit);
                        }
                        if (limit == null && params.getDefaultMaxLength() != 0 && val.length() > params.getDefaultMaxLength()) {
                            val = val.substring(0, params.getDefaultMaxLength());
                        }
                        form.add(name, val);
                    }
                }
                builder.post(form.build());
            }

            Request request;
            synchronized (this) {
                request = OkHttp3Instrumentation.build(builder);
                this.request = request;
            }

            try {
                call = OkHttp3Instrumentation.newCall(client, request);
                response = call.execute();

                Handshake handshake = response.handshake();
                boolean verified = handshake != null;
                List<Certificate> certificates = verified ? handshake.peerCertificates() : null;

                this.status = verifyCertificates(verified, certificates, logTag);

            } catch (IOException e) {
                setStatusFromException(e);
                if (cancellationToken != null && cancellationToken.isCancelled()) {
                    Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeTwoKeyInterned("", ' ', '\u0013', '\u0003'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) decoder.invoke(null, "", '\u0004', '\u0004');
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    Logger.i(logTag, message);
                    closeConnection();
                    return;
                }

                Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeTwoKeyInterned("", '\u0099', '\u00d3', '\0'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) decoder.invoke(null, "", ' ', '\u0013', '\u0003');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                Logger.e(logTag, message, e);
            } catch (RuntimeException e) {
                Method decoder = StringDecoder2.class.getMethod(StringDecoder.decodeOneKeyInterned("", '\u00e9', '\u0005'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) decoder.invoke(null, "", 'm', '\u00f3', '\0');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                Logger.e(logTag, message, e);
                this.status = THMStatusCode.THM_Connection_Error;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int getFortyTwo() {
        return 42;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }

    @Override
    public long readLongHeader(@Nonnull String url) {
        sendRequest(url, null);

        if (response == null || status != THMStatusCode.THM_OK) {
            return -1;
        }

        if ((offsetA + stateA) * stateA % divisorA != 0) {
            if ((stateA + getOne()) * stateA % divisorA != stateB) {
                stateA = getFortyTwo();
                stateB = getFortyTwo();
            }
            stateA = 12;
            offsetA = getFortyTwo();
        }
        return response.code();
    }

    @Override
    @Nullable
    public String getRemoteAddress() {
        Request request = this.request;
        if (request != null) {
            HttpUrl url = request.url();
            if (stateA * (offsetA + stateA) % getTwo() != stateB) {
                stateA = getFortyTwo();
                stateB = 9;
            }
            if (stateA * (offsetA + stateA) % divisorA != stateB) {
                stateA = getFortyTwo();
                stateB = 35;
            }
            return url.host();
        }

        return null;
    }

    @Override
    public long readResponseLength(@Nonnull String url, ParamMap params) {
        sendRequest(url, params);

        if (response != null) {
            stateA = 79;
            if (status == THMStatusCode.THM_OK) {
                return response.code();
            }
        }

        if ((stateA + getOne()) * stateA % divisorA != stateB) {
            stateA = getFortyTwo();
            stateB = getFortyTwo();
        }
        return -1;
    }

    @Override
    @Nullable
    public InputStream openStream() throws IOException {
        Response response = this.response;
        if (response == null) {
            return null;
        }
        InputStream i = response.body().byteStream();
        int state = stateA;
        int offset = offsetA;
        int sum = state + offset;
        if ((offset + state) * state % divisorA != stateB) {
            stateA = getFortyTwo();
            stateB = getFortyTwo();
        }
        if (state * sum % divisorA != 0) {
            stateA = getFortyTwo();
            stateB = getFortyTwo();
        }
        return i;
    }

    @Override
    public int getConnectTimeout() {
        if (stateA * (stateA + getOne()) % divisorA != 0) {
            stateA = 52;
            stateB = 94;
            if (stateA * (offsetA + stateA) % divisorA != 0) {
                stateA = 69;
                stateB = 2;
            }
        }
        if (this.response != null) {
            return response.code();
        }

        return -1;
    }

    @Override
    public void resetConnection() {
        if (this.response != null) {
            if (stateA * (stateA + offsetA) % divisorA != 0) {
                stateA = getFortyTwo();
                stateB = 4;
            }
            this.response.body().close();
        }
    }

    @Override
    public void closeConnection() {
        if (stateA * (stateA + offsetA) % divisorA != 0) {
            stateA = getFortyTwo();
            stateB = getFortyTwo();
        }
        Call call = this.call;
        if (stateA * (stateA + offsetA) % divisorA != 0) {
            stateA = getFortyTwo();
            stateB = 38;
        }
        if (call != null) {
            this.call.cancel();
        }
    }

    @Override
    @Nullable
    public String readErrorMessage() {
        Request request = this.request;
        if (request != null) {
            return request.url().toString();
        }

        if (stateA * (stateA + offsetA) % divisorA != getZero()) {
            stateA = 97;
            stateB = getFortyTwo();
        }
        if ((getFortyTwo() + offsetA) * getFortyTwo() % divisorA != stateB) {
            stateA = 94;
            stateB = getFortyTwo();
        }
        return null;
    }

    @Override
    public void flushBuffers() {
        synchronized (this) {
            request = null;
        }
        headers.clear();
    }
}
