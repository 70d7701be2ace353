package com.mellevex.east2westsdk;

/** The channel wrapper that the game talks to: this build's channel is ActivityE2W. */
public class Wrapper {
    private static BaseWrapper sInstance = null;

    public static BaseWrapper getInstance() {
        // Created lazily on first use; the constructor also sets ActivityE2W.taptap.
        if (sInstance == null) {
            sInstance = new ActivityE2W();
        }
        return sInstance;
    }
}
