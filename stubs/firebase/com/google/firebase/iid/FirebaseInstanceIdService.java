package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService, which is not served and needs Google Play
 * services: an Android Service that the push service calls onTokenRefresh on when it has a new
 * token.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Nothing in this stub ever calls it, whereas Firebase calls it whenever the token is
     * refreshed.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
