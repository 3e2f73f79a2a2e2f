package callfilter.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import callfilter.app.R;

import activation.ActivationSender;

// Shows the caller's label while the phone rings (extras CALL, text, type, who); CALL=EXIT stops it.
public final class AlertService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives null extras and type 0, which this method treats as a stop request.
        String call = intent != null ? intent.getStringExtra("CALL") : null;
        String text = intent != null ? intent.getStringExtra("text") : null;
        // Only type 5 shows the incoming-call icon. Any other type, the default 0 included, shows
        // the missed-call icon.
        int type = intent != null ? intent.getIntExtra("type", 0) : 0;
        // A service started as a foreground service has to go to the foreground even when it is only told to stop.
        startForeground(3, new NotificationCompat.Builder(this, ActivationSender.channel(this))
                .setSmallIcon(type == 5 ? android.R.drawable.sym_call_incoming : android.R.drawable.sym_call_missed)
                .setContentTitle(text != null ? text : getString(R.string.backend_alert_title))
                .setContentText(intent != null ? intent.getStringExtra("who") : null)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .build());
        // Any value but CALL stops the service, not only EXIT. A missing extra also removes the
        // notification.
        if (!"CALL".equals(call)) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        // Not restarted after being killed. A new start is needed for the next call.
        return START_NOT_STICKY;
    }
}
