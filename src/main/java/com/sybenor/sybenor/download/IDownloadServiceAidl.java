/*
 * Carries download-task commands between processes over a Binder. A caller gets an
 * IDownloadServiceAidl from asInterface: either the Stub itself in the same process, or a Proxy
 * that writes each call into a Parcel and sends it with one transaction code. Stub.onTransact
 * checks the interface token, reads the arguments in the order the Proxy wrote them, calls the
 * implementation, and writes back an exception marker followed by the result. Both sides share the
 * transaction codes and the descriptor string, so they must be built from the same definitions.
 * Nullable objects travel as an int marker, 1 or 0, followed by their data.
 */
package com.sybenor.sybenor.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of RemoteDownloadService (the download process): queue, stop and delete
 * downloads by task id, read their state and cached size. Written as the AIDL tool writes it: a
 * Stub the service implements and a Proxy for the other process.
 */
public interface IDownloadServiceAidl extends IInterface {

    /**
     * Task info and callback may each be null; both cross the process boundary as null. The int
     * result is returned unchanged.
     */
    int addTask(DownloadTaskInfo taskInfo, RemoteDownloadCallback callback) throws RemoteException;

    void stopTask(String taskId) throws RemoteException;

    void stopAllTask() throws RemoteException;

    int queuedTaskCount() throws RemoteException;

    int downloadingTaskCount() throws RemoteException;

    /**
     * The size is carried as a 64-bit long on both sides.
     */
    long getDownloadedCacheSize(String taskId) throws RemoteException;

    void setAllTaskCallback(RemoteDownloadAllCallback callback) throws RemoteException;

    /**
     * Boolean results travel as an int, 1 for true and 0 for false.
     */
    boolean deleteDownloadCache(String taskId) throws RemoteException;

    void deleteDownloadingTask(String taskId) throws RemoteException;

    void deleteTaskWhatever(String taskId) throws RemoteException;

    DownloadTaskInfo loadTaskInfo(String taskId) throws RemoteException;

    boolean removeTaskQueued(String taskId) throws RemoteException;

    void removeAllTaskQueued() throws RemoteException;

