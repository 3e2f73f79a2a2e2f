package callfilter.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import activation.ActivationSender;

import y8.e_2;

public final class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        e_2.e("context", context);
        e_2.e("intent", intent);

        // Every broadcast received here triggers an activation send; the intent's action is never
        // checked.
        new ActivationSender(context, false, false).send();
    }
}
