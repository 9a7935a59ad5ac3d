/*
 * Carries progress and completion callbacks for a list of download tasks across a Binder
 * connection. A holder of an IBinder calls Stub.asInterface, which returns the same-process Stub
 * itself or wraps a remote binder in a Proxy. Each Proxy method writes its arguments into a Parcel
 * under a numbered transaction, and Stub.onTransact on the receiving side reads them back in the
 * same order before calling the concrete downloading or onComplete. One process-wide fallback,
 * registered at most once, stands in when a Proxy transaction is not delivered.
 */
package com.sybenor.sybenor.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface RemoteDownloadAllCallback extends IInterface {

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements RemoteDownloadAllCallback {
        /**
         * Interface token that every Proxy call writes first and enforceInterface checks before
         * any argument is read; a mismatch makes enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "com.sybenor.sybenor.download.RemoteDownloadAllCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it, so same-process callers skip the Proxy and Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, 0 for downloading and 1 for onComplete;
         * Proxy sends and onTransact matches these same constants, so renumbering one changes
         * which method a call reaches.
         */
        static final int TRANSACTION_downloading = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
        * Cast an IBinder object into an com.sybenor.sybenor.download.RemoteDownloadAllCallback interface,
        * generating a proxy if needed.
        */
        public static RemoteDownloadAllCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor but not of this type gets a Proxy
            // instead of a failed cast.
            if (((iin != null) && (iin instanceof RemoteDownloadAllCallback))) {
                return ((RemoteDownloadAllCallback) iin);
            }
            return new RemoteDownloadAllCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Descriptor queries are answered without enforceInterface, so any caller can
                // learn which interface this binder speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_downloading: {
                    data.enforceInterface(descriptor);
                    java.util.List<com.sybenor.sybenor.download.DownloadTaskInfo> taskInfoList;
                    // Mirrors writeTypedList on the Proxy side: a null list sent there arrives
                    // here as null, not as an empty list.
                    taskInfoList = data.createTypedArrayList(com.sybenor.sybenor.download.DownloadTaskInfo.CREATOR);
                    downloading(taskInfoList);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(descriptor);
                    boolean success;
                    success = (0 != data.readInt());
                    java.lang.String errMsg;
                    errMsg = data.readString();
                    com.sybenor.sybenor.download.DownloadTaskInfo currentTaskInfo;
                    // A leading int says whether a DownloadTaskInfo follows: 1 means its fields
                    // come next and CREATOR reads them, 0 means the caller passed null and nothing
                    // more was written.
                    if ((0 != data.readInt())) {
                        currentTaskInfo = com.sybenor.sybenor.download.DownloadTaskInfo.CREATOR.createFromParcel(data);
                    } else {
                        currentTaskInfo = null;
                    }
                    onComplete(success, errMsg, currentTaskInfo);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements RemoteDownloadAllCallback {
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
            public void downloading(java.util.List<com.sybenor.sybenor.download.DownloadTaskInfo> taskInfoList) throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block
                // whether the call succeeds, falls back or throws.
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeTypedList(taskInfoList);
                    boolean transacted = mRemote.transact(Stub.TRANSACTION_downloading, request, response, 0);
                    // Flags 0 make this a two-way call that waits for the reply; when the binder
                    // reports the transaction as not delivered and a fallback is registered, the
                    // call runs on that fallback and the reply is never read.
                    if (!transacted && getDefaultImpl() != null) {
                        getDefaultImpl().downloading(taskInfoList);
                        return;
                    }
                    // Rethrows an exception the receiving side recorded in the reply; after
                    // writeNoException it returns quietly.
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            @Override
            public void onComplete(boolean success, java.lang.String errMsg, com.sybenor.sybenor.download.DownloadTaskInfo currentTaskInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    // Write order (token, success as 1 or 0, message, presence int, task fields)
                    // must match the read order in onTransact; for example success=true with a
                    // null task writes 1, the message, then 0.
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(((success) ? (1) : (0)));
                    request.writeString(errMsg);
                    if ((currentTaskInfo != null)) {
                        request.writeInt(1);
                        currentTaskInfo.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    boolean transacted = mRemote.transact(Stub.TRANSACTION_onComplete, request, response, 0);
                    if (!transacted && getDefaultImpl() != null) {
                        getDefaultImpl().onComplete(success, errMsg, currentTaskInfo);
                        return;
                    }
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            public static RemoteDownloadAllCallback sDefaultImpl;
        }

        /**
         * Once a non-null fallback is stored, any further call throws IllegalStateException;
         * passing null stores nothing and returns false, so a later call can still register one.
         */
        public static boolean setDefaultImpl(RemoteDownloadAllCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static RemoteDownloadAllCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public void downloading(java.util.List<com.sybenor.sybenor.download.DownloadTaskInfo> taskInfoList) throws RemoteException;

    public void onComplete(boolean success, java.lang.String errMsg, com.sybenor.sybenor.download.DownloadTaskInfo currentTaskInfo) throws RemoteException;

    /**
     * Empty methods and a null asBinder, so it has no Binder identity; usable as a placeholder or
     * as the registered fallback.
     */
    class Default implements RemoteDownloadAllCallback {
        @Override
        public void downloading(java.util.List<com.sybenor.sybenor.download.DownloadTaskInfo> taskInfoList) throws RemoteException {
        }

        @Override
        public void onComplete(boolean success, java.lang.String errMsg, com.sybenor.sybenor.download.DownloadTaskInfo currentTaskInfo) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
