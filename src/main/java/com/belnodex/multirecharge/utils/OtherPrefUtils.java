package com.belnodex.multirecharge.utils;

import android.content.Context;

/** App settings that outlive a user's sign-in, such as the server "host". */
public class OtherPrefUtils {
    private static final String PREFS = "app_settings";

    public static void saveToPrefs(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
