// Stand-in for the Play-services measurement binder base (not served): a proxy to a remote binder
// interface that writes the interface token, makes the call and hands back the checked reply.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class e0_2 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    // kind: which interface of the callers' own numbering this proxy speaks; nothing here depends on it
    public e0_2(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new request parcel that starts with this interface's token. */
    public final Parcel f() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the request as transaction {@code code} and waits for the reply; the request is
     * recycled, the reply returned once the remote side reported no exception.
     */
    public final Parcel c(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
