/*
 * Checks the ad wrapper's rate gate and its interval-ad poller against the static rate
 * Const.netWorkParam.adv, which the tests set and the @After method clears. These are plain JUnit
 * tests: they build BaseWrapperAd objects directly and start no activity.
 */
package com.mellevex.east2westsdk;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

public class AdTest {
    /**
     * adv is static, so a rate left by one test would still be set in later tests in the same JVM.
     */
    @After
    public void clearRate() {
        Const.netWorkParam.adv = null;
    }

    @Test
    public void adRateZeroNeverShowsAndHundredAlwaysDoes() {
        // getInstance hands out one shared object, which the next line checks before the draws.
        BaseWrapperAd ads = WrapperAd.getInstance();
        assertSame(ads, WrapperAd.getInstance());
        // getRandomAd draws at random, so the loop repeats it 200 times: at rate "0" no draw may
        // return true, and at "100" no draw may return false.
        for (int i = 0; i < 200; i++) {
            assertFalse(ads.getRandomAd("0"));
            assertTrue(ads.getRandomAd("100"));
        }
    }

    @Test
    public void anIntervalAdShownStartsNoFurtherPoller() throws Exception {
        // Showing the ad throws, so the thread that reaches it dies there instead of polling on.
        BaseWrapperAd ads = new BaseWrapperAd() {
            @Override
            public void showInterstitialAd() {
                throw new IllegalStateException("shown"); // ends the poller that shows it
            }
        };
        Field instance = WrapperAd.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object before = instance.get(null);
        // The throwing subclass goes into the singleton slot so code that asks WrapperAd for its
        // instance reaches it; the finally block puts the old value back.
        instance.set(null, ads);
        // Threads created without a group join their creator's group, so any poller started from
        // the thread below lands here and is counted by activeCount; the empty handler swallows
        // the "shown" exception.
        ThreadGroup pollers = new ThreadGroup("ads") {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {}
        };
        try {
            ads.mCallback = new Callback.VideoAdCallback() {
                public void onVideoCompleted() {}
                public void onVideoFailed(int adsType) {}
            };
            Const.netWorkParam.adv = "100";
            Thread start = new Thread(pollers, () -> assertTrue(ads.showTimeIntervalAds(1)));
            start.start();
            start.join();
            Thread.sleep(3000);
            // No live thread in the group means the poller that showed the ad ended and started no
            // further poller.
            assertEquals(0, pollers.activeCount());
        } finally {
            instance.set(null, before);
        }
    }

    @Test
    public void intervalAdsRefuseWithoutCallbackRateOrInterval() {
        // A bare instance has no callback. Each later check fixes the previous cause, so each
        // refusal comes from the one missing condition named in its message.
        BaseWrapperAd ads = new BaseWrapperAd();
        Const.netWorkParam.adv = "100";
        assertFalse("no callback", ads.showTimeIntervalAds(15));

        ads.mCallback = new Callback.VideoAdCallback() {
            public void onVideoCompleted() {}
            public void onVideoFailed(int adsType) {}
        };
        Const.netWorkParam.adv = null;
        assertFalse("no rate", ads.showTimeIntervalAds(15));
        Const.netWorkParam.adv = "0";
        assertFalse("rate 0", ads.showTimeIntervalAds(15));
        Const.netWorkParam.adv = "100";
        assertFalse("interval 0", ads.showTimeIntervalAds(0));
        assertFalse("interval -1", ads.showTimeIntervalAds(-1));
    }
}
