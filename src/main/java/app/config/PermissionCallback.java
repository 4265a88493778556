/*
 * Defines a Binder callback that reports the result of a permission check as success or failure,
 * in the usual AIDL layout. The stub runs on the receiving side. Its onTransact reads the
 * transaction code, checks the interface token and calls the matching method of its subclass. The
 * proxy runs on the calling side. Each of its methods writes the token, sends the matching code
 * through the remote binder and rethrows any exception written into the reply. asInterface chooses
 * between the two, a shared default implementation is used when a transaction reports it was not
 * handled, and an empty implementation ignores both results.
 */
package app.config;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PermissionCallback extends IInterface {
    /**
     * The local-side IPC implementation stub class.
     */
    abstract class PermissionCallbackStub extends android.os.Binder implements PermissionCallback {
        /**
         * Construct the stub at attach it to the interface.
         */
        public PermissionCallbackStub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // returns it directly in the same process instead of wrapping it in a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.hbg.roblox.OnCheckPermissionResultListener interface,
         * generating a proxy if needed.
         */
        public static PermissionCallback asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of this interface is returned as it is, so same-process calls skip
            // parceling. Any other binder is wrapped in a proxy that sends each call through
            // transact.
            if (((iin != null) && (iin instanceof PermissionCallback))) {
                return ((PermissionCallback) iin);
            }
            return new PermissionCallbackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Returns the fallback that the proxy calls when transact reports that a code was not
         * handled. It is null until setDefaultImpl succeeds.
         */
        public static PermissionCallback getDefaultImpl() {
            return PermissionCallbackProxy.sDefaultImpl;
        }

        /**
         * The token the proxy writes and the stub enforces, so both sides must use this same
         * string. It is also the answer to INTERFACE_TRANSACTION.
         */
        public static final String DESCRIPTOR = "com.hbg.roblox.OnCheckPermissionResultListener";
        /**
         * The success and failure codes are the first and second codes from
         * FIRST_CALL_TRANSACTION. Proxy and stub must agree on them.
         */
        public static final int TRANSACTION_SUCCESS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_FAILURE = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public static boolean setDefaultImpl(PermissionCallback impl) {
            // Only the first non-null implementation is kept. Any later call, and any call with
            // null, returns false and leaves the stored one unchanged.
            if (PermissionCallbackProxy.sDefaultImpl == null && impl != null) {
                PermissionCallbackProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_SUCCESS: {
                    // enforceInterface throws a SecurityException when the sender's token differs
                    // from DESCRIPTOR, so a mismatched caller never reaches the callback.
                    data.enforceInterface(descriptor);
                    this.onCheckPermissionSuccess();
                    // Writes the no-exception header that readException in the proxy consumes
                    // before it returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FAILURE: {
                    data.enforceInterface(descriptor);
                    this.onCheckPermissionFail();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not known here go to Binder, which handles its own system transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class PermissionCallbackProxy implements PermissionCallback {
            public PermissionCallbackProxy(android.os.IBinder remote) {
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
            public void onCheckPermissionSuccess() throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the early return to the default implementation and thrown exceptions.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code. In that
                    // case the default implementation, if one is set, is called locally instead
                    // and the reply is not read.
                    boolean _status = mRemote.transact(PermissionCallbackStub.TRANSACTION_SUCCESS, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCheckPermissionSuccess();
                        return;
                    }
                    // Rethrows here any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCheckPermissionFail() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same flow as onCheckPermissionSuccess, using the failure code.
                    boolean _status = mRemote.transact(PermissionCallbackStub.TRANSACTION_FAILURE, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCheckPermissionFail();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The other side's binder, through which every call is sent; asBinder also returns it.
             */
            public android.os.IBinder mRemote;
            /**
             * Shared by all proxies and set at most once, through setDefaultImpl.
             */
            public static PermissionCallback sDefaultImpl;
        }
    }

    void onCheckPermissionSuccess() throws android.os.RemoteException;

    void onCheckPermissionFail() throws android.os.RemoteException;

    // 空实现
    class EmptyPermissionCallback implements PermissionCallback {

        @Override
        public void onCheckPermissionSuccess() throws RemoteException {

        }

        @Override
        public void onCheckPermissionFail() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            // There is no binder behind this object, so it can only be called directly and not
            // sent through IPC.
            return null;
        }
    }
}
