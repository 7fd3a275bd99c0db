package com.belnodex.multirecharge.utils;

import android.app.Application;

/** The app's Application; RestService reads the host setting through it. */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
