/*
 * Handles broadcasts that carry a call state. Every broadcast first triggers an ActivationSender
 * send. The "state" extra then decides whether AlertService is started with a CALL extra of
 * "EXIT". A missing state or "RINGING" leaves the service alone.
 */
package callfilter.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.content.ContextCompat;

import callfilter.app.services.AlertService;

import activation.ActivationSender;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

// Processes telephony state
public final class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // This runs before the state is read, so even a broadcast without extras causes a send.
        new ActivationSender(context, false, false).send();
        String callState;
        BaseBundle extras = intent.getExtras();
        // Missing extras or a missing "state" key leave callState null, which skips the service
        // start below.
        if (extras != null) callState = extras.getString("state");
        else callState = null;

        // Any other non-null value passes, for example "IDLE". The comparison is case-sensitive,
        // so "ringing" would also pass.
        if (callState != null && !callState.equals("RINGING")) {
            Intent alertIntent = new Intent(context, AlertService.class);
            // The literal is never blank, so the extra is always added.
            if (!StringsKt.isBlank("EXIT")) alertIntent.putExtra("CALL", "EXIT");
            try {
                // API 26 and later start the service through ContextCompat.startForegroundService.
                // Any exception from either start path is swallowed.
                if (Build.VERSION.SDK_INT >= 26) ContextCompat.startForegroundService(context, alertIntent);
                else context.startService(alertIntent);
            } catch (Exception ignored) {
            }
        }
    }
}
