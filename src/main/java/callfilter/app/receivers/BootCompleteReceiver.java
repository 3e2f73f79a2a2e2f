/*
 * Reacts to any broadcast it receives by creating an ActivationSender with both flags false and
 * calling send on it.
 */
package callfilter.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import activation.ActivationSender;

import kotlin.jvm.internal.Intrinsics;

public final class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // These Kotlin parameter checks throw a NullPointerException naming the argument if null
        // is passed in.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        new ActivationSender(context, false, false).send();
    }
}
