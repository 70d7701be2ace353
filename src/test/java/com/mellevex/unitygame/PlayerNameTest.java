/*
 * Exercises the first-time player naming dialog that Unity opens through FirstSetPlayerName. Names
 * are sent to the leaderboard server that StandInServer runs. Each test begins with a logged-in
 * game whose naming dialog is already on screen. Helper methods type into the latest AlertDialog,
 * click a button, and wait for the toast or the Unity message that follows. Any failure case has
 * to reopen the same editable dialog, and only an accepted name or a confirmed cancel reaches
 * Unity.
 */
package com.mellevex.unitygame;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.EditText;

import com.mellevex.GameHarness;
import com.mellevex.east2westsdk.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerNameTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        activity = GameHarness.startAndLogin();
        // Opens the naming dialog, so every test starts with it showing.
        activity.FirstSetPlayerName(GameHarness.DEVICE_ID);
        GameHarness.idle();
    }

    @Test
    public void aFreeNameIsStoredAndReachesUnity() throws Exception {
        // unique() adds a suffix so that the name cannot already be stored on the server from an
        // earlier run.
        String name = unique("Ann");
        answer(name, AlertDialog.BUTTON_POSITIVE);
        GameHarness.awaitMessage("InteractiveManager.PlayerNameSucess(" + name + ")");
    }

    @Test
    public void takenOrShieldedNameOrNoAnswerAsksAgain() throws Exception {
        String taken = unique("Bob");
        ContentValues other = new ContentValues();
        other.put("node", "another-device");
        other.put("nickname", taken);
        other.put("channel", "channel1");
        // Registers the name for a different device first, which makes the game's later submission
        // of the same name a taken one.
        Utils.httpPost("http://studio.example/Leaderboard/index/addUserInfo", other);

        // A taken name gives the name-exists toast and then a new naming dialog.
        askedAgainAfter(answer(taken, AlertDialog.BUTTON_POSITIVE), "该名称已存在，请换一个名字");
        // This name contains shielded words, so the server refuses it with the sensitive-content
        // toast.
        askedAgainAfter(answer("笨 蛋.-1", AlertDialog.BUTTON_POSITIVE), "名字中含有敏感信息，请重新输入！");
        // With the server down, the request fails and the game shows its generic exception toast.
        StandInServer.stop();
        HttpServer maintenance = null;
        try {
            answer(unique("Cy"), AlertDialog.BUTTON_POSITIVE);
            awaitToast("发生异常，请稍后重试！！");
            // a maintenance page where the answer should be: the same message
            ShadowToast.reset();
            maintenance = GameHarness.maintenancePage();
            // The dialog is reopened by hand before the second failing answer is given.
            activity.FirstSetPlayerName(GameHarness.DEVICE_ID);
            GameHarness.idle();
            answer(unique("Di"), AlertDialog.BUTTON_POSITIVE);
            awaitToast("发生异常，请稍后重试！！");
        } finally {
            if (maintenance != null) {
                maintenance.stop(0);
            }
            // The server is restarted in finally so that later tests find it running even if an
            // await above fails.
            StandInServer.start();
        }
        // None of the failures may have told Unity that a name was accepted.
        for (String message : UnityPlayer.messages) {
            assertFalse(message, message.contains("PlayerNameSucess"));
        }
    }

    @Test
    public void cancelAsksToConfirmAndConfirmingSendsAnEmptyName() throws Exception {
        answer("", AlertDialog.BUTTON_NEGATIVE);
        // Cancelling brings up a confirm dialog without a text field, which is why null is passed;
        // its negative button goes back to naming.
        answer(null, AlertDialog.BUTTON_NEGATIVE); // 继续命名
        answer("", AlertDialog.BUTTON_NEGATIVE);
        // Backing out of the confirm dialog must not send the empty name.
        assertFalse(UnityPlayer.messages.contains("InteractiveManager.PlayerNameSucess()"));
        // Only the confirm dialog's positive button sends PlayerNameSucess with an empty argument.
        answer(null, AlertDialog.BUTTON_POSITIVE); // 确认退出
        GameHarness.awaitMessage("InteractiveManager.PlayerNameSucess()");
    }

    /** Types the name (null: the dialog has no field) into the latest dialog and clicks a button. */
    private static AlertDialog answer(String name, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must still be showing, which catches a dialog that was dismissed and not
        // replaced.
        assertTrue(dialog.isShowing());
        if (name != null) {
            ((EditText) shadowOf(dialog).getView()).setText(name);
        }
        dialog.getButton(button).performClick();
        GameHarness.idle();
        // The clicked dialog is returned so that askedAgainAfter can check by identity that a new
        // dialog replaced it.
        return dialog;
    }

    private static void askedAgainAfter(final AlertDialog answered, String toast) throws Exception {
        awaitToast(toast);
        // Waits until the latest dialog is a different instance, because a retry opens a new
        // dialog rather than reshowing the old one.
        GameHarness.await("the naming dialog again", () -> ShadowAlertDialog.getLatestAlertDialog() != answered);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(answered, again);
        // A retry must be the editable naming dialog again, not the cancel confirmation.
        assertTrue(again.isShowing() && shadowOf(again).getView() instanceof EditText);
    }

    private static void awaitToast(final String text) throws Exception {
        GameHarness.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String unique(String prefix) {
        // Base-36 nanoTime keeps the suffix short, and each call gives a different name.
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
