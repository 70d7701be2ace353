/*
 * Plays Unity's side of the cloud save: cloud login, the existence check, upload and download
 * through AlertDialog popups, and the passive prompts. It reads the results from UnityPlayer's
 * messages, the popup texts and toasts. Each test first resets and logs in, then gives the
 * activity a fresh userOpenID, so no save stored by an earlier test matches. The network work runs
 * on other threads, so each step waits through GameHarness.await for its message or popup before
 * going on.
 */
package com.mellevex.unitygame;

import android.app.AlertDialog;
import android.provider.Settings;

import com.mellevex.GameHarness;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        activity = GameHarness.startAndLogin();
        activity.userOpenID = "open-" + System.nanoTime();
    }

    @Test
    public void uploadThenDownloadGivesTheDataBackAndAnotherPlayerSeesNone() throws Exception {
        String first = activity.userOpenID;
        activity.DoAndroidCloudLogin();
        GameHarness.awaitMessage("InteractiveManager.CheckLocalDataExists(" + first + ")");
        activity.DoAndroidCheckCloudExists();
        // Nothing has been uploaded for this id yet, so the check reports failure.
        GameHarness.awaitMessage("InteractiveManager.DoUnityCloudCheckFail(" + first + ")");

        String text = "{\"线路\":3,\"score\":120}";
        // The bytes must be handed over before the upload; they are what the upload sends.
        activity.DoAndroidGetDataByteFromUnity(text.getBytes(StandardCharsets.UTF_8));
        activity.DoAndroidOpenCloudActivity();
        // In the first popup, POSITIVE chooses upload and NEUTRAL, used below, chooses download.
        click(awaitPopup("请选择上传或下载"), AlertDialog.BUTTON_POSITIVE);
        click(awaitPopup("确认上传存档后会覆盖之前云端的存档进度，确认上传吗？"), AlertDialog.BUTTON_POSITIVE);
        awaitPopup("上传成功！");

        activity.DoAndroidOpenCloudActivity();
        click(awaitPopup("请选择上传或下载"), AlertDialog.BUTTON_NEUTRAL);
        click(awaitPopup("下载存档后会覆盖本地的存档进度，确认下载吗"), AlertDialog.BUTTON_POSITIVE);
        awaitPopup("下载成功！");
        // The download hands Unity back exactly the text that was uploaded.
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.GetDataFromCloud(" + text + ")"));

        activity.ChangeCheckingState();
        // With a save now stored, the check reports success, shows the download prompt and shows a
        // toast.
        activity.DoAndroidCheckCloudExists();
        GameHarness.awaitMessage("InteractiveManager.DoUnityCloudCheckSuccess(" + first + ")");
        awaitPopup("该账号有存档记录，需要下载云端存档到本地吗？");
        assertEquals("该账号有云端存档", ShadowToast.getTextOfLatestToast());

        // the game on another phone: that player's own account, with no save
        String second = "f" + Long.toHexString(System.nanoTime());
        GameHarness.reset();
        // reset sets the standard id; this overrides it with a new hex id, so the next activity
        // logs in as a different player.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, second);
        MainActivity other = GameHarness.launch().get();
        GameHarness.awaitMessage("InteractiveManager.LoginSucess(" + second + ")");
        other.DoAndroidCloudLogin();
        GameHarness.awaitMessage("InteractiveManager.CheckLocalDataExists(" + second + ")");
        other.DoAndroidCheckCloudExists();
        // Saves belong to each account: the second player finds none, although the first player
        // has one.
        GameHarness.awaitMessage("InteractiveManager.DoUnityCloudCheckFail(" + second + ")");
    }

    @Test
    public void serverDownOrNoPlayerLoggedInFailsWithRetryPopups() throws Exception {
        activity.DoAndroidCloudLogin();
        GameHarness.awaitMessage("InteractiveManager.CheckLocalDataExists(" + activity.userOpenID + ")");
        activity.DoAndroidGetDataByteFromUnity("data".getBytes(StandardCharsets.UTF_8));
        StandInServer.stop();
        try {
            activity.DoAndroidCheckCloudExists();
            // A failed check shows only a toast; Unity gets no DoUnityCloudCheckFail.
            awaitToast("云存检测失败");
            assertFalse(UnityPlayer.messages.contains("InteractiveManager.DoUnityCloudCheckFail(" + activity.userOpenID + ")"));

            activity.DoAndroidCloudSave();
            AlertDialog failed = awaitPopup("上传失败！");
            click(failed, AlertDialog.BUTTON_POSITIVE); // 重新上传
            // The retry button starts a new attempt, which fails again with a new dialog, told
            // apart from the first by identity.
            assertTrue(awaitPopup("上传失败！") != failed);

            activity.DoAndroidCloudLoad();
            failed = awaitPopup("下载失败！");
            click(failed, AlertDialog.BUTTON_POSITIVE); // 重新下载
            assertTrue(awaitPopup("下载失败！") != failed);

            // a login that fails leaves no player logged in
            UnityPlayer.messages.clear();
            activity.DoAndroidCloudLogin();
            // Even with the server down, cloud login still sends CheckLocalDataExists to Unity.
            GameHarness.awaitMessage("InteractiveManager.CheckLocalDataExists(" + activity.userOpenID + ")");
        } finally {
            StandInServer.start();
        }
        activity.DoAndroidCloudSave();
        // With the server back, the save still fails, because the failed login left no player
        // logged in.
        awaitPopup("上传失败！");
    }

    @Test
    public void passivePromptsLeadWhereTheirButtonsSay() throws Exception {
        String ask = "该账号有存档记录，需要下载云端存档到本地吗？";
        String restart = "重新开始之后会删除所有的本地存档，之后再次上传存档，会覆盖你的云存档，请谨慎选择！";
        activity.OpenPassiveDownload();
        // NEUTRAL on the ask prompt opens the restart warning. NEUTRAL there returns to the ask
        // prompt, and POSITIVE sends HasLocalNoCloud to Unity.
        click(awaitPopup(ask), AlertDialog.BUTTON_NEUTRAL);
        click(awaitPopup(restart), AlertDialog.BUTTON_NEUTRAL); // 返回
        click(awaitPopup(ask), AlertDialog.BUTTON_NEUTRAL);
        click(awaitPopup(restart), AlertDialog.BUTTON_POSITIVE);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.HasLocalNoCloud(" + activity.userOpenID + ")"));

        activity.DoAndroidCloudLogin();
        GameHarness.awaitMessage("InteractiveManager.CheckLocalDataExists(" + activity.userOpenID + ")");
        activity.ChangeCheckingState();
        activity.OpenLoadToLocalFailPanel();
        // The retry button on the check-failed panel downloads again.
        click(awaitPopup("本次下载的云端数据检验不通过，请尝试重新下载"), AlertDialog.BUTTON_POSITIVE);
        awaitPopup("下载失败！"); // nothing uploaded yet: 201

        String upload = "您还没有上传本次游玩的存档，需要上传存档至云端吗？";
        activity.OpenPassiveUpload();
        click(awaitPopup(upload), AlertDialog.BUTTON_NEUTRAL); // 直接退出
        // NEUTRAL on the upload prompt leads to the exit confirmation instead of an upload.
        assertEquals("确认退出吗?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Data is handed over first, so that choosing upload on the second prompt succeeds.
        activity.DoAndroidGetDataByteFromUnity("data".getBytes(StandardCharsets.UTF_8));
        activity.OpenPassiveUpload();
        click(awaitPopup(upload), AlertDialog.BUTTON_POSITIVE);
        awaitPopup("上传成功！");
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, such as opening the next popup.
        GameHarness.idle();
    }

    private static AlertDialog awaitPopup(final String message) throws Exception {
        GameHarness.await("popup " + message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches only the latest dialog, and only while it is showing with exactly this
                // message.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        });
        // This is the matched dialog as long as no other dialog opened after the last check.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitToast(final String text) throws Exception {
        GameHarness.await("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text does
                // not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
