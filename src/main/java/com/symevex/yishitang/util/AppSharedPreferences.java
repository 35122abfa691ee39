/*
 * Wraps one private SharedPreferences file named yishitang. getInstance builds a new wrapper on
 * each call, but all of them read and write the same file. Writes use apply, so they take effect
 * in memory at once and reach disk in the background.
 */
package com.symevex.yishitang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: token, username, head and the isLogin flag.
 */
public class AppSharedPreferences {

    private final SharedPreferences sp;

    private AppSharedPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("yishitang", Context.MODE_PRIVATE);
    }

    public static AppSharedPreferences getInstance(Context context) {
        return new AppSharedPreferences(context);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String get(String key) {
        // Absent keys read as "". A key written with the boolean set must not be read here, since
        // getString on a boolean entry throws ClassCastException.
        return sp.getString(key, "");
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public String getToken() {
        return get("token");
    }

    public boolean getLoginStatus() {
        return sp.getBoolean("isLogin", false);
    }
}