    /**
     * The int state is passed through exactly as the service returns it; the Proxy does not
     * interpret it.
     */
    int getTaskState(String taskId) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadServiceAidl {
        /**
         * Written as the token at the head of every request and checked by enforceInterface. A
         * caller using another descriptor is refused before any arguments are read.
         */
        private static final String DESCRIPTOR = "com.sybenor.sybenor.download.IDownloadServiceAidl";

        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION, which is 1, so addTask is 1 and
         * getTaskState is 14. Inserting a method in the middle shifts every later code, so both
         * processes have to agree on the same list.
         */
        static final int TRANSACTION_addTask = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopTask = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopAllTask = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queuedTaskCount = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_downloadingTaskCount = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getDownloadedCacheSize = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAllTaskCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_deleteDownloadCache = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_deleteDownloadingTask = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_deleteTaskWhatever = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_loadTaskInfo = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_removeTaskQueued = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_removeAllTaskQueued = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getTaskState = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the Stub itself when the binder lives in this
         * process, so calls go straight to the implementation without parceling. Otherwise returns
         * a Proxy that forwards every call.
         */
        public static IDownloadServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadServiceAidl) {
                return (IDownloadServiceAidl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface-description request is answered before the token check, since it
            // carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 14, such as Binder's own dump request, go to the base class
            // without a token check.
            if (code < TRANSACTION_addTask || code > TRANSACTION_getTaskState) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the request's leading token is not this descriptor.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_addTask: {
                    // Reads the marker first: 0 means the Proxy sent no task info, and anything
                    // else means a DownloadTaskInfo follows. A null binder yields a null callback.
                    DownloadTaskInfo info = data.readInt() != 0 ? DownloadTaskInfo.CREATOR.createFromParcel(data) : null;
                    RemoteDownloadCallback callback = RemoteDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    int result = addTask(info, callback);
                    // The no-exception marker must come before the result, because the Proxy's
                    // readException consumes it first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopTask:
                    stopTask(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopAllTask:
                    stopAllTask();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queuedTaskCount: {
                    int result = queuedTaskCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_downloadingTaskCount: {
                    int result = downloadingTaskCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDownloadedCacheSize: {
                    long result = getDownloadedCacheSize(data.readString());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setAllTaskCallback:
                    setAllTaskCallback(RemoteDownloadAllCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteDownloadCache: {
                    boolean result = deleteDownloadCache(data.readString());
                    reply.writeNoException();
                    // True becomes 1 and false becomes 0; the Proxy turns the int back into a
                    // boolean with != 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteDownloadingTask:
                    deleteDownloadingTask(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteTaskWhatever:
                    deleteTaskWhatever(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_loadTaskInfo: {
                    DownloadTaskInfo result = loadTaskInfo(data.readString());
                    reply.writeNoException();
                    // Same 1-or-0 marker the Proxy checks before creating the object. The
                    // return-value flag tells the object it is being written as a method result.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_removeTaskQueued: {
                    boolean result = removeTaskQueued(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeAllTaskQueued:
                    removeAllTaskQueued();
                    reply.writeNoException();
                    return true;
                // Only TRANSACTION_getTaskState reaches here, because the range check above sent
                // every other unknown code to the base class.
                default: {
                    int result = getTaskState(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
        }

        private static class Proxy implements IDownloadServiceAidl {
            /**
             * The remote binder every call is sent through; asBinder hands it out unchanged.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call; the reply is handed back read up to its exception, to be read on. */
            private Parcel call(int code, Parcel request) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, request, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    request.recycle();
                }
            }

            /**
             * Every request starts with the descriptor token, before any argument, matching the
             * stub's enforceInterface.
             */
            private static Parcel request() {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken(DESCRIPTOR);
                return p;
            }

            /**
             * The task id follows the token. A null id is written as a null string and read back
             * as null by the stub.
             */
            private static Parcel request(String taskId) {
                Parcel p = request();
                p.writeString(taskId);
                return p;
            }

            /**
             * Used for int results and also for booleans sent as ints.
             */
            private int callInt(int code, Parcel request) throws RemoteException {
                Parcel reply = call(code, request);
                int r = reply.readInt();
                reply.recycle();
                return r;
            }

            private void callVoid(int code, Parcel request) throws RemoteException {
                // The reply is still obtained and checked for an exception before being recycled,
                // so failures in void methods reach the caller.
                call(code, request).recycle();
            }

            @Override
            public int addTask(DownloadTaskInfo taskInfo, RemoteDownloadCallback callback) throws RemoteException {
                Parcel p = request();
                // Mirrors the stub's read: marker 1 followed by the object's data, or marker 0
                // alone for null.
                if (taskInfo != null) {
                    p.writeInt(1);
                    taskInfo.writeToParcel(p, 0);
                } else {
                    p.writeInt(0);
                }
                // A null callback is sent as a null binder.
                p.writeStrongBinder(callback != null ? callback.asBinder() : null);
                return callInt(Stub.TRANSACTION_addTask, p);
            }

            @Override
            public void stopTask(String taskId) throws RemoteException {
                callVoid(Stub.TRANSACTION_stopTask, request(taskId));
            }

            @Override
            public void stopAllTask() throws RemoteException {
                callVoid(Stub.TRANSACTION_stopAllTask, request());
            }

            @Override
            public int queuedTaskCount() throws RemoteException {
                return callInt(Stub.TRANSACTION_queuedTaskCount, request());
            }

            @Override
            public int downloadingTaskCount() throws RemoteException {
                return callInt(Stub.TRANSACTION_downloadingTaskCount, request());
            }

            @Override
            public long getDownloadedCacheSize(String taskId) throws RemoteException {
                Parcel reply = call(Stub.TRANSACTION_getDownloadedCacheSize, request(taskId));
                // Reads a long to match the stub's writeLong; reading an int here would misread
                // the reply.
                long r = reply.readLong();
                reply.recycle();
                return r;
            }

            @Override
            public void setAllTaskCallback(RemoteDownloadAllCallback callback) throws RemoteException {
                Parcel p = request();
                p.writeStrongBinder(callback != null ? callback.asBinder() : null);
                callVoid(Stub.TRANSACTION_setAllTaskCallback, p);
            }

            @Override
            public boolean deleteDownloadCache(String taskId) throws RemoteException {
                // Example: the stub writes 1 for true, and 1 != 0 gives true.
                return callInt(Stub.TRANSACTION_deleteDownloadCache, request(taskId)) != 0;
            }

            @Override
            public void deleteDownloadingTask(String taskId) throws RemoteException {
                callVoid(Stub.TRANSACTION_deleteDownloadingTask, request(taskId));
            }

            @Override
            public void deleteTaskWhatever(String taskId) throws RemoteException {
                callVoid(Stub.TRANSACTION_deleteTaskWhatever, request(taskId));
            }

            @Override
            public DownloadTaskInfo loadTaskInfo(String taskId) throws RemoteException {
                Parcel reply = call(Stub.TRANSACTION_loadTaskInfo, request(taskId));
                // A marker of 0 means the service returned null and no object data follows.
                DownloadTaskInfo r = reply.readInt() != 0 ? DownloadTaskInfo.CREATOR.createFromParcel(reply) : null;
                reply.recycle();
                return r;
            }

            @Override
            public boolean removeTaskQueued(String taskId) throws RemoteException {
                return callInt(Stub.TRANSACTION_removeTaskQueued, request(taskId)) != 0;
            }

            @Override
            public void removeAllTaskQueued() throws RemoteException {
                callVoid(Stub.TRANSACTION_removeAllTaskQueued, request());
            }

            @Override
            public int getTaskState(String taskId) throws RemoteException {
                // Returned as read; the values are defined by the service.
                return callInt(Stub.TRANSACTION_getTaskState, request(taskId));
            }
        }
    }
}
