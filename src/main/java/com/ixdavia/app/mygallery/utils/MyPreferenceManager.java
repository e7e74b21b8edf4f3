/*
 * Stores the app password as a plain string under a single key in the default shared preferences,
 * and answers whether it is present, matches or is empty.
 */
package com.ixdavia.app.mygallery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferenceManager {
    Context context;
    SharedPreferences preferences;
    final String PASSWORD = "PASSWORD";

    public MyPreferenceManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isPasswordSet() {
        return preferences.contains(PASSWORD);
    }

    public boolean isLogin(String password) {
        return preferences.getString(PASSWORD, "").equals(password);
    }

    public void setPassword(String password) {
        // apply() writes to disk in the background, but later reads in this process see the new
        // value at once.
        preferences.edit().putString(PASSWORD, password).apply();
    }

    /**
     * Also true when no key exists, because the lookup falls back to an empty string, whereas
     * isPasswordSet only checks that the key is present.
     */
    public boolean isPasswordRemoved() {
        return preferences.getString(PASSWORD, "").isEmpty();
    }
}
