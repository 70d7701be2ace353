package com.mellevex.unitygame;

import com.mellevex.GameHarness;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * UnityPlayer.messages keeps every message, so each test starts from a reset to make the
     * counts below exact.
     */
    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    @Test
    public void unityLoginAfterLogoutLogsTheDeviceInAgain() throws Exception {
        MainActivity activity = GameHarness.startAndLogin();
        String loggedIn = "InteractiveManager.LoginSucess(" + GameHarness.DEVICE_ID + ")";
        // an unverified device: the real-name check answers "false" and the queue is cleared
        GameHarness.handBackRealName(activity, GameHarness.openRealName(activity));

        // Logout followed by Login must log the same device in again.
        activity.Logout();
        GameHarness.idle();
        activity.Login();
        GameHarness.idle();
        int count = 0;
        for (String message : UnityPlayer.messages) {
            count += message.equals(loggedIn) ? 1 : 0;
        }
        // There is one login from startAndLogin and one from the Login after Logout. A third would
        // mean a login ran twice.
        assertEquals(2, count);
        // logged out, so the login runs again with a new real-name check
        GameHarness.openRealName(activity);
    }
}
