package com.dalsalio.TrustDefender;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Runs JavaScript in a hidden WebView and derives the user agent string.
 */
public class WebViewLoader extends BaseWebHelper {

    private static final String logTag;

    @Nonnull
    private final JsValueCallback callback;
    @Nullable
    private final WebView webView;
    private final WebSettings webSettings;
    private final boolean enableWebView;
    private boolean initialized = false;
    private boolean legacyMode = false;

    /**
     * @param context The Android Context
     * @param callback The callback handler for fetching the JavaScript value as needed
     * @param enableWebView Whether the configuration enabled WebView
     */
    public WebViewLoader(@Nonnull Context context, @Nonnull JsValueCallback callback, boolean enableWebView) {
        legacyMode = isWebViewSupported();
        Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'B', '\0'), String.class, char.class, char.class, char.class), "", '[', '\u001b', '\u0001')
                + Device.Sdk.ProcessFlags.processName
                + (legacyMode
                    ? decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00ba', '\u0003'), String.class, char.class, char.class, char.class), "", '\u0088', 'p', '\0')
                    : decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00f6', '\u00a2', '\u0001'), String.class, char.class, char.class, char.class), "", '\u00fd', '/', '\u0003'))
                + (isWebViewReady()
                    ? decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '[', '\u001b', '\u0001'), String.class, char.class, char.class), "", '\u00b2', '\u0002')
                    : decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u0088', 'p', '\0'), String.class, char.class, char.class), "", '\u00c4', '\0')));

        this.callback = callback;
        this.enableWebView = enableWebView;

        if (!enableWebView || !Device.Environment.isEnabled()) {
            this.webView = null;
            this.webSettings = null;
        } else {
            boolean webViewExisted = WebViewCache.isWebViewCreated();
            initialized = false; // new/refreshed WebView, must refresh
            WebView webView = WebViewCache.getInstance(context);
            this.webView = webView;

            if (webView == null) {
                webSettings = null;
            } else {
                if (webViewExisted && !initialized) {
                    Logger.w(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00fd', '/', '\u0003'), String.class, char.class, char.class), "", '\u00ea', '\u0003'));
                }
                Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00b2', '\u0002'), String.class, char.class, char.class), "", '\\', '\u0003')
                        + (initialized
                            ? decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00c4', '\0'), String.class, char.class, char.class), "", '5', '\u0003')
                            : decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00ea', '\u0003'), String.class, char.class, char.class), "", '\u00cb', '\u0004')));
                final WebViewClient webViewClient = new WebViewClient();
                webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                invokeMethod(webSettings, setPluginStateMethod, WebSettings.PluginState.ON);
                webView.setVisibility(View.INVISIBLE);

                if (!legacyMode) {
                    invokeMethod(webView, webViewMethod, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\\', '\u0003'), String.class, char.class, char.class), "", '\u00c3', '\u0001'));
                }

                webView.setWebViewClient(webViewClient);

                if (isWebViewReady()) {
                    if (this.callback.latch == null) {
                        Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '5', '\u0003'), String.class, char.class, char.class, char.class), "", '#', '\u00cb', '\u0003'));
                    }
                    Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00cb', '\u0004'), String.class, char.class, char.class), "", '\u00be', '\u0002'));
                } else if (!legacyMode) {
                    invokeMethod(webView, setWebViewClientMethod, this.callback, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00c3', '\u0001'), String.class, char.class, char.class, char.class), "", '9', '\u00f7', '\u0001'));
                } else {
                    if (this.callback.latch == null) {
                        Logger.e(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '#', '\u00cb', '\u0003'), String.class, char.class, char.class, char.class), "", '\u009c', '\u001d', '\u0001'));
                    }
                    Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00be', '\u0002'), String.class, char.class, char.class, char.class), "", 'Y', '\u00e4', '\u0001'));
                    webView.setWebChromeClient(new JsAlertChromeClient(this.callback));
                }
            }
        }
    }

    /**
     * @return true if the process name starts with the expected prefix; false if it is missing,
     * does not match, or the prefix cannot be decoded.
     */
    public static boolean isWebViewSupported() {
        String processName = Device.Sdk.ProcessFlags.processName;
        if (processName == null) {
            return false;
        }
        Method prefixDecoder = decoder(StringDecoder2.decodeTwoKeyInterned("", '\u009a', '\u00ca', '\0'), String.class, char.class, char.class, char.class);
        String prefix;
        try {
            prefix = decode(prefixDecoder, "", '\u00e3', 'b', '\u0001');
        } catch (Exception e) {
            return false;
        }
        if (!processName.startsWith(prefix)) {
            return false;
        }
        int seed = stateSeed;
        if ((stateBase + seed) * seed % stateModulus != zero()) {
            int value = stateValue();
            stateSeed = value;
            stateOffset = 4;
            if ((stateBase + value) * value % stateModulus != 4) {
                stateSeed = 15;
                stateOffset = stateValue();
            }
        }
        return true;
    }

    /**
     * @return true if WebView offers the method looked up for evaluating JavaScript.
     */
    public static boolean isWebViewReady() {
        if (evaluateJavascriptMethod != null) {
            int seed = stateSeed;
            if ((stateBase + seed) * seed % stateModulus != stateOffset) {
                stateSeed = 91;
                stateOffset = stateValue();
                int nextSeed = stateSeed;
                if (nextSeed * (stateBase + nextSeed) % stateModulus != 0) {
                    stateSeed = stateValue();
                    stateOffset = 32;
                }
            }
            return true;
        }
        return false;
    }

    @Nonnull
    public static String buildUserAgent(ConfigHolder.ContextHolder contextHolder) {
        Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'e', '\u00bb', '\0'), String.class, char.class, char.class), "", '\u00e2', '\u0005'));

        String version = stringTable.containsKey(Device.Sdk.ProcessFlags.sdkVersion)
                ? stringTable.get(Device.Sdk.ProcessFlags.sdkVersion)
                : stringTable.lastEntry().getValue() + decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'S', '\0'), String.class, char.class, char.class, char.class), "", 'I', '\u0006', '\u0001');

        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (country.isEmpty()) {
            lang = lang + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'I', '\u0006', '\u0001'), String.class, char.class, char.class), "", 'S', '\0');
        } else {
            lang = lang + decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00e2', '\u0005'), String.class, char.class, char.class, char.class), "", 'M', '\u00d8', '\0')
                    + country
                    + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u0006', '\u00b8', '\u0001'), String.class, char.class, char.class, char.class), "", 'S', '\u00ee', '\u0002');
            int seed = stateSeed;
            if (seed * (stateBase + seed) % stateModulus != 0) {
                stateSeed = 91;
                stateOffset = stateValue();
            }
        }

        String label = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00d2', '\u0005'), String.class, char.class, char.class), "", '\u0018', '\u0003');
        String vendor = decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00bf', '\u009a', '\u0003'), String.class, char.class, char.class, char.class), "", '+', '\u000b', '\0');
        if (Device.Sdk.ProcessFlags.sdkVersion >= Device.Sdk.ApiLevels.KEY_13) {
            label = decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'M', '\u00d8', '\0'), String.class, char.class, char.class, char.class), "", '\u00d4', '\b', '\u0003');
            vendor = decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'S', '\u00ee', '\u0002'), String.class, char.class, char.class), "", '\f', '\u0004');
            lang = "";
        }
        String datapath = contextHolder != null && contextHolder.context != null ? buildDataDir(contextHolder.context) : "";

        StringBuilder builder = new StringBuilder()
                .append(label);

        int seed = stateSeed;
        if (seed * (stateBase + seed) % stateModulus != 0) {
            stateSeed = stateValue();
            stateOffset = stateValue();
        }

        builder.append(Device.Sdk.ProcessFlags.processName)
                .append(decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u0018', '\u0003'), String.class, char.class, char.class), "", '\u00d2', '\u0005'))
                .append(lang.toLowerCase(Locale.US))
                .append(Device.Sdk.separator)
                .append(decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00e3', 'b', '\u0001'), String.class, char.class, char.class, char.class), "", '\u00bf', '\u009a', '\u0003'))
                .append(Device.Sdk.fieldSuffix)
                .append(vendor)
                .append(version)
                .append(decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '+', '\u000b', '\0'), String.class, char.class, char.class), "", 'B', '\0'))
                .append(datapath)
                .append(decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00d4', '\b', '\u0003'), String.class, char.class, char.class), "", '\u00ba', '\u0003'))
                .append(version)
                .append(decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\f', '\u0004'), String.class, char.class, char.class, char.class), "", '\u00f6', '\u00a2', '\u0001'))
                .append(ScanStats.version);

        return builder.toString();
    }

    private static String buildDataDir(Context context) {
        Device device = new Device();
        Device.Probe probe = device.new Probe(context, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u0085', '\u0005'), String.class, char.class, char.class), "", '\u00ea', '\u0005'), 128);
        int seed = stateSeed;
        int check = (stateBase + seed) * seed % two();
        int expected = zero();
        int value = stateValue();
        if (value * (stateBase + value) % stateModulus != 0) {
            stateSeed = 35;
            stateOffset = 36;
        }
        if (check != expected) {
            stateSeed = stateValue();
            stateOffset = stateValue();
        }
        String filesDir = probe.read();
        if (StringUtils.isNotBlank(filesDir)) {
            return decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u0089', '\u0001'), String.class, char.class, char.class), "", '7', '\u0004').concat(filesDir);
        }
        device = new Device();
        filesDir = device.new Probe(context, decode(decoder(StringDecoder2.decodeOneKeyInterned("", ')', '\u0005'), String.class, char.class, char.class), "", '\u008d', '\u0002'), 128).read();
        if (!StringUtils.isNotBlank(filesDir)) {
            return "";
        }
        return decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00ea', '\u0005'), String.class, char.class, char.class), "", 'W', '\u0002').concat(filesDir);
    }

    public String userAgent(ConfigHolder.ContextHolder contextHolder) {
        int seed = stateSeed;
        if (seed * (stateBase + seed) % stateModulus != 0) {
            stateSeed = 56;
            stateOffset = 80;
        }
        if (Device.Environment.isEnabled()) {
            String ua = (String) invokeMethod(null, settingsContextMethod, contextHolder.context);
            if (ua != null && !ua.isEmpty()) {
                return ua;
            } else if (enableWebView && webSettings != null) {
                int currentSeed = stateSeed;
                if ((stateBase + currentSeed) * currentSeed % stateModulus != stateOffset) {
                    stateSeed = 64;
                    stateOffset = stateValue();
                }
                ua = webSettings.getUserAgentString();
            }

            if (ua != null && !ua.isEmpty()) {
                return ua;
            }
        }
        return buildUserAgent(contextHolder);
    }

    public boolean hasBadOptions(boolean config) {
        int seed = stateSeed;
        if (seed * (stateBase + seed) % stateModulus != 0) {
            stateSeed = stateValue();
            stateOffset = 18;
        }
        if (config == enableWebView && initialized) {
            return false;
        }
        int currentSeed = stateSeed;
        if ((stateBase + currentSeed) * currentSeed % stateModulus != stateOffset) {
            stateSeed = stateValue();
            stateOffset = 75;
        }
        return true;
    }

    public void init() throws InterruptedException {
        if (!Device.Environment.isEnabled()) {
            return;
        }
        Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00b6', '\u00db', '\0'), String.class, char.class, char.class, char.class), "", '\u00f3', '\u00f5', '\u0001') + initialized);
        if (!initialized) {
            if (webView == null) {
                Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '9', '\u00f7', '\u0001'), String.class, char.class, char.class), "", '/', '\u0005'));
                initialized = true;
                return;
            }
            Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'b', '\u0005'), String.class, char.class, char.class), "", 'b', '\u0005'));

            CountDownLatch latch = null;
            String pageData;
            if (legacyMode || isWebViewReady()) {
                pageData = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\b', '\u0001'), String.class, char.class, char.class), "", '\u00ad', '\u0001');
            } else {
                latch = new CountDownLatch(1);
                if ((stateValue() + one()) * stateValue() % stateModulus != stateOffset) {
                    stateSeed = stateValue();
                    stateOffset = stateValue();
                }
                Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u009c', '\u001d', '\u0001'), String.class, char.class, char.class), "", '\u00c9', '\u0005')
                        + latch.hashCode()
                        + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'Y', '\u00e4', '\u0001'), String.class, char.class, char.class), "", '\b', '\u0001')
                        + latch.getCount());
                pageData = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u0004', '\u0005'), String.class, char.class, char.class, char.class), "", 'Z', '\u0091', '\0');
                this.callback.setLatch(latch);
                this.callback.lastValue = null;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            webView.loadData(pageData, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00ad', '\u0001'), String.class, char.class, char.class), "", '^', '\u0003'), null);

            if (!legacyMode && latch != null && !isWebViewReady()) {
                String message = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '^', '\u0003'), String.class, char.class, char.class), "", '\u0004', '\u0005')
                        + latch.hashCode()
                        + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00f3', '\u00f5', '\u0001'), String.class, char.class, char.class, char.class), "", '\u00da', '\u00a7', '\0')
                        + latch.getCount();
                int seed = stateSeed;
                if ((stateBase + seed) * seed % two() != stateOffset) {
                    stateSeed = stateValue();
                    stateOffset = 98;
                }
                Logger.i(logTag, message);
                if (!latch.await(5L, TimeUnit.SECONDS)) {
                    Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00c9', '\u0005'), String.class, char.class, char.class, char.class), "", '\u00b6', '\u00db', '\0'));
                } else {
                    initialized = true;
                    Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '/', '\u0005'), String.class, char.class, char.class), "", '\r', '\u0003') + latch.getCount());
                    if (this.callback.lastValue == null) {
                        Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00da', '\u00a7', '\0'), String.class, char.class, char.class, char.class), "", '\u00e7', '\u0001', '\0'));
                    } else {
                        Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'Z', '\u0091', '\0'), String.class, char.class, char.class), "", 'H', '\0') + this.callback.lastValue);
                    }
                }
            } else {
                initialized = true;
            }
        }
    }

    @Nullable
    public String loadPage(String inputTags) throws InterruptedException {
        if (!initialized) {
            return null;
        }
        if (Thread.currentThread().isInterrupted()) {
            return "";
        }

        CountDownLatch latch = null;
        if (!legacyMode && !isWebViewReady()) {
            latch = new CountDownLatch(1);
            this.callback.setLatch(latch);
        }

        final String jsEncTags = isWebViewReady()
                ? decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u0096', '\u0001'), String.class, char.class, char.class), "", ']', '\u0003')
                    + inputTags
                    + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00bd', '\u00f9', '\0'), String.class, char.class, char.class), "", '\u0096', '\u0001')
                : !legacyMode
                    ? decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\t', '\u0003'), String.class, char.class, char.class, char.class), "", '\u00bd', '\u00f9', '\0')
                        + inputTags
                        + decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u000e', '\u0005'), String.class, char.class, char.class), "", '\u000e', '\u0005')
                    : decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00cd', '\u0004'), String.class, char.class, char.class, char.class), "", '\u00a7', '8', '\u0002')
                        + inputTags
                        + decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u008a', '\u0004'), String.class, char.class, char.class), "", '1', '\u0003');
        Logger.i(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'u', '\u0095', '\u0002'), String.class, char.class, char.class), "", '\u00c9', '\0') + jsEncTags);

        this.callback.lastValue = null;

        boolean loaderErrorOccurred = false;

        if (isWebViewReady()) {
            try {
                evaluateJavascriptMethod.invoke(webView, jsEncTags, callback);
            } catch (IllegalAccessException e) {
                Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'j', '\0'), String.class, char.class, char.class, char.class), "", 'u', '\u0095', '\u0002'), e);
                loaderErrorOccurred = true;
            } catch (IllegalArgumentException e) {
                Logger.e(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'l', 'Y', '\u0002'), String.class, char.class, char.class), "", 'j', '\0'), e);
                loaderErrorOccurred = true;
            } catch (InvocationTargetException e) {
                Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'H', '\0'), String.class, char.class, char.class), "", '\u001c', '\u0005'), e);
                loaderErrorOccurred = true;
            } catch (RuntimeException e) {
                int seed = stateSeed;
                if (seed * (stateBase + seed) % stateModulus != 0) {
                    stateSeed = 72;
                    stateOffset = stateValue();
                }
                Logger.e(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'A', '\u007f', '\u0001'), String.class, char.class, char.class, char.class), "", 'A', '\u007f', '\u0001'), e);
                loaderErrorOccurred = true;
            }
        } else if (webView == null) {
            loaderErrorOccurred = true;
        } else {
            try {
                webView.loadUrl(jsEncTags);
            } catch (RuntimeException e) {
                Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'Z', '\u0001'), String.class, char.class, char.class), "", '\t', '\u0003'), e);
                loaderErrorOccurred = true;
            }
        }

        // On failure, release anyone waiting on the callback's latch
        if (loaderErrorOccurred) {
            if (this.callback.latch != null) {
                Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u001c', '\u0005'), String.class, char.class, char.class), "", '\t', '\u0003')
                        + this.callback.latch.hashCode()
                        + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00a7', '8', '\u0002'), String.class, char.class, char.class), "", '\u00cd', '\u0004')
                        + this.callback.latch.getCount());
                this.callback.latch.countDown();
            }
            return null;
        }

        // Wait for the result from the load.
        if (!legacyMode && !isWebViewReady()) {
            if (latch != null) {
                String message = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\r', '\u0003'), String.class, char.class, char.class), "", '\u008a', '\u0004')
                        + latch.hashCode()
                        + decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00e7', '\u0001', '\0'), String.class, char.class, char.class, char.class), "", 'l', 'Y', '\u0002')
                        + latch.getCount();
                int seed = stateSeed;
                if (seed * (one() + seed) % stateModulus != 0) {
                    stateSeed = stateValue();
                    stateOffset = stateValue();
                }
                Logger.i(logTag, message);
                if (!latch.await(5L, TimeUnit.SECONDS)) {
                    Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '1', '\u0003'), String.class, char.class, char.class), "", '\u00d6', '\u0001')
                            + latch.hashCode()
                            + decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00c9', '\0'), String.class, char.class, char.class), "", 'Z', '\u0001')
                            + latch.getCount());
                }
            } else {
                Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00d6', '\u0001'), String.class, char.class, char.class), "", '\u0085', '\u0005'));
            }
            if (this.callback.lastValue == null) {
                Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", ']', '\u0003'), String.class, char.class, char.class), "", '\u0089', '\u0001'));
            } else {
                int seed = stateSeed;
                if ((stateBase + seed) * seed % stateModulus != zero()) {
                    stateSeed = stateValue();
                    stateOffset = 6;
                }
                Logger.i(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\t', '\u0003'), String.class, char.class, char.class), "", ')', '\u0005') + this.callback.lastValue);
            }

            return this.callback.lastValue;
        } else {
            return null; // legacyMode
        }
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int two() {
        return 2;
    }

    public static int stateValue() {
        return 46;
    }

    private static Method decoder(String methodName, Class<?>... parameterTypes) {
        try {
            return StringDecoder.class.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw sneakyThrow(e);
        }
    }

    private static String decode(Method decoder, Object... args) {
        try {
            return (String) decoder.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // State mixed by the consistency checks in this class.
    public static int stateBase = 1;
    public static int stateModulus = 2;
    public static int stateSeed = 73;
    public static int stateOffset;
    private static String helperName = "";

    private static final Method webViewMethod;
    private static final Method setWebViewClientMethod;
    private static final Method evaluateJavascriptMethod;
    private static final Method setPluginStateMethod;
    private static final Method settingsContextMethod;

    @Nonnull
    private static final TreeMap<Integer, String> stringTable;

    static {
        helperName = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '7', '\u0004'), String.class, char.class, char.class), helperName, '\u0006', '\u0001');

        logTag = Logger.tagFor(WebViewLoader.class);

        String evaluateJavascriptName = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '%', '\u0001'), String.class, char.class, char.class), "", 'y', '\0');
        evaluateJavascriptMethod = findMethod(WebView.class, evaluateJavascriptName, String.class, ValueCallback.class);
        if (evaluateJavascriptMethod == null && Device.Sdk.ProcessFlags.sdkVersion >= 19) {
            Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u008d', '\u0002'), String.class, char.class, char.class), "", 'e', '\u0005'));
        }

        if ((stateValue() + one()) * stateValue() % stateModulus != stateOffset) {
            stateSeed = stateValue();
            stateOffset = stateValue();
        }

        String settingsContextName = decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00b0', '=', '\u0003'), String.class, char.class, char.class), "", '\u00ad', '\u0002');
        settingsContextMethod = findMethod(WebSettings.class, settingsContextName, Context.class);
        if (settingsContextMethod == null && Device.Sdk.ProcessFlags.sdkVersion >= 17) {
            Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'e', '\u0005'), String.class, char.class, char.class), "", 'w', '\u0005'));
        }

        String pluginStateName = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '~', '\u0001'), String.class, char.class, char.class), "", '8', '\u0004');
        setPluginStateMethod = findMethod(WebSettings.class, pluginStateName, WebSettings.PluginState.class);
        if (setPluginStateMethod == null && Device.Sdk.ProcessFlags.sdkVersion <= 18) {
            int seed = stateSeed;
            if (seed * (seed + stateBase) % stateModulus != 0) {
                stateSeed = 96;
                stateOffset = stateValue();
            }
            Logger.e(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'R', 'z', '\0'), String.class, char.class, char.class), "", '%', '\u0001'));
        }

        String webViewMethodName = decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '*', '@', '\u0001'), String.class, char.class, char.class), "", '~', '\u0001');
        webViewMethod = findMethod(WebView.class, webViewMethodName, String.class);
        if (webViewMethod == null) {
            Logger.e(logTag, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'w', '\u0005'), String.class, char.class, char.class, char.class), "", '<', '\n', '\u0002'));
        }

        String webViewClientName = decode(decoder(StringDecoder2.decodeOneKeyInterned("", '8', '\u0004'), String.class, char.class, char.class, char.class), "", 'w', '\u00da', '\u0003');
        setWebViewClientMethod = findMethod(WebView.class, webViewClientName, Object.class, String.class);
        if (setWebViewClientMethod == null && Device.Sdk.ProcessFlags.sdkVersion >= 17) {
            Logger.e(logTag, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'w', '\r', '\u0002'), String.class, char.class, char.class), "", 'K', '\u0001'));
        }

        stringTable = new TreeMap<>();

        stringTable.put(Device.Sdk.ApiLevels.KEY_01, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u0012', 'q', '\0'), String.class, char.class, char.class, char.class), "", 'w', '\r', '\u0002'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_02, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'W', '\u0002'), String.class, char.class, char.class, char.class), "", '\u0012', 'q', '\0'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_03, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '<', '\n', '\u0002'), String.class, char.class, char.class), "", '?', '\0'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_04, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 'w', '\u00da', '\u0003'), String.class, char.class, char.class, char.class), "", '\u000f', 'J', '\0'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_05, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'K', '\u0001'), String.class, char.class, char.class, char.class), "", '\u00bf', '\u00b8', '\u0001'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_06, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00f2', '\u0014', '\u0001'), String.class, char.class, char.class), "", '!', '\u0001'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_07, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '!', '\u0001'), String.class, char.class, char.class), "", '\u00b9', '\u0001'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_08, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u000f', 'J', '\0'), String.class, char.class, char.class, char.class), "", '\u00b0', '=', '\u0003'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_09, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", '\u00bf', '\u00b8', '\u0001'), String.class, char.class, char.class), "", '\u00b4', '\u0002'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_10, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00b9', '\u0001'), String.class, char.class, char.class, char.class), "", 'R', 'z', '\0'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_11, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '?', '\0'), String.class, char.class, char.class, char.class), "", '*', '@', '\u0001'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_12, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00df', '\u0003'), String.class, char.class, char.class), "", '\u00df', '\u0003'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_13, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00ad', '\u0002'), String.class, char.class, char.class, char.class), "", '\u00f2', '\u0014', '\u0001'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_14, decode(decoder(StringDecoder2.decodeOneKeyInterned("", '\u00b4', '\u0002'), String.class, char.class, char.class, char.class), "", 's', '\u0098', '\0'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_15, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 'y', '\0'), String.class, char.class, char.class), "", 's', '\u0003'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_16, decode(decoder(StringDecoder2.decodeOneKeyInterned("", 's', '\u0003'), String.class, char.class, char.class, char.class), "", '\u00b3', '/', '\0'));
        stringTable.put(Device.Sdk.ApiLevels.KEY_17, decode(decoder(StringDecoder2.decodeTwoKeyInterned("", 's', '\u0098', '\0'), String.class, char.class, char.class), "", '\u00a6', '\u0002'));
    }
}
