/*
 * Replaces MobclickAgent with a Robolectric shadow that records each call as a string. The test
 * then drives login, TDAction, pause and resume, and the statistics wrapper, and compares the
 * whole list in order. Event maps are copied into a TreeMap, so keys print sorted and the expected
 * strings do not depend on map order. setUp does not call GameHarness.reset; it only sets the
 * Android ID and clears the list.
 */
package com.mellevex.statistics;

import android.content.Context;
import android.provider.Settings;

import com.mellevex.GameHarness;
import com.mellevex.unitygame.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatisticsTest.SeenByMobclickAgent.class)
public class StatisticsTest {
    /** Keeps what reaches Umeng's MobclickAgent. */
    @Implements(MobclickAgent.class)
    public static class SeenByMobclickAgent {
        /**
         * Static because the shadow methods are static; setUp clears it before each test.
         */
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected static void onEventObject(Context context, String id, Map<String, Object> values) {
            // For example, values {time=120, level=3} are recorded as "关卡完成{level=3, time=120}".
            calls.add(id + new TreeMap<String, Object>(values));
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause");
        }

        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume");
        }

        @Implementation
        protected static void onProfileSignIn(String provider, String uid) {
            calls.add("signIn " + provider + " " + uid);
        }
    }

    /** The shadow gives this class a sandbox of its own, where reset() cannot bind the server's port again. */
    @Before
    public void setUp() {
        // This id is the uid expected in the "signIn channel1 …" entry after login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, GameHarness.DEVICE_ID);
        SeenByMobclickAgent.calls.clear();
    }

    @Test
    public void tdActionPauseResumeAndGameCallsReachUmeng() throws Exception {
        ActivityController<MainActivity> controller = GameHarness.launchAndLogin();
        MainActivity activity = controller.get();
        assertTrue(SeenByMobclickAgent.calls.contains("signIn channel1 " + GameHarness.DEVICE_ID));

        // Cleared after login, so the list below holds only the calls made from here on.
        SeenByMobclickAgent.calls.clear();
        // Three keys but two values: only level and time are recorded. The next call has no
        // eventValue, and the expected list has no entry for it.
        activity.TDAction("关卡完成", "{\"eventKey\":[\"level\",\"time\",\"extra\"],\"eventValue\":[\"3\",\"120\"]}");
        activity.TDAction("坏数据", "{\"eventKey\":[\"level\"]}");
        // The shadow records "onPause" and then "onResume", in lifecycle order.
        controller.pause().resume();
        BaseStatistics statistics = WrapperStatistics.getInstance();
        statistics.StartMission("1-1");
        statistics.FinishMission("1-1");
        // The reason "超时" is not recorded: level_fail carries only the level.
        statistics.FailMission("1-2", "超时");
        statistics.BuyGameItem("加速", "2", "6.5");
        statistics.GetItem("车厢", "1", "任务奖励");
        statistics.paysucess("车厢", "order1", "6.99", "CNY");
        // An empty currency leads to an "exchange" event instead of "pay". Both record money=6.0,
        // price=1.0 and source=1, even though the first call passes "6.99".
        statistics.paysucess("车厢", "order2", "6", "");
        assertEquals(Arrays.asList("关卡完成{level=3, time=120}", "onPause", "onResume",
                "level_start{level=1-1}", "level_finish{level=1-1}", "level_fail{level=1-2}",
                "buy{item=加速, number=2, price=6.5}",
                "get-车厢{number=1, reason=任务奖励}",
                "pay{item=车厢, money=6.0, number=1, price=1.0, source=1}",
                "exchange{currency=, item=车厢, money=6.0, price=1.0, source=1}"), SeenByMobclickAgent.calls);
        // The number is read from the channel name ("channel12" gives 12), and a name with no
        // number gives 0.
        assertEquals(12, statistics.GetChannelNumber("channel12"));
        assertEquals(0, statistics.GetChannelNumber("default"));
    }
}
