package com.mellevex.east2westsdk;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class AdTest {
    @After
    public void clearRate() {
        Const.netWorkParam.adv = null;
    }

    @Test
    public void adRateZeroNeverShowsAndHundredAlwaysDoes() {
        BaseWrapperAd ads = WrapperAd.getInstance();
        assertSame(ads, WrapperAd.getInstance());
        for (int i = 0; i < 200; i++) {
            assertFalse(ads.getRandomAd("0"));
            assertTrue(ads.getRandomAd("100"));
        }
    }

    @Test
    public void intervalAdsRefuseWithoutCallbackRateOrInterval() {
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
