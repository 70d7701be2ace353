package com.mellevex.east2westsdk;

/** The application hooks of this build's channel: ApplicationE2W. */
public class WrapperApp {
    private static BaseApplication sInstance = null;

    public static BaseApplication getInstance() {
        // Created lazily on first use and kept for the life of the process.
        if (sInstance == null) {
            sInstance = new ApplicationE2W();
        }
        return sInstance;
    }
}
