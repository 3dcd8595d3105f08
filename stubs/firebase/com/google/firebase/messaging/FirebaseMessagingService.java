package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseMessagingService, which needs Google Play services: an Android
 * Service that the push service hands each RemoteMessage to through onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Nothing in this stub calls it, whereas Firebase calls it for the messages it delivers to the
     * app.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
