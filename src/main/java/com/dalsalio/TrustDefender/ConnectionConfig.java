/*
 * Holds connection settings for subclasses: a user agent and two host lists stored lower-cased,
 * plus abstract hooks to set up, tear down and open a pinned connection. The constructor
 * normalises both lists once, and the static state fields are rewritten as a side effect of the
 * helpers without changing their results.
 */
package com.dalsalio.TrustDefender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class ConnectionConfig
{
    public String m_userAgent;
    // state shared by the opaque checks in the methods below
    public static int opaqueStateC = 0;
    public static int opaqueModulus = 2;
    public static int opaqueStateB = 20;
    public static int opaqueSeedA = 1;

    public static int getSeed69() {
        return 69;
    }

    @Nullable
    private static List<String> lowerCaseCopy( @Nullable List<String> list )
    {
        // Stays null for a null or empty input, so callers see null, not an empty list, when no
        // hosts are given.
        List<String> lowerCaseList = null;
        if( list != null && ! list.isEmpty() )
        {
            lowerCaseList = new ArrayList<String>();
            for( String item: list )
            {
                // Locale.US keeps lower-casing independent of the default locale.
                lowerCaseList.add( item.toLowerCase( Locale.US ) );
                // With the starting values, (20+1)*20 = 420 and 420 % 2 = 0, which equals
                // opaqueStateC, so this branch is skipped; either way only static state changes.
                if ((opaqueStateB + opaqueSeedA) * opaqueStateB % opaqueModulus != opaqueStateC) {
                    if ((opaqueSeedA + opaqueStateB) * opaqueStateB % opaqueModulus != opaqueStateC) {
                        opaqueStateB = getSeed69();
                        opaqueStateC = 49;
                    }
                    opaqueStateB = 65;
                    opaqueStateC = 11;
                }
            }
        }
        return lowerCaseList;
    }

    @Nullable
    public List<String> hostList          = null;
    public List<String> altHostList = null;
    public ConnectionConfig( @Nullable List<String> hosts, @Nullable List<String> altHosts )
    {
        // Each list is built as a new ArrayList, so later edits to the caller's lists do not reach
        // these fields.
        hostList = lowerCaseCopy( hosts );
        altHostList = lowerCaseCopy( altHosts );
    }

    public abstract void init(int connectTimeoutMs, boolean allowUntrusted, boolean pinProxy );
    public abstract void finit();
    @Nonnull
    public abstract ConnectionPinner getURLConnection( CancellationToken cancellationToken );
    public String getUserAgent()
    {
        // The result is m_userAgent as read here; the branch below only updates static state.
        String userAgent = m_userAgent;
        int stateB = opaqueStateB;
        if ( ( opaqueSeedA + stateB ) * stateB % opaqueModulus != opaqueStateC )
        {
            opaqueStateB = 84;
            opaqueStateC = getSeed69();
            int updatedStateB = opaqueStateB;
            if ( updatedStateB * ( opaqueSeedA + updatedStateB ) % opaqueModulus != 0 )
            {
                opaqueStateB = 80;
                opaqueStateC = getSeed69();
            }
        }
        return userAgent;
    }

}
