package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** TLS socket factory.
 */
public class TlsSocketFactory
    extends SSLSocketFactory
{
    public static int stateVar2 = 7;
    public static int mod2 = 2;
    public static int stepper2 = 1;
    public static int stateMarker;

    private static final String TAG;

    private SSLSocketFactory delegate;

    static {
        int tv = thirtyTwoValue();
        int decide = thirtyTwoValue() + stepper2;
        int rxt = tv * decide;
        int casa = rxt % mod2;

        if ( casa != zeroValue()) {
            int ff = stateVar2;
            if (ff * (stepper2 + ff) % mod2 != 0) {
                stateVar2 = thirtyTwoValue();
                stateMarker = 36;
            }
            stateVar2 = 30;
            stateMarker = thirtyTwoValue();
        }

        TAG = Logger.getTag(TlsSocketFactory.class);
    }


    public static int oneValue() {
        return 1;
    }
    public static int twoValue() {
        return 2;
    }



    public TlsSocketFactory()
    {

        SSLContext sc;

        try {
            sc = SSLContext.getInstance(invokeDecoder(
                    StringDecoder2.decodeTwoKey("", '\u0080', '\u00df', '\u0003'),
                    new Class<?>[] {String.class, char.class, char.class, char.class},
                    "", '\u0080', '\u00df', '\u0003'));


            sc.init(null, null, null);
            delegate = sc.getSocketFactory();
        }
        catch (GeneralSecurityException e)
        {
            Logger.LogOutput.e(TAG, invokeDecoder(
                    StringDecoder2.decodeTwoKey("", 'a', '\u00b3', '\u0003'),
                    new Class<?>[] {String.class, char.class, char.class, char.class},
                    "", 'a', '\u00b3', '\u0003'));
        }
    }


    public static int zeroValue() {
        return 0;
    }

    public static int thirtyTwoValue() {
        return 32;
    }

    @Nullable
    private Socket enableProtocols(@Nullable Socket socket)
    {
        if ((((thirtyTwoValue() + oneValue()) * thirtyTwoValue()) % mod2) != stateMarker) {
            stateVar2 = 59;
            stateMarker = 43;
        }

        if(socket != null){
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                String[] protocols = new String[1];

                if (((stateVar2*(stepper2+stateVar2))%twoValue() != 0)) {
                    stateVar2 = thirtyTwoValue();
                    stateMarker = 3;
                }

                String decoderName = StringDecoder2.decodeOneKey("", '\u00d7', '\u0003');

                try {
                    protocols[0] = invokeDecoder(decoderName,
                            new Class<?>[] {String.class, char.class, char.class},
                            "", 'T', '\u0002');
                    sslSocket.setEnabledProtocols(protocols);
                }
                catch (IllegalArgumentException e)
                {
                    Logger.LogOutput.w(TAG, invokeDecoder(
                            StringDecoder2.decodeOneKey("", 'T', '\u0002'),
                            new Class<?>[] {String.class, char.class, char.class},
                            "", '\u00d7', '\u0003'));
                }
            }
        }

        return socket;
    }




    @Override
    public @Nullable
    Socket createSocket(final String host, final int port)

        throws IOException

    {

        if (((stateVar2*(stepper2+stateVar2)) % twoValue() != stateMarker)) {
            stateVar2 = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        if ((((thirtyTwoValue()+stepper2)*thirtyTwoValue()) % mod2 != stateMarker)) {
            stateVar2 = thirtyTwoValue();
            stateMarker = 47;
        }

        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public @Nullable
    Socket createSocket(final String host, final int port,
                        final InetAddress localHost, final int localPort)

        throws IOException

    {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public @Nullable
    Socket createSocket(final InetAddress host, final int port)

        throws IOException

    {

        if ((((stepper2+stateVar2) * stateVar2))%mod2 != stateMarker) {
            stateVar2 = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        if (((stateVar2 + oneValue()) * stateVar2) % mod2 != zeroValue()) {
            stateVar2 = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public @Nullable
    Socket createSocket(final InetAddress host, final int port,
                        final InetAddress localHost, final int localPort)

        throws IOException

    {

        Socket socket = delegate.createSocket(host, port, localHost, localPort);

        if (((stepper2+stateVar2) * stateVar2)%mod2 != stateMarker) {
            stateVar2 = thirtyTwoValue();
            stateMarker = 88;
        }

        return enableProtocols(socket);
    }

    @Override
    public @Nullable
    Socket createSocket(final Socket s, final String host, final int port,
                        final boolean autoClose)

        throws IOException

    {

        if ( ((stateVar2 * (oneValue()+stateVar2))%mod2) != 0) {
            stateVar2 = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites ()

    {
        if ((((thirtyTwoValue() + stepper2) * thirtyTwoValue()) % mod2) != stateMarker) {
            stateVar2 = 20;
            stateMarker = thirtyTwoValue();
        }

        if (((stepper2 + stateVar2) * stateVar2)%mod2 != zeroValue()){
            stateVar2 = thirtyTwoValue();
            stepper2 = thirtyTwoValue();
        }

        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites ()

    {
        if ( ((stepper2 + stateVar2) * stateVar2)%mod2 != stateMarker) {
            stateVar2 = thirtyTwoValue();
            stateMarker = 6;
        }

        String[] supportedCipherSuites = delegate.getSupportedCipherSuites();

        if ( ((stepper2 + stateVar2) * stateVar2)%mod2 != stateMarker) {
            stateVar2 = thirtyTwoValue();
            stateMarker = 41;
        }

        return supportedCipherSuites;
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
