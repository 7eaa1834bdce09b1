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
    public static int stateValue = 7;
    public static int modulus = 2;
    public static int step = 1;
    public static int stateMarker;

    private static final String TAG;

    private SSLSocketFactory delegate;

    static {
        int seed = thirtyTwoValue();
        int next = thirtyTwoValue() + step;
        int product = seed * next;
        int remainder = product % modulus;

        if ( remainder != zeroValue()) {
            int value = stateValue;
            if (value * (step + value) % modulus != 0) {
                stateValue = thirtyTwoValue();
                stateMarker = 36;
            }
            stateValue = 30;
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
        if ((((thirtyTwoValue() + oneValue()) * thirtyTwoValue()) % modulus) != stateMarker) {
            stateValue = 59;
            stateMarker = 43;
        }

        if(socket != null){
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                String[] protocols = new String[1];

                if (((stateValue*(step+stateValue))%twoValue() != 0)) {
                    stateValue = thirtyTwoValue();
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

        if (((stateValue*(step+stateValue)) % twoValue() != stateMarker)) {
            stateValue = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        if ((((thirtyTwoValue()+step)*thirtyTwoValue()) % modulus != stateMarker)) {
            stateValue = thirtyTwoValue();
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

        if ((((step+stateValue) * stateValue))%modulus != stateMarker) {
            stateValue = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        if (((stateValue + oneValue()) * stateValue) % modulus != zeroValue()) {
            stateValue = thirtyTwoValue();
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

        if (((step+stateValue) * stateValue)%modulus != stateMarker) {
            stateValue = thirtyTwoValue();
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

        if ( ((stateValue * (oneValue()+stateValue))%modulus) != 0) {
            stateValue = thirtyTwoValue();
            stateMarker = thirtyTwoValue();
        }

        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites ()

    {
        if ((((thirtyTwoValue() + step) * thirtyTwoValue()) % modulus) != stateMarker) {
            stateValue = 20;
            stateMarker = thirtyTwoValue();
        }

        if (((step + stateValue) * stateValue)%modulus != zeroValue()){
            stateValue = thirtyTwoValue();
            step = thirtyTwoValue();
        }

        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites ()

    {
        if ( ((step + stateValue) * stateValue)%modulus != stateMarker) {
            stateValue = thirtyTwoValue();
            stateMarker = 6;
        }

        String[] supportedCipherSuites = delegate.getSupportedCipherSuites();

        if ( ((step + stateValue) * stateValue)%modulus != stateMarker) {
            stateValue = thirtyTwoValue();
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
