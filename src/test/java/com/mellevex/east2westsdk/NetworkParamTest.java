package com.mellevex.east2westsdk;

import android.os.Handler;
import android.os.Looper;

import com.mellevex.GameHarness;
import com.mellevex.unitygame.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkParamTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time and keeps
     * the arguments in call order.
     */
    private final List<Boolean> heard = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    @Test
    public void startFetchesTheAdRateAndAdsShow() throws Exception {
        MainActivity activity = GameHarness.startAndLogin();
        // The fetch answers on another thread and posts back to the main looper, so the test waits
        // instead of reading adv at once.
        GameHarness.await("adv from the parameter server", () -> "30".equals(Const.netWorkParam.adv));

        Utils.getParamUrl(activity, new Handler(Looper.getMainLooper()), "5801", listener());
        GameHarness.idle();
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    public void withoutTheServerTheGameGoesOnWithoutParameters() throws Exception {
        // Stopped before login, so the start-up fetch fails too; the finally block restarts the
        // server for the classes that follow.
        StandInServer.stop();
        try {
            MainActivity activity = GameHarness.startAndLogin();
            Utils.getParamUrl(activity, new Handler(Looper.getMainLooper()), "5801", listener());
            GameHarness.idle();
            assertNull(Const.netWorkParam.adv);
            assertEquals(0, heard.size());
        } finally {
            StandInServer.start();
        }
    }

    /** A callback that keeps what onIsShowAds hears (the game's own ignores it). */
    private Callback.CallbackListener listener() {
        // A dynamic proxy implements the whole interface: it records only onIsShowAds, and every
        // other method does nothing and returns null.
        return (Callback.CallbackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Callback.CallbackListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onIsShowAds")) {
                        heard.add((Boolean) args[0]);
                    }
                    return null;
                });
    }
}
