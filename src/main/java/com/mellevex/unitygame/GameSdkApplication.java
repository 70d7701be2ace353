/*
 * Application subclass that passes each process-level lifecycle callback to the WrapperApp
 * singleton, after calling the superclass method first.
 */
package com.mellevex.unitygame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mellevex.east2westsdk.WrapperApp;

public class GameSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        WrapperApp.getInstance().Initialise(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // WrapperApp receives the raw base context first and then this Application, whose base
        // context the super call above has already attached.
        WrapperApp.getInstance().attachBaseContext(base);
        WrapperApp.getInstance().attachBaseContext(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        WrapperApp.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        WrapperApp.getInstance().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WrapperApp.getInstance().onConfigurationChanged(newConfig);
    }
}
