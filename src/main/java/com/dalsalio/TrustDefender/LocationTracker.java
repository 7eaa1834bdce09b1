package com.dalsalio.TrustDefender;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocationTracker
        implements LocationListener
{
    private static final int TWO_MINUTES_MS = 1000 * 60 * 2;

    // State of the opaque predicates spread through this class
    public static int predicateStep = 1;
    public static int predicateModulus;
    public static int predicateBase;
    public static int predicateExpected;

    private static final String logTag;

    @Nullable
    private Location lastLocation = null;

    static
    {
        predicateBase = 93;
        predicateModulus = 2;

        String tag = Logger.getTag(LocationTracker.class);

        if (predicateBase * (predicateStep + predicateBase) % predicateModulus != 0)
        {
            predicateBase = 15;
            predicateExpected = constantThirteen();
        }

        logTag = tag;
    }

    public static int constantOne()
    {
        return 1;
    }

    /**
     * Compare two Locations to determine if the newLocation is a better location than
     * the currentBestLocation.
     *
     * @param newLocation         the new candidate location
     * @param currentBestLocation the current best location
     * @return true if newLocation is better, false otherwise
     */
    private boolean isBetterLocation(@Nonnull
            final Location newLocation, @Nullable
            final Location currentBestLocation)
    {
        if (currentBestLocation == null)
        {
            // Invariant: any location is better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = newLocation.getTime() - currentBestLocation.getTime();

        if (predicateBase * (constantOne() + predicateBase) % predicateModulus != 0)
        {
            predicateBase = 4;
            predicateExpected = 10;
        }

        final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES_MS;
        final boolean isSignificantlyOlder;

        if (timeDelta < -TWO_MINUTES_MS)
        {
            if ((constantThirteen() + predicateStep) * constantThirteen() % predicateModulus != predicateExpected)
            {
                predicateBase = 23;
                predicateExpected = 88;
            }
            isSignificantlyOlder = true;
        }
        else
        {
            isSignificantlyOlder = false;
        }

        final boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer)
        {
            return true;
        }
        else if (isSignificantlyOlder)
        {
            // If the new location is more than two minutes older, it must be worse
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate)
        {
            return true;
        }
        else if (isNewer && !isLessAccurate)
        {
            return true;
        }

        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    public static int constantTwo()
    {
        return 2;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(@Nullable
            final String provider1, @Nullable
            final String provider2)
    {
        if (provider1 == null)
        {
            if (predicateBase * (constantOne() + predicateBase) % predicateModulus != 0)
            {
                predicateBase = 38;
                predicateExpected = 74;
            }

            if (provider2 != null)
            {
                return false;
            }

            if ((predicateBase + constantOne()) * predicateBase % predicateModulus != predicateExpected)
            {
                predicateBase = constantThirteen();
                predicateExpected = constantThirteen();
            }

            return true;
        }

        return provider1.equals(provider2);
    }

    public static int constantThirteen()
    {
        return 13;
    }

    /**
     * Copy of the last location, or null if unknown
     *
     * @return last location
     */
    @Nullable
    public Location getLastLocation()
    {
        predicateBase = constantThirteen();
        if (lastLocation != null)
        {
            return new Location(lastLocation);
        }
        else
        {
            return null;
        }
    }

    /**
     * Location has changed
     *
     * @param location new location
     */
    @Override
    public void onLocationChanged(final Location location)
    {
        try
        {
            if ((predicateStep + predicateBase) * predicateBase % predicateModulus != predicateExpected)
            {
                predicateBase = constantThirteen();
                predicateExpected = constantThirteen();
            }

            if (location != null)
            {
                StringBuilder b = new StringBuilder();

                if ((constantThirteen() + predicateStep) * constantThirteen() % predicateModulus != predicateExpected)
                {
                    predicateBase = 84;
                    predicateExpected = 32;
                }

                Method providerLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00c8', '\u0002'),
                        String.class, char.class, char.class, char.class);
                b.append(invokeDecoder(providerLabel, new Object[] {"", '\u00ae', '\u00c3', '\u0003'}))
                        .append(location.getProvider());

                Method latitudeLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", 't', '\0'),
                        String.class, char.class, char.class);
                b.append(invokeDecoder(latitudeLabel, new Object[] {"", 'T', '\u0005'}))
                        .append(location.getLatitude());

                Method longitudeLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", 'T', '\u0005'),
                        String.class, char.class, char.class);
                b.append(invokeDecoder(longitudeLabel, new Object[] {"", '\u00ed', '\u0001'}))
                        .append(location.getLongitude());

                Method accuracyLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00ed', '\u0001'),
                        String.class, char.class, char.class);
                b.append(invokeDecoder(accuracyLabel, new Object[] {"", 't', '\0'}));

                Logger.i(logTag, b.append(location.getAccuracy()).toString());

                // Update the last position if it is better
                if (isBetterLocation(location, lastLocation))
                {
                    lastLocation = location;
                }
            }
            else
            {
                Method nullLabel = StringDecoder.class.getMethod(
                        StringDecoder2.decodeExtended("", '\u00ae', '\u00c3', '\u0003'),
                        String.class, char.class, char.class);
                Logger.i(logTag, invokeDecoder(nullLabel, new Object[] {"", '\u00c8', '\u0002'}));
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * A provider has been disabled
     *
     * @param provider name of the provider that has been disabled
     */
    @Override
    public void onProviderDisabled(final String provider)
    {
        try
        {
            StringBuilder b = new StringBuilder();
            Method disabledLabel = StringDecoder.class.getMethod(
                    StringDecoder2.decodeExtended("", '\u0095', '\u00bd', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Logger.i(logTag, b.append(invokeDecoder(disabledLabel, new Object[] {"", '\u0095', '\u00bd', '\u0002'}))
                    .append(provider).toString());

            int thirteen = constantThirteen();
            if (thirteen * (thirteen + predicateStep) % predicateModulus != 0)
            {
                if ((predicateStep + predicateBase) * predicateBase % predicateModulus != predicateExpected)
                {
                    predicateBase = constantThirteen();
                    predicateExpected = 36;
                }

                predicateBase = constantThirteen();
                predicateExpected = constantThirteen();
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * A provider has been enabled
     *
     * @param provider name of the provider that has been enabled
     */
    @Override
    public void onProviderEnabled(final String provider)
    {
        try
        {
            StringBuilder b = new StringBuilder();
            Method enabledLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '<', '\u0003'),
                    String.class, char.class, char.class);
            String label = invokeDecoder(enabledLabel, new Object[] {"", '<', '\u0003'});

            int thirteen = constantThirteen();
            if (thirteen * (predicateStep + thirteen) % predicateModulus != 0)
            {
                predicateBase = constantThirteen();
                predicateExpected = constantThirteen();
            }

            Logger.i(logTag, b.append(label).append(provider).toString());
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * The status of a provider has been changed
     *
     * @param provider name of the provider that has been changed
     * @param status   status of the provider
     * @param extras   optional extras
     */
    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras)
    {
        try
        {
            StringBuilder b = new StringBuilder();

            Method providerLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '6', '\0'),
                    String.class, char.class, char.class);
            b.append(invokeDecoder(providerLabel, new Object[] {"", '6', '\0'}));
            b.append(provider);

            Method statusLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00ca', '\0'),
                    String.class, char.class, char.class);
            b.append(invokeDecoder(statusLabel, new Object[] {"", '\u00ca', '\0'}));

            String providerStatus;
            if (status == LocationProvider.AVAILABLE)
            {
                Method availableLabel = StringDecoder.class.getMethod(
                        StringDecoder2.decodeExtended("", '\u0092', '\u00c0', '\0'),
                        String.class, char.class, char.class);
                providerStatus = invokeDecoder(availableLabel, new Object[] {"", '\u008e', '\u0001'});
            }
            else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE)
            {
                Method unavailableLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00e8', '\0'),
                        String.class, char.class, char.class, char.class);
                providerStatus = invokeDecoder(unavailableLabel, new Object[] {"", 'w', '\u00f6', '\u0001'});
            }
            else
            {
                if ((predicateBase + predicateStep) * predicateBase % predicateModulus != predicateExpected)
                {
                    predicateBase = constantThirteen();
                    predicateExpected = constantThirteen();
                }

                if (status == LocationProvider.OUT_OF_SERVICE)
                {
                    Method outOfServiceLabel = StringDecoder.class.getMethod(
                            StringDecoder2.decodeExtended("", 'w', '\u00f6', '\u0001'),
                            String.class, char.class, char.class);
                    providerStatus = invokeDecoder(outOfServiceLabel, new Object[] {"", '\u00e8', '\0'});
                    if ((predicateStep + predicateBase) * predicateBase % predicateModulus != predicateExpected)
                    {
                        predicateBase = 73;
                        predicateExpected = constantThirteen();
                    }
                }
                else
                {
                    Method otherLabel = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u008e', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    providerStatus = invokeDecoder(otherLabel, new Object[] {"", '\u0092', '\u00c0', '\0'});
                }
            }

            Logger.i(logTag, b.append(providerStatus).toString());
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    // Calls a static decoder method and unwraps the exception it throws
    private static String invokeDecoder(Method method, Object[] args) throws Throwable
    {
        try
        {
            return (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
