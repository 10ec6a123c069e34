package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import android.app.Application;

/**
 * Keeps the running Application in the static instance field, which stays null until onCreate()
 * runs.
 */
public class MyApplication extends Application {
    public static MyApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
