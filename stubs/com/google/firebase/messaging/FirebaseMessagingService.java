// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging): the
// service base class an app extends to receive push messages and token refreshes.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    /** Called for each push message delivered to this app. */
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    }

    /** Called when the registration token of this installation changes. */
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
