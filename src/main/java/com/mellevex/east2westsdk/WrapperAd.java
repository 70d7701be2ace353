package com.mellevex.east2westsdk;

/** The ad wrapper that showTimeIntervalAds uses: this build has no ad network, so the base one. */
public class WrapperAd {
    private static BaseWrapperAd sInstance = null;

    public static BaseWrapperAd getInstance() {
        // Created lazily on first use and kept for the life of the process.
        if (sInstance == null) {
            sInstance = new BaseWrapperAd();
        }
        return sInstance;
    }
}
