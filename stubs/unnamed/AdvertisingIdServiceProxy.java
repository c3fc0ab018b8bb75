// Stand-in for Play services' advertising-id binder proxy; transaction codes follow the interface's declaration order.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AdvertisingIdServiceProxy implements AdvertisingIdInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final IBinder remote;

    AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getId() throws RemoteException {
        Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION, null);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isAdTrackingLimited() throws RemoteException {
        Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION + 1, null);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean setAdTrackingLimited(boolean limited) throws RemoteException {
        Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION + 2, limited);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    /** Sends the call with an optional boolean argument and returns the reply, which the caller recycles. */
    private Parcel transact(int code, Boolean argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (argument != null) {
                data.writeInt(argument ? 1 : 0);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
