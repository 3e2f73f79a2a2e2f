package app.worker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.e0_2;

import remote.CallbackStub;
import remote.ResultCallback;

import parcel.ParcelUtil;

/**
 * Argument order must match what the receiving side reads.
 */
public final class CacheServiceProxyV2 extends e0_2 {

    public final ResultCallback openSession(CallbackStub stub, String str, int i, CallbackStub callback) throws RemoteException {
        Parcel data = f();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        // CacheServiceProxy.openSession also passes 2, but this layout adds a second interface
        // after the int.
        ParcelUtil.writeInterface(data, callback);
        Parcel reply = c(data, 2);

        ResultCallback result = CallbackStub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final ResultCallback openSessionWithCallback(CallbackStub callbackStub, String str, int i, CallbackStub callbackStub2) throws RemoteException {
        Parcel data = f();
        ParcelUtil.writeInterface(data, callbackStub);
        data.writeString(str);
        data.writeInt(i);
        ParcelUtil.writeInterface(data, callbackStub2);
        Parcel reply = c(data, 3);
        ResultCallback result = CallbackStub.fromBinder(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read.
        reply.recycle();
        return result;
    }

    public CacheServiceProxyV2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
