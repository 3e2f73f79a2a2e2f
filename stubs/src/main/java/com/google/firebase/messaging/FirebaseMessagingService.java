// Stand-in for Firebase messaging's service (not served): a push message arrives as an intent with action
// com.google.firebase.MESSAGING_EVENT and is handed to onMessageReceived off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !"com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            // The message is empty; Firebase builds it from the intent's extras.
            onMessageReceived(new RemoteMessage());
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }
}
