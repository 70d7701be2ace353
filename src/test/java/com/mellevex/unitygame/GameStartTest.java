/*
 * Runs the game's start-up in Robolectric and checks what the player sees first. It covers the
 * application hooks, the privacy tip and what happens when it is refused or accepted, the
 * permission request, and the path through the system settings page. Each test starts from
 * GameHarness.reset(), so consent and dialogs from one test never leak into the next. The tests
 * drive MainActivity only through GameHarness and Robolectric shadows, then read the results from
 * UnityPlayer.messages, started intents and shown dialogs.
 */
package com.mellevex.unitygame;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.mellevex.GameHarness;
import com.mellevex.east2westsdk.ApplicationE2W;
import com.mellevex.east2westsdk.R;
import com.mellevex.east2westsdk.WrapperApp;
import com.mellevex.statistics.Umeng;
import com.mellevex.statistics.WrapperStatistics;
import com.tencent.smtt.sdk.QbSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    @Test
    public void appStartHandsItsHooksToTheChannelApplication() {
        // The manifest's application class must be GameSdkApplication, and it must have made
        // ApplicationE2W the WrapperApp singleton before any activity runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameSdkApplication);
        assertTrue(WrapperApp.getInstance() instanceof ApplicationE2W);
        // X5 is initialised by the application itself, because no activity has been launched in
        // this test.
        assertTrue("X5 set up at start", QbSdk.getIsInitX5Environment());
    }

    @Test
    public void refusingThePrivacyTipEndsTheApp() {
        MainActivity activity = GameHarness.launch().get();
        // The privacy tip is the first dialog shown on a fresh launch, so its negative button is
        // the refusal.
        GameHarness.clickLatestDialog(R.id.btn_negative);
        assertTrue(activity.isFinishing());
        // Refusing does more than finish the activity: the process is killed too, and no login
        // message may reach Unity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void agreeingRunsTheQueueToInitAndLoginAndIsAskedOnce() throws Exception {
        // startAndLogin plays through consent, permissions and login, so the statistics wrapper is
        // only chosen after that.
        MainActivity activity = GameHarness.startAndLogin();
        assertTrue(WrapperStatistics.getInstance() instanceof Umeng);
        // the queue's next step, the real-name check, opens RealNameActivity
        Intent realName = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The real-name check is started for a result, so it has to be read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals("com.mellevex.activity.RealNameActivity", realName.getComponent().getClassName());

        // next start: consent is kept, no tip and no explanation; permissions are already granted
        GameHarness.reset();
        // The dialog shadows are cleared so that getLatestDialog can only return a dialog opened
        // by this second launch.
        ShadowDialog.reset();
        GameHarness.launch();
        GameHarness.awaitMessage("InteractiveManager.LoginSucess(" + GameHarness.DEVICE_ID + ")");
        // Null means the relaunch reached login without showing any dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedPermissionLeadsToSettingsAndIsCheckedAgainOnReturn() throws Exception {
        ActivityController<MainActivity> controller = GameHarness.launch();
        MainActivity activity = controller.get();
        // The first click accepts the privacy tip and the second accepts the explanation dialog
        // that comes before the system permission request.
        GameHarness.clickLatestDialog(R.id.btn_positive);
        GameHarness.clickLatestDialog(R.id.btn_positive);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        // Every requested permission is marked denied, so the activity sees a complete refusal and
        // not a partial one.
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The result is delivered by hand with request code 1001, which the activity's handler has
        // to recognise.
        activity.onRequestPermissionsResult(1001, asked, refused);
        GameHarness.idle();

        AlertDialog reject = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal dialog names storage (存储) among the refused permissions.
        assertTrue(shadowOf(reject).getMessage().toString().contains("存储"));
        reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHarness.idle();
        Intent next;
        // The activity may start other intents first, so the loop skips them until it finds the
        // app-details settings intent.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction()));
        assertEquals("package:com.mellevex.minimetro", next.getDataString());
        // While the permissions are refused, login must not have been sent to Unity.
        assertFalse(UnityPlayer.messages.contains("InteractiveManager.LoginSucess(" + GameHarness.DEVICE_ID + ")"));

        // the player allows them in the settings page and comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The full stop/restart/resume cycle mirrors the player coming back from the settings
        // page, which makes the activity check the permissions again.
        controller.pause().stop().restart().start().resume();
        GameHarness.awaitMessage("InteractiveManager.LoginSucess(" + GameHarness.DEVICE_ID + ")");
    }
}
