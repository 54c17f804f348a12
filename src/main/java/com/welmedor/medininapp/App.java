package com.welmedor.medininapp;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: gives classes built before any Context is at hand (e.g. {@code new
 * PrefManager()} in field initialisers) the application context.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
