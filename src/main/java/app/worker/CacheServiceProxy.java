/*
 * Builds client calls over a binder: each method writes its arguments into the parcel from zza()
 * in a fixed order (wrapper, string, int, then either a second wrapper or a boolean-as-int plus a
 * long). It hands that parcel to zzB with its own code (2, 8, 4 or 7) and wraps the strong binder
 * read back from the reply as an IObjectWrapper. The receiving side must read the fields in the
 * same order for the same code, or every argument after a mismatch arrives shifted.
 */
package app.worker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;

import com.google.android.gms.dynamic.IObjectWrapper;

import parcel.ParcelUtil;

public final class CacheServiceProxy extends zza {
    public final IObjectWrapper openSession(IObjectWrapper stub, String str, int i) throws RemoteException {
        Parcel data = zza();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        // openSessionAlt sends this exact layout under code 4, so only the code tells the two
        // calls apart.
        Parcel reply = zzB(2, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // Recycled only after the binder has been read out of it.
        reply.recycle();

        return result;
    }

    public final IObjectWrapper openSessionWithCallback(IObjectWrapper stub, String str, int i, IObjectWrapper stub2) throws RemoteException {
        Parcel data = zza();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        ParcelUtil.writeInterface(data, stub2);
        Parcel reply = zzB(8, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper openSessionAlt(IObjectWrapper stub, String str, int i) throws RemoteException {
        Parcel data = zza();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = zzB(4, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper openSessionLong(IObjectWrapper stub, String str, boolean flag, long value) throws RemoteException {
        Parcel data = zza();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        // true is sent as 1 and false as 0, ahead of the long.
        data.writeInt(flag ? 1 : 0);
        data.writeLong(value);
        Parcel reply = zzB(7, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public CacheServiceProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
    }
}
