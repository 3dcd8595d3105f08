/*
 * Wraps the private preference file "AccStatus": getters read the sign-in values and give an empty
 * string when absent, while each setter writes one order field with its own apply().
 */
package com.galbeno.amartdelivery.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account, in the preference file "AccStatus": sign-in saves "id" and "mobile" there,
 * and the order list saves the last order's details.
 */
public class SharedPrefAccStatus {

    private final SharedPreferences preferences;

    public SharedPrefAccStatus(Context context) {
        preferences = context.getSharedPreferences("AccStatus", Context.MODE_PRIVATE);
    }

    public String getId() {
        return preferences.getString("id", "");
    }

    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    /**
     * apply() updates the in-memory values at once and writes the file in the background, so a
     * later read in this process sees the value, but a crash right after may lose it.
     */
    public void setOrderid(String orderid) {
        preferences.edit().putString("orderid", orderid).apply();
    }

    public void setLandmark(String landmark) {
        preferences.edit().putString("landmark", landmark).apply();
    }

    public void setHouse(String house) {
        preferences.edit().putString("house", house).apply();
    }

    public void setArea(String area) {
        preferences.edit().putString("area", area).apply();
    }

    public void setGeolocation(String geolocation) {
        preferences.edit().putString("geolocation", geolocation).apply();
    }

    public void setRestName(String restName) {
        preferences.edit().putString("restname", restName).apply();
    }
}
