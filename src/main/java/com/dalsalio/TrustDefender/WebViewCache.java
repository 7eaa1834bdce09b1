package com.dalsalio.TrustDefender;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;

/**
 * WebViewCache:
 * Caches a WebView instance, which is only created and returned on the main thread.
 */
public class WebViewCache {
    public static int mixA = 1;
    @Nullable
    private static volatile WebView webView;
    public static int modulus;
    private static final Lock lock;
    public static int stateValue;
    public static int checkValue;
    private static final String logTag;

    static {
        stateValue = 8;
        modulus = 2;
        lock = new ReentrantLock();
        int localConst;
        int localMul;
        localMul = (constFortyFour() + mixA) * constFortyFour();
        localMul = localMul % constTwo();
        localConst = checkValue;
        if (localMul != localConst) {
            stateValue = 88;
            checkValue = 5;
        }
        String tag = Logger.getTag(WebViewCache.class);
        localMul = stateValue * (constOne() + stateValue);
        localMul = localMul % modulus;
        if (localMul != 0) {
            stateValue = 28;
            checkValue = constFortyFour();
        }
        logTag = tag;
    }

    private WebViewCache() {
    }

    public static int constOne() {
        return 1;
    }

    public static int constFortyFour() {
        return 44;
    }

    public static int constTwo() {
        return 2;
    }

    /**
     * @param context context to be used to create the WebView.
     * @return the cached WebView, or null when not called on the main thread
     */
    public static WebView getInstance(Context context) {
        try {
            WebView result = null;
            int localMul;

            if (Device.Features.canUseWebView()) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    if (webView == null) {
                        try {
                            lock.lock();
                            if (webView == null) {
                                webView = new WebView(context);
                            }
                        } catch (Throwable e) {
                            // the log message is decoded at runtime through a reflective lookup
                            if (e instanceof Exception) {
                                Method method = StringDecoder.class
                                        .getMethod(StringDecoder2.decodeShort("", ']', '\u0002'),
                                                String.class, char.class, char.class, char.class);
                                Object[] args = {"", '\u0016', '\u00f7', '\0'};
                                Object decoded;
                                try {
                                    decoded = method.invoke(null, args);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getCause();
                                }
                                Logger.w(logTag, (String) decoded, e.toString());
                            } else {
                                Method method = StringDecoder.class
                                        .getMethod(StringDecoder2.decode("", 'X', '\u00a1', '\u0003'),
                                                String.class, char.class, char.class, char.class);
                                Object[] args = {"", 'X', '\u00a1', '\u0003'};
                                Object decoded;
                                try {
                                    decoded = method.invoke(null, args);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getCause();
                                }
                                Logger.w(logTag, (String) decoded, e.toString());
                            }
                            return webView;
                        } finally {
                            lock.unlock();
                        }

                        localMul = stateValue * (mixA + stateValue);
                        localMul = localMul % modulus;
                        if (localMul != 0) {
                            stateValue = 5;
                            checkValue = constFortyFour();
                        }

                    } else {
                        Method method = StringDecoder.class
                                .getMethod(StringDecoder2.decode("", '\u0016', '\u00f7', '\0'),
                                        String.class, char.class, char.class);
                        Object[] args = {"", ']', '\u0002'};
                        Object decoded;
                        try {
                            decoded = method.invoke(null, args);
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.i(logTag, (String) decoded);
                    }

                    result = webView;
                } else {
                    localMul = stateValue * (stateValue + mixA);
                    localMul = localMul % modulus;
                    if (localMul != checkValue) {
                        stateValue = 62;
                        checkValue = 86;
                    }
                }
            }

            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static boolean isWebViewCreated() {
        try {
            lock.lock();
            return webView != null;
        } finally {
            lock.unlock();
        }
    }

    public static void destroyInstance() {

        int localMul;
        int localConst;

        if (Device.Features.canUseWebView()) {

            try {
                lock.lock();
                if (webView != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    localMul = stateValue * (stateValue + mixA);
                    localMul = localMul % modulus;
                    if (localMul != 0) {
                        stateValue = 80;
                        localMul = (mixA + 80) * 80;
                        localMul = localMul % modulus;
                        localConst = checkValue;
                        if (localMul != localConst) {
                            stateValue = 33;
                            checkValue = constFortyFour();
                        }
                        checkValue = 63;
                    }

                    handler.post(new ViewDestroyer(webView));
                }
                webView = null;
            } finally {
                lock.unlock();
            }
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
