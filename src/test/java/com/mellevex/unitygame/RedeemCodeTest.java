/*
 * Tests the redeem-code dialog, which sends a typed code to the exchange service and turns each
 * granted item into a DealItemCallBack message for Unity. Each test logs in first, then opens the
 * dialog either through Unity's Exchange() or by calling Wrapper.exchange directly with an app id,
 * token and URL. The server's errors arrive as toasts that carry its errcode and errMsg. items()
 * counts the item messages, which shows whether a failed or cancelled redemption still gave out
 * anything.
 */
package com.mellevex.unitygame;

import android.app.AlertDialog;
import android.widget.EditText;

import com.mellevex.GameHarness;
import com.mellevex.east2westsdk.ConfigParam;
import com.mellevex.east2westsdk.Wrapper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        activity = GameHarness.startAndLogin();
    }

    @Test
    public void aGoodCodeGivesEachItemOnceAndIsThenUsed() throws Exception {
        redeem("E2WGIFT01", AlertDialog.BUTTON_POSITIVE);
        // A single code can grant several items, and each one arrives as a message of its own.
        GameHarness.awaitMessage("InteractiveManager.DealItemCallBack(1001)");
        GameHarness.awaitMessage("InteractiveManager.DealItemCallBack(1002)");

        redeem("E2WGIFT01", AlertDialog.BUTTON_POSITIVE);
        // The used-code error is 1004, and the item count stays at the two messages from the first
        // redemption.
        awaitToast("兑换失败！ errcode：1004  errMsg:兑换码已使用");
        assertEquals(2, items());

        // another app's code, exchanged with that app's id and token
        Wrapper.getInstance().exchange("5802", "e2w-exchange-token-5802", ConfigParam.getInstance(activity).E2WExchangeUrl);
        answer("E2WGIFT04", AlertDialog.BUTTON_POSITIVE);
        GameHarness.awaitMessage("InteractiveManager.DealItemCallBack(1004)");
    }

    @Test
    public void unknownCodeBadSignCancelAndNoServerGiveNoItems() throws Exception {
        redeem("NOSUCHCODE", AlertDialog.BUTTON_POSITIVE);
        awaitToast("兑换失败！ errcode：1003  errMsg:兑换码不存在");

        ConfigParam param = ConfigParam.getInstance(activity);
        String token = param.E2WExchangeToken;
        // The wrong token makes the request's sign fail the server's check, which gives error
        // 1002.
        param.E2WExchangeToken = "not-the-app-token";
        try {
            redeem("E2WGIFT02", AlertDialog.BUTTON_POSITIVE);
            awaitToast("兑换失败！ errcode：1002  errMsg:签名错误");
        } finally {
            // The token is restored in finally so that later redemptions are signed correctly
            // again.
            param.E2WExchangeToken = token;
        }

        // The message count before cancelling is kept, so the test can show that cancelling sends
        // Unity nothing.
        int messages = UnityPlayer.messages.size();
        redeem("E2WGIFT02", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(messages, UnityPlayer.messages.size());

        StandInServer.stop();
        HttpServer maintenance = null;
        try {
            redeem("E2WGIFT02", AlertDialog.BUTTON_POSITIVE);
            // With no server, or only a maintenance page, the reply cannot be parsed, and both
            // cases become error -1001 "json err".
            awaitToast("兑换失败！ errcode：-1001  errMsg:json err");
            // The first toast is cleared so that the second await can only be satisfied by a new
            // toast.
            ShadowToast.reset();
            maintenance = GameHarness.maintenancePage();
            redeem("E2WGIFT02", AlertDialog.BUTTON_POSITIVE);
            awaitToast("兑换失败！ errcode：-1001  errMsg:json err");
        } finally {
            if (maintenance != null) {
                maintenance.stop(0);
            }
            // The server is restarted in finally so that later tests find it running.
            StandInServer.start();
        }
        assertEquals(0, items());
    }

    /** Unity's Exchange(), then the code typed into the input dialog and one of its buttons. */
    private void redeem(String code, int button) {
        activity.Exchange();
        answer(code, button);
    }

    private static void answer(String code, int button) {
        // Idles first so that the dialog opened by Exchange() is already showing when it is
        // fetched as the latest one.
        GameHarness.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(button).performClick();
        GameHarness.idle();
    }

    private static void awaitToast(final String text) throws Exception {
        GameHarness.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int items() {
        int count = 0;
        // Counts every DealItemCallBack message held in UnityPlayer.messages, and ignores all
        // other messages.
        for (String message : UnityPlayer.messages) {
            count += message.startsWith("InteractiveManager.DealItemCallBack(") ? 1 : 0;
        }
        return count;
    }
}
