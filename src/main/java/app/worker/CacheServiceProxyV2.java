/*
 * Uses the same proxy pattern for two calls that share one layout: wrapper, string, int, then a
 * callback wrapper. The calls differ only in code, 2 or 3. Here code 2 carries a trailing wrapper
 * that code 2 in CacheServiceProxy does not, so the two proxies send different parcels under that
 * code.
 */
package app.worker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;

import com.google.android.gms.dynamic.IObjectWrapper;

import parcel.ParcelUtil;

public final class CacheServiceProxyV2 extends zza {

    public final IObjectWrapper openSession(IObjectWrapper stub, String str, int i, IObjectWrapper callback) throws RemoteException {
        Parcel data = zza();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        ParcelUtil.writeInterface(data, callback);
        Parcel reply = zzB(2, data);

        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final IObjectWrapper openSessionWithCallback(IObjectWrapper callbackStub, String str, int i, IObjectWrapper callbackStub2) throws RemoteException {
        Parcel data = zza();
        ParcelUtil.writeInterface(data, callbackStub);
        data.writeString(str);
        data.writeInt(i);
        ParcelUtil.writeInterface(data, callbackStub2);
        // Code 3 here, against 8 for the same-named method in CacheServiceProxy.
        Parcel reply = zzB(3, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public CacheServiceProxyV2(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
    }
}
