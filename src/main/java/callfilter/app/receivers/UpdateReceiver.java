package callfilter.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import activation.ActivationSender;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Unlike the other receivers, a null context is not checked with
        // Intrinsics.checkNotNullParameter, which would throw; it just returns.
        if (context == null)
            return;

        new ActivationSender(context, false, false).send();
    }
}
