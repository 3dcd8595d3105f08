/*
 * Keeps the device's push-messaging registration token in local storage and reports it to the
 * backend. When the token is refreshed, onTokenRefresh stores it in two places: through
 * SharedPrefFireBaseId, and under the "firebasetoken" key of the default preferences. It then
 * calls updateresttoken. That method reads the token back from SharedPrefFireBaseId rather than
 * taking it as an argument, so the store must happen first. It pairs the token with the mobile
 * number kept in SharedPrefAccStatus and posts both to Config.urlupdatefirebasetoken through the
 * shared Volley queue of AppMainClass.
 */
package com.galbeno.amartdelivery.Firebase;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.galbeno.amartdelivery.SharedPreference.SharedPrefAccStatus;
import com.galbeno.amartdelivery.SharedPreference.SharedPrefFireBaseId;
import com.galbeno.amartdelivery.UsefullClasses.AppMainClass;
import com.galbeno.amartdelivery.UsefullClasses.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "SpedyFoodAdmin";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();


        // Saving reg id to shared preferences
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        preferences = PreferenceManager.getDefaultSharedPreferences(MyFirebaseInstanceIDService.this);
        editor = preferences.edit();

        String previousToken = preferences.getString("firebasetoken", "");

        SharedPrefFireBaseId SharedPrefToken = new SharedPrefFireBaseId(MyFirebaseInstanceIDService.this);
        SharedPrefToken.setFirebaseId(refreshedToken);

        // apply writes to disk asynchronously. The request below does not depend on this key,
        // because updateresttoken reads the token from SharedPrefFireBaseId.
        editor.putString("firebasetoken", refreshedToken).apply();
        updateresttoken();
    }

    private void updateresttoken() {

        SharedPrefAccStatus mobilepref = new SharedPrefAccStatus(getApplicationContext());
        // Both values are captured in final locals so the anonymous getParams override below can
        // read them later, when Volley builds the request body.
        final String mobile = mobilepref.getMobile();

        SharedPrefFireBaseId firebasepref = new SharedPrefFireBaseId(getApplicationContext());
        final String firebaseid = firebasepref.getFirebaseId().toString().trim();
        StringRequest postReq = new StringRequest(Request.Method.POST, Config.urlupdatefirebasetoken, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String sucess = object.getString("success");
                    // A reply whose success flag is "1" or anything else triggers no visible
                    // action. Only a reply that is not JSON, or that lacks the "success" key,
                    // reaches the catch and is shown as a toast.
                    if (sucess.equals("1")) {

                    } else {
                    }
                } catch (Exception e) {
                    Log.v("aaaa", "Exception " + e);
                    Toast.makeText(getApplicationContext(), "token error" + e, Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("aaaa", "VolleyError " + error);
                // Network failures and timeouts arrive here after the retries set below are used
                // up.
                Toast.makeText(getApplicationContext(), " Check Internet Connection First then try again " + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields of the POST body.
                params.put("firebase_id", firebaseid);
                params.put("mobile", mobile);
                return params;
            }
        };
        // Allows 90000 ms per attempt, with Volley's default retry count and backoff multiplier.
        // Caching is turned off so that each refresh reaches the server.
        postReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postReq.setShouldCache(false);
        AppMainClass.getInstance().addToReqQueue(postReq);
    }
}
