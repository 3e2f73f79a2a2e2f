/*
 * Tracks one call at a time through the static fields of CallManager. Each added call takes over
 * the shared callback and becomes currentCall. Removing that tracked call clears it. Registration
 * moves from the old call to the new one, so through this service at most one call holds the
 * callback.
 */
package callfilter.app.services;

import android.content.Intent;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.InCallService;

import calls.CallCallback;
import calls.CallManager;

import kotlin.jvm.internal.Intrinsics;

public final class CallService extends InCallService {
    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is left unchanged to InCallService.
        return super.onBind(intent);
    }

    @Override
    public final void onCallAdded(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");

        CallCallback callback = CallManager.callback;
        Call prevCall = CallManager.currentCall;
        // Detaching first stops the old call from still reporting to the shared callback once a
        // new call arrives.
        if (prevCall != null) prevCall.unregisterCallback(callback);
        call.registerCallback(callback);
        // This is set after registering, so currentCall names the call that holds the callback.
        CallManager.currentCall = call;
    }

    @Override
    public final void onCallRemoved(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");

        // Only the tracked call is let go; a call removed after another replaced it leaves that one tracked.
        if (call != CallManager.currentCall) return;
        CallCallback callback = CallManager.callback;
        Call prevCall = CallManager.currentCall;
        if (prevCall != null) prevCall.unregisterCallback(callback);
        CallManager.currentCall = null;
    }
}
