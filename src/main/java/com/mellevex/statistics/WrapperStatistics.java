package com.mellevex.statistics;

import android.app.Activity;

/** The statistics backend: Umeng once Instance has run, a logging base one before that. */
public class WrapperStatistics {
    private static BaseStatistics sInstance = new BaseStatistics();

    public static BaseStatistics Instance(Activity activity) {
        // Each call creates and initialises a new Umeng; calls made before the first one went to
        // the logging base instance.
        sInstance = new Umeng();
        sInstance.Init(activity);
        return sInstance;
    }

    public static BaseStatistics getInstance() {
        return sInstance;
    }
}
