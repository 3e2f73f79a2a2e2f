// Stand-in for Firebase messaging's push message (not served): the app reads nothing of it.
package com.google.firebase.messaging;

public final class RemoteMessage {
}
