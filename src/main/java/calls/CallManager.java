package calls;

import android.telecom.Call;

// The call in progress, as CallService tracks it, and the callback that follows it.
public final class CallManager {
    public static Call currentCall;
    /**
     * A single shared callback. CallCallback compares each call against currentCall itself.
     */
    public static final CallCallback callback = new CallCallback();
}
