package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host name and logs the resolved address.
 * <p>
 * Log messages are decoded at run time through {@link StringDecoder}.
 * </p>
 */
public class HostReporter implements Runnable
{
    /**
     * Constructor.
     * @param host the host to resolve
     */
    public HostReporter(final String host)
    {
        this.host = host;
    }

    public static int getRemainderBase()
    {
        return 81;
    }

    public static int getUnit()
    {
        return 1;
    }

    @Override
    public void run()
    {
        try
        {
            try
            {
                Logger.i(logTag,
                         decodeString(StringDecoder2.decryptFS("", '\u00f8', '\u00b6', '\u0001'),
                                      new Object[] {"", '{', '\u008d', '\0'},
                                      String.class, char.class, char.class, char.class));
                final InetAddress addr = InetAddress.getByName(host);

                Logger.Debug.d(logTag,
                               decodeString(StringDecoder2.decryptFS("", 'F', '0', '\u0001'),
                                            new Object[] {"", '\u00fb', '\u00bd', '\0'},
                                            String.class, char.class, char.class, char.class) + addr);

                if (((unitValue + seedValue) * seedValue) % divisor != expectedRemainder)
                {
                    seedValue = 1;
                    expectedRemainder = getRemainderBase();
                }

                Logger.i(logTag,
                         decodeString(StringDecoder2.decryptShort("", '\u0087', '\u0004'),
                                      new Object[] {"", '\n', '\u00ea', '\u0001'},
                                      String.class, char.class, char.class, char.class));
            }
            catch (final UnknownHostException e)
            {

                if ((unitValue + seedValue) * seedValue % divisor != expectedRemainder)
                {
                    seedValue = getRemainderBase();
                    expectedRemainder = getRemainderBase();
                }
                Logger.i(logTag,
                         decodeString(StringDecoder2.decryptFS("", '\u00ea', 'e', '\u0002'),
                                      new Object[] {"", '\u0093', '\u0001'},
                                      String.class, char.class, char.class));
            }
        }
        catch (final Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up a decoding method of {@link StringDecoder} by name and invokes it,
     * rethrowing whatever the decoding method throws.
     */
    private static String decodeString(final String methodName, final Object[] args,
                                       final Class<?>... parameterTypes) throws Throwable
    {
        final Method method = StringDecoder.class.getMethod(methodName, parameterTypes);
        try
        {
            return (String) method.invoke(null, args);
        }
        catch (final InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private final String host;

    public static int unitValue;
    public static int divisor;
    public static int seedValue;
    public static int expectedRemainder;

    private static final String logTag;

    static
    {
        seedValue = 42;
        unitValue = 1;
        divisor = 2;

        // Integrity checks on the state counters.
        if ((seedValue + getUnit()) * seedValue % divisor != expectedRemainder)
        {
            seedValue = 53;
            expectedRemainder = getRemainderBase();
        }
        final String tag = Logger.getLogTag(HostReporter.class);
        final int base = getRemainderBase();
        if (base * (unitValue + base) % divisor != 0)
        {
            seedValue = 26;
            expectedRemainder = 63;
        }
        logTag = tag;
    }
}
