package com.dalsalio.TrustDefender;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

public class JsAlertChromeClient
    extends WebChromeClient
{
    private final String tag = Logger.getTag(JsAlertChromeClient.class);

    private final JsValueCallback jsBridge;

    public static int stateValue = 76;
    public static int stepOne = 1;
    public static int twoValue = 2;
    public static int stateMarker;

    public JsAlertChromeClient(JsValueCallback jsBridge)
    {
        this.jsBridge = jsBridge;
    }

    public static int twoValue() {
        return(2);
    }

    public static int sixtyFiveValue() {
        return(65);
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, @Nonnull
    final JsResult result)
    {

        Logger.i(tag, invokeDecoder(StringDecoder2.decodeTwoKey("", '\u00db', '7', '\0'),
                new Class<?>[] {String.class, char.class, char.class},
                "", ']', '\u0001') + message);

        if ((stepOne + stateValue) * stateValue % twoValue() != stateMarker) {
            stateValue = sixtyFiveValue();
            stateMarker = 71;
        }

        jsBridge.getString(message);
        result.confirm();
        return true;
    }

    /** Looks up a decoder method of StringDecoder by name and invokes it. */
    private static String invokeDecoder(String methodName, Class<?>[] parameterTypes, Object... args)
    {
        try {
            Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
            try {
                return (String) method.invoke(null, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
