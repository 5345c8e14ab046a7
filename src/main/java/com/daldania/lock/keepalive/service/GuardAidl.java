/*
 * Binder interface with a single wakeUp call, in the standard AIDL layout. Stub is extended on the
 * service side and decodes incoming transactions into wakeUp, while Proxy runs on the client side
 * and encodes wakeUp into a transaction on the remote binder. Default is a no-op implementation,
 * and a static default implementation can be registered as a fallback for the proxy.
 */
package com.daldania.lock.keepalive.service;

public interface GuardAidl extends android.os.IInterface {

    class Default implements GuardAidl {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void wakeUp() throws android.os.RemoteException {
        }
    }

    abstract class Stub extends android.os.Binder implements GuardAidl {
        /**
         * Transaction code that both Proxy and onTransact must agree on to route the call to
         * wakeUp.
         */
        static final int TRANSACTION_wakeUp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Interface token written by the proxy and checked by onTransact; both sides must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.daldania.lock.keepalive.service.GuardAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub object when the binder lives in this process, so calls skip
         * marshalling; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static GuardAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof GuardAidl))) {
                return ((GuardAidl) iin);
            }
            return new GuardAidl.Stub.Proxy(obj);
        }

        public static GuardAidl getDefaultImpl() {
            return GuardAidl.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(GuardAidl impl) {
            // Only the first non-null implementation is kept.
            if (GuardAidl.Stub.Proxy.sDefaultImpl == null && impl != null) {
                GuardAidl.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION replies with the descriptor; wakeUp checks the token before
            // dispatching; unknown codes go to Binder's default handling.
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_wakeUp: {
                    data.enforceInterface(descriptor);
                    this.wakeUp();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements GuardAidl {
            /**
             * Fallback used when transact returns false; set through Stub.setDefaultImpl.
             */
            public static GuardAidl sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void wakeUp() throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, including when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a synchronous call that waits for the reply.
                    // readException rethrows any exception the service wrote back.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_wakeUp, _data, _reply, 0);
                    if (!_status && GuardAidl.Stub.getDefaultImpl() != null) {
                        GuardAidl.Stub.getDefaultImpl().wakeUp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void wakeUp() throws android.os.RemoteException;
}
