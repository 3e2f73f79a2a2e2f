package calls;

import android.telecom.Call;

// Follows the tracked call: once it is disconnected it is no longer the call in progress.
public final class CallCallback extends Call.Callback {
    @Override
    public final void onStateChanged(Call call, int state) {
        // Another call's disconnect leaves currentCall as it is, so the tracked call is kept.
        if (state == Call.STATE_DISCONNECTED && call == CallManager.currentCall) {
            call.unregisterCallback(this);
            CallManager.currentCall = null;
        }
    }
}
