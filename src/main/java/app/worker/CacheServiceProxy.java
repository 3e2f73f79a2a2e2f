package app.worker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.e0_2;

import remote.CallbackStub;
import remote.ResultCallback;

import parcel.ParcelUtil;

/**
 * Each method writes its arguments in a fixed order, and the receiving side must read them in that
 * same order. Changing the order or a type breaks the call.
 */
public final class CacheServiceProxy extends e0_2 {
    public final ResultCallback openSession(CallbackStub stub, String str, int i) throws RemoteException {
        Parcel data = f();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = c(data, 2);

        ResultCallback result = CallbackStub.fromBinder(reply.readStrongBinder());
        // The binder is read before the reply is recycled, because a recycled Parcel must not be
        // read again.
        reply.recycle();

        return result;
    }

    public final ResultCallback openSessionWithCallback(CallbackStub stub, String str, int i, CallbackStub stub2) throws RemoteException {
        Parcel data = f();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        ParcelUtil.writeInterface(data, stub2);
        Parcel reply = c(data, 8);

        ResultCallback result = CallbackStub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final ResultCallback openSessionAlt(CallbackStub stub, String str, int i) throws RemoteException {
        Parcel data = f();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = c(data, 4);

        ResultCallback result = CallbackStub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final ResultCallback openSessionLong(CallbackStub stub, String str, boolean flag, long value) throws RemoteException {
        Parcel data = f();
        ParcelUtil.writeInterface(data, stub);
        data.writeString(str);
        // The flag travels as an int, 1 for true and 0 for false, and it comes ahead of the long.
        data.writeInt(flag ? 1 : 0);
        data.writeLong(value);
        Parcel reply = c(data, 7);

        ResultCallback result = CallbackStub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public CacheServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
