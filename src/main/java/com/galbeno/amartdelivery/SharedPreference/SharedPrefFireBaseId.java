/*
 * Saves and reads the push token under the key "firebaseid" in its own preference file, apart from
 * the account file.
 */
package com.galbeno.amartdelivery.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push token, in the preference file "FireBaseId".
 */
public class SharedPrefFireBaseId {

    private final SharedPreferences preferences;

    public SharedPrefFireBaseId(Context context) {
        preferences = context.getSharedPreferences("FireBaseId", Context.MODE_PRIVATE);
    }

    /**
     * Gives an empty string, not null, when no token was saved yet.
     */
    public String getFirebaseId() {
        return preferences.getString("firebaseid", "");
    }

    public void setFirebaseId(String firebaseId) {
        preferences.edit().putString("firebaseid", firebaseId).apply();
    }
}
