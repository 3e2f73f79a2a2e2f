// Stand-in for Firebase messaging's push message (not served): the data the message intent carried.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
