package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class ConnectionPinner
{
    // state shared by the opaque checks spread through the methods below
    public static int opaqueStateC = 92;
    public static int opaqueModulus = 2;
    public static int opaqueStateB = 0;
    public static int opaqueSeedA = 1;
    @Nonnull
    public Map<String, String> headers;
    public CancellationToken cancellationToken;
    public ConnectionConfig config;
    @Nullable
    private List<String> pinHashes;
    @Nullable
    private List<String> trustedHashes;
    public THMStatusCode status;

    public static int getSeed81() {
        return 81;
    }

    public static int getSeed2() {
        return 2;
    }

    public static int getSeed1() {
        return 1;
    }

    public ConnectionPinner( ConnectionConfig connectionConfig, CancellationToken cancellationToken, @Nullable List<String> pinKeys, @Nullable List<String> trustedKeys )
    {
        this.headers = new HashMap<String, String>();
        this.pinHashes = null;
        this.trustedHashes = null;
        this.status =THMStatusCode.THM_NotYet;
        this.cancellationToken = cancellationToken;
        this.config = connectionConfig;
        this.pinHashes = pinKeys;
        this.trustedHashes = trustedKeys;
    }

    public abstract void flushBuffers();

    abstract public void resetConnection();

    abstract public void closeConnection();

    abstract public int getConnectTimeout();

    @Nullable
    abstract public String getRemoteAddress ();

    @Nullable
    public abstract String readErrorMessage();

    public abstract long readLongHeader( String header );

    public abstract long readResponseLength( String encoding, ParamMap kvpMap );

    @Nullable
    public abstract InputStream openStream() throws IOException;

    @Nonnull
    public THMStatusCode verifyCertificates( boolean valid, @Nullable List<Certificate> certificateChain, String path )
    {
        if( (pinHashes == null || pinHashes.isEmpty() ) && ( trustedHashes == null || trustedHashes.isEmpty() ) )
            return THMStatusCode.THM_OK;

        if ( !  valid )
        {
            // the decoder method is looked up by a name decoded at runtime
            String errorMessage;
            try
            {
                Method decoder = StringDecoder.class.getMethod( StringDecoder2.decode( "", '\u00de', '\u00e1', '\u0001' ), String.class, char.class, char.class, char.class );
                errorMessage = (String) decoder.invoke( null, "", '\u00de', '\u00e1', '\u0001' );
            }
            catch ( InvocationTargetException ex )
            {
                throw rethrow( ex.getCause() );
            }
            catch ( Exception ex )
            {
                throw rethrow( ex );
            }
            Logger.e( path, errorMessage );
            return THMStatusCode.THM_Certificate_Mismatch;
        }

        if( certificateChain == null || certificateChain.size() == 0 )
        {
            String errorMessage;
            try
            {
                Method decoder = StringDecoder.class.getMethod( StringDecoder2.decode( "", '\u0005', '\u00fd', '\0' ), String.class, char.class, char.class, char.class );
                errorMessage = (String) decoder.invoke( null, "", '\u0005', '\u00fd', '\0' );
            }
            catch ( InvocationTargetException ex )
            {
                throw rethrow( ex.getCause() );
            }
            catch ( Exception ex )
            {
                throw rethrow( ex );
            }
            Logger.e( path, errorMessage );
            int seed = getSeed81();
            if ( seed * ( opaqueSeedA + seed ) % opaqueModulus != 0 )
            {
                opaqueStateC = getSeed81();
                opaqueStateB = 33;
            }
            return THMStatusCode.THM_Certificate_Mismatch;
        }

        Certificate cert = certificateChain.get( 0 );

        THMStatusCode pinStatus = THMStatusCode.THM_Certificate_Mismatch;

        if (trustedHashes != null && !trustedHashes.isEmpty())
        {
            pinStatus = checkPublicKeyPin(cert, path);
        }

        if ( pinStatus == THMStatusCode.THM_OK)
        {
            return pinStatus;
        }

        if ( pinHashes == null || pinHashes.isEmpty() )
        {
            return pinStatus;
        }

        pinStatus = checkCertificateFingerprint(cert, path);
        if ( ( getSeed81() + opaqueSeedA ) * getSeed81() % opaqueModulus != opaqueStateB )
        {
            opaqueStateC = getSeed81();
            opaqueStateB = 67;
        }
        return pinStatus;
    }

    @Nonnull
    public THMStatusCode checkPublicKeyPin( @Nonnull Certificate cert, String path )
    {
        String publicKeyFingerprint = StringUtils.sha256Hex (cert.getPublicKey().getEncoded() );
        String debugPrefix;
        try
        {
            Method decoder = StringDecoder.class.getMethod( StringDecoder2.decode( "", '@', '\u00c5', '\u0001' ), String.class, char.class, char.class, char.class );
            debugPrefix = (String) decoder.invoke( null, "", '%', '\u00a3', '\0' );
        }
        catch ( InvocationTargetException ex )
        {
            throw rethrow( ex.getCause() );
        }
        catch ( Exception ex )
        {
            throw rethrow( ex );
        }
        int stateC = opaqueStateC;
        if ( ( opaqueSeedA + stateC ) * stateC % opaqueModulus != opaqueStateB )
        {
            opaqueStateC = 12;
            opaqueStateB = 8;
        }
        Logger.LogOutput.d( path, debugPrefix + publicKeyFingerprint );

        if( StringUtils.isNotEmpty( publicKeyFingerprint ) && trustedHashes.contains( publicKeyFingerprint.toLowerCase( Locale.US )) )
        {
            return THMStatusCode.THM_OK;
        }
        else
        {
            if ( ( getSeed81() + getSeed1() ) * getSeed81() % opaqueModulus != opaqueStateB )
            {
                opaqueStateC = getSeed81();
                opaqueStateB = 97;
            }
            String errorPrefix;
            try
            {
                Method decoder = StringDecoder.class.getMethod( StringDecoder2.decode( "", '%', '\u00a3', '\0' ), String.class, char.class, char.class, char.class );
                errorPrefix = (String) decoder.invoke( null, "", '@', '\u00c5', '\u0001' );
            }
            catch ( InvocationTargetException ex )
            {
                throw rethrow( ex.getCause() );
            }
            catch ( Exception ex )
            {
                throw rethrow( ex );
            }
            Logger.e( path, errorPrefix + publicKeyFingerprint );
            return THMStatusCode.THM_Certificate_Mismatch;
        }
    }

    @Nonnull
    public THMStatusCode checkCertificateFingerprint( @Nonnull Certificate cert, String path )
    {
        String certificateFingerprint = null;
        try
        {
            if ( pinHashes.get(0).length() == 40 )      // sha-1
            {
                certificateFingerprint = StringUtils.sha1Hex( cert.getEncoded() );
            }
            else                                        // sha-256
            {
                certificateFingerprint = StringUtils.sha256Hex( cert.getEncoded() );
            }
            int stateC = opaqueStateC;
            if ( ( opaqueSeedA + stateC ) * stateC % opaqueModulus != opaqueStateB )
            {
                opaqueStateC = 29;
                opaqueStateB = getSeed81();
            }
        }

        catch ( CertificateEncodingException e )
        {
            String errorMessage;
            try
            {
                Method decoder = StringDecoder.class.getMethod( StringDecoder2.decode( "", '\u0005', '\u00ca', '\u0002' ), String.class, char.class, char.class, char.class );
                errorMessage = (String) decoder.invoke( null, "", '\u0005', '\u00ca', '\u0002' );
            }
            catch ( InvocationTargetException ex )
            {
                throw rethrow( ex.getCause() );
            }
            catch ( Exception ex )
            {
                throw rethrow( ex );
            }
            Logger.e( path, errorMessage, e.toString() );
            status = THMStatusCode.THM_Certificate_Mismatch;
        }

        String debugPrefix;
        try
        {
            Method decoder = StringDecoder.class.getMethod( StringDecoder2.decodeTwoKey( "", '\u001d', '\u0002' ), String.class, char.class, char.class, char.class );
            debugPrefix = (String) decoder.invoke( null, "", 'm', 'D', '\u0002' );
        }
        catch ( InvocationTargetException ex )
        {
            throw rethrow( ex.getCause() );
        }
        catch ( Exception ex )
        {
            throw rethrow( ex );
        }
        Logger.LogOutput.d( path, debugPrefix + certificateFingerprint );

        if( StringUtils.isNotEmpty( certificateFingerprint ) && pinHashes.contains( certificateFingerprint.toLowerCase( Locale.US )) )
        {
            return THMStatusCode.THM_OK;
        }
        else
        {
            int mixed = ( opaqueStateC + getSeed1() ) * opaqueStateC % opaqueModulus;
            if ( mixed != opaqueStateB )
            {
                opaqueStateC = getSeed81();
                opaqueStateB = getSeed81();
            }
            String errorPrefix;
            try
            {
                Method decoder = StringDecoder.class.getMethod( StringDecoder2.decode( "", 'm', 'D', '\u0002' ), String.class, char.class, char.class );
                errorPrefix = (String) decoder.invoke( null, "", '\u001d', '\u0002' );
            }
            catch ( InvocationTargetException ex )
            {
                throw rethrow( ex.getCause() );
            }
            catch ( Exception ex )
            {
                throw rethrow( ex );
            }
            Logger.e( path, errorPrefix + certificateFingerprint );
            return THMStatusCode.THM_Certificate_Mismatch;
        }
    }

    public void setStatusFromException( Exception e )
    {
        if (e.getCause() instanceof CertificateException)
        {
            status = THMStatusCode.THM_HostVerification_Error;
        }
        else if ( e instanceof SSLPeerUnverifiedException )
        {
            status = THMStatusCode.THM_HostVerification_Error;
        }
        else if ( e instanceof UnknownHostException )
        {
            status = THMStatusCode.THM_HostNotFound_Error;
        }
        else if ( e instanceof SocketTimeoutException )
        {
            status = THMStatusCode.THM_NetworkTimeout_Error;
            int stateC = opaqueStateC;
            if ( stateC * ( opaqueSeedA + stateC ) % getSeed2() != 0 )
            {
                opaqueStateC = 41;
                opaqueStateB = 98;
            }
        }
        else
        {
            int seed = getSeed81();
            if ( seed * ( opaqueSeedA + seed ) % opaqueModulus != 0 )
            {
                opaqueStateC = getSeed81();
                opaqueStateB = 15;
            }
            if ( status == THMStatusCode.THM_NotYet )
            {
                status = THMStatusCode.THM_Connection_Error;
            }
        }
    }

    public void addHeaders( @Nonnull Map<String,String> headers )
    {
        int stateC = opaqueStateC;
        if ( ( opaqueSeedA + stateC ) * stateC % opaqueModulus != opaqueStateB )
        {
            opaqueStateC = getSeed81();
            opaqueStateB = 65;
        }
        this.headers.putAll ( headers );
        int updatedStateC = opaqueStateC;
        if ( ( opaqueSeedA + updatedStateC ) * updatedStateC % opaqueModulus != opaqueStateB )
        {
            opaqueStateC = getSeed81();
            opaqueStateB = getSeed81();
        }
    }

    public THMStatusCode getStatus(){return status;}

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
