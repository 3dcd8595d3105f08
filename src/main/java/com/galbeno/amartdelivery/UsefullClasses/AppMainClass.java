/*
 * Keeps a static reference to the running Application and builds one Volley queue on it when first
 * asked, so every caller of addToReqQueue shares the same dispatcher threads and cache.
 */
package com.galbeno.amartdelivery.UsefullClasses;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application; every request goes through its one Volley RequestQueue.
 */
public class AppMainClass extends Application {

    private static AppMainClass mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs getInstance returns null, so code that runs before Application.onCreate
        // can't use it.
        mInstance = this;
    }

    public static synchronized AppMainClass getInstance() {
        return mInstance;
    }

    public RequestQueue getReqQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToReqQueue(Request<T> req) {
        getReqQueue().add(req);
    }
}
