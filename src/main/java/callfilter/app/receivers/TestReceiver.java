package callfilter.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import y8.e_2;

public final class TestReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        e_2.e("context", context);
        e_2.e("intent", intent);
    }
}
