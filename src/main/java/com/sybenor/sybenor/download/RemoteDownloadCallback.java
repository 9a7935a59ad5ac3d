/*
 * Carries a three-long progress report and a completion result with a message for one download
 * across a Binder connection. Stub.asInterface hands back the same-process Stub or wraps a remote
 * binder in a Proxy; Proxy methods write arguments into a Parcel under a numbered transaction and
 * Stub.onTransact reads them back in the same order before calling the concrete downloading or
 * onComplete. A single process-wide fallback, set at most once, is used by a Proxy when a
 * transaction is not delivered, and Default supplies empty methods.
 */
package com.sybenor.sybenor.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteDownloadCallback extends IInterface {

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements RemoteDownloadCallback {
        /**
         * Token written first by each Proxy call and verified by enforceInterface before arguments
         * are read; both ends must use this exact string.
         */
        private static final String DESCRIPTOR = "com.sybenor.sybenor.download.RemoteDownloadCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Proxy and onTransact share these two offsets from FIRST_CALL_TRANSACTION, so their order
         * decides which method a call reaches.
         */
        static final int TRANSACTION_downloading = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
        * Cast an IBinder object into an com.sybenor.sybenor.download.RemoteDownloadCallback interface,
        * generating a proxy if needed.
        */
        public static RemoteDownloadCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process Stub is found through the descriptor registered in its constructor
            // and returned directly; anything else, including a local object of another type, gets
            // a Proxy, and a null binder gives null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteDownloadCallback))) {
                return ((RemoteDownloadCallback) iin);
            }
            return new RemoteDownloadCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_downloading: {
                    data.enforceInterface(descriptor);
                    long downloadedLength;
                    // Reads must follow the Proxy's write order: downloading(500, 2000, 100)
                    // writes three longs in that order, and here 500 becomes downloadedLength,
                    // 2000 totalLength and 100 speed; swapping two reads would silently mix them.
                    downloadedLength = data.readLong();
                    long totalLength;
                    totalLength = data.readLong();
                    long speed;
                    speed = data.readLong();
                    downloading(downloadedLength, totalLength, speed);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(descriptor);
                    boolean success;
                    // The Proxy writes 1 or 0; any non-zero int reads as true.
                    success = (0 != data.readInt());
                    java.lang.String errMsg;
                    errMsg = data.readString();
                    onComplete(success, errMsg);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements RemoteDownloadCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void downloading(long downloadedLength, long totalLength, long speed) throws RemoteException {
                // Pooled parcels, always recycled in the finally block, including when the
                // fallback path returns early.
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeLong(downloadedLength);
                    request.writeLong(totalLength);
                    request.writeLong(speed);
                    // Flags 0 make this a blocking two-way call that waits for onTransact on the
                    // other side to fill the response.
                    boolean transacted = mRemote.transact(Stub.TRANSACTION_downloading, request, response, 0);
                    // Only when the binder reports the transaction as not delivered and a fallback
                    // is registered does the call run on that fallback; otherwise the reply is
                    // checked.
                    if (!transacted && getDefaultImpl() != null) {
                        getDefaultImpl().downloading(downloadedLength, totalLength, speed);
                        return;
                    }
                    // Throws any exception the receiving side wrote into the reply.
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            @Override
            public void onComplete(boolean success, java.lang.String errMsg) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(((success) ? (1) : (0)));
                    request.writeString(errMsg);
                    boolean transacted = mRemote.transact(Stub.TRANSACTION_onComplete, request, response, 0);
                    if (!transacted && getDefaultImpl() != null) {
                        getDefaultImpl().onComplete(success, errMsg);
                        return;
                    }
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            /**
             * Static, so one fallback serves every Proxy of this interface in the process.
             */
            public static RemoteDownloadCallback sDefaultImpl;
        }

        /**
         * Throws IllegalStateException on any call after a non-null fallback is stored; null
         * stores nothing and returns false.
         */
        public static boolean setDefaultImpl(RemoteDownloadCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static RemoteDownloadCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public void downloading(long downloadedLength, long totalLength, long speed) throws RemoteException;

    public void onComplete(boolean success, java.lang.String errMsg) throws RemoteException;

    /**
     * No-op implementation with no Binder behind it, as asBinder returns null.
     */
    class Default implements RemoteDownloadCallback {
        @Override
        public void downloading(long downloadedLength, long totalLength, long speed) throws RemoteException {
        }

        @Override
        public void onComplete(boolean success, java.lang.String errMsg) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
