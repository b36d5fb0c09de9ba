package com.miderel.Constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The member's session values (ids, name, login state) in the app's default SharedPreferences.
 * An unset string reads as "" and an unset flag as false.
 */
public class QuickStartPreferences {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void set_Boolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean get_Boolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }
}
