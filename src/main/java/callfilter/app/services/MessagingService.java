/*
 * Any incoming Firebase message, whatever its content, makes an ActivationSender send with both
 * flags false.
 */
package callfilter.app.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import activation.ActivationSender;

public final class MessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        new ActivationSender(this, false, false).send();
    }
}
