package com.velvetec.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AIDL interface of GCIsolatedSecurityService, written out as the Java that the AIDL
 * compiler makes of {@code String checkMounts(String val);} (this build has no AIDL compiler).
 */
public interface IsolatedSecurityInterface extends IInterface {

    /**
     * Takes and returns one string; across processes a null argument or result crosses the parcel
     * as null.
     */
    String checkMounts(String val) throws RemoteException;

    abstract class Stub extends Binder implements IsolatedSecurityInterface {
        private static final String DESCRIPTOR = "com.velvetec.security.IsolatedSecurityInterface";
        /**
         * Both sides must share this code: Proxy sends it and onTransact matches it, so changing
         * it on one side breaks every call.
         */
        static final int TRANSACTION_checkMounts = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, the stub itself when the binder lives in this process, and
         * otherwise a proxy that marshals each call.
         */
        public static IsolatedSecurityInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IsolatedSecurityInterface) {
                return (IsolatedSecurityInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answering with the descriptor lets the platform confirm which interface this binder
            // serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_checkMounts) {
                // Rejects a parcel whose token is not this descriptor; it must match
                // writeInterfaceToken in Proxy.
                data.enforceInterface(DESCRIPTOR);
                String result = checkMounts(data.readString());
                // The exception header goes before the result because Proxy reads them in that
                // order: readException, then readString.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IsolatedSecurityInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String checkMounts(String val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(val);
                    remote.transact(TRANSACTION_checkMounts, data, reply, 0);
                    // Rethrows an exception the service wrote, so readString only runs on success.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
