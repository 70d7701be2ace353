package com.mellevex.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.mellevex.GameHarness;
import com.mellevex.east2westsdk.Utils;
import com.mellevex.east2westsdk.util.X5WebView;
import com.mellevex.unitygame.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ReportService;
import standin.StandInServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The test posts here directly in the page's place. A reply containing "0000" means the server
     * accepted it.
     */
    private static final String FORM = "https://auth.realname.example:9090/wlc/realName2.php";
    private static final String QUERY = "https://auth.realname.example:9090/wlc/queryAddiction2.php";

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        StandInServer.stop(); // a fresh stand-in: no real-name records, no reports
        StandInServer.start();
    }

    @Test
    public void unverifiedIsClearedThenTheFormVerifiesSetsTheAgeGroupAndReportsOnlineAndOffline() throws Exception {
        MainActivity main = GameHarness.startAndLogin();
        // the first check finds no record: "false", the queue is cleared and the kit has no age group
        assertEquals("false", GameHarness.handBackRealName(main, GameHarness.openRealName(main)).getStringExtra("message"));
        // 0 means no age group is set for the user.
        assertEquals(0, AntiAddictionKit.getCurrentUserType());

        // the next check shows the form page with the game's and the device's values
        relogin(main);
        RealNameActivity realName = GameHarness.openRealName(main);
        ViewGroup parent = realName.findViewById(realName.getResources().getIdentifier("webView_realname", "id", realName.getPackageName()));
        // The query carries the same sku, deviceNo and bizId that form() sends.
        assertEquals("file:///android_asset/web/index2.html?sku=5801&deviceNo=" + GameHarness.DEVICE_ID + "&bizId=1101999999",
                ((X5WebView) parent.getChildAt(0)).getUrl());
        // The bundled page posts to this path. That is why posting to FORM stands in for the
        // player filling in the page.
        assertTrue(Utils.getAssers(realName, "web/index2.html").contains("/wlc/realName2.php"));

        // the page's part: the player, 12 today, sends the form, then the page calls toNews
        assertTrue(Utils.httpPost(FORM, form("张三", idNumber(LocalDate.now().minusYears(12)))).contains("\"0000\""));
        realName.toNews("success");
        Intent result = GameHarness.handBackRealName(main, realName);
        assertEquals("true", result.getStringExtra("message"));
        assertEquals("12", result.getStringExtra("userAge"));
        assertEquals(GameHarness.DEVICE_ID, AntiAddictionKit.getCurrentUserId());
        assertEquals(2, AntiAddictionKit.getCurrentUserType()); // 8 to 15

        // UserPID is the key ReportService files the player's online and offline state under.
        final String pi = result.getStringExtra("UserPID");
        GameHarness.await("online report", () -> "online".equals(ReportService.players.get(pi)));
        // Pausing the game is what triggers the offline report.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        GameHarness.await("offline report", () -> "offline".equals(ReportService.players.get(pi)));
    }

    @Test
    public void serverDownBadIdNumberAndBackPressedEndInFalse() throws Exception {
        MainActivity main = GameHarness.startAndLogin();
        // A check made while the server is down must still end, with "false".
        StandInServer.stop();
        assertEquals("false", GameHarness.handBackRealName(main, GameHarness.openRealName(main)).getStringExtra("message"));
        StandInServer.start();
        // a failed query is not the first check: the next one queries again and finds no record
        relogin(main);
        assertEquals("false", GameHarness.handBackRealName(main, GameHarness.openRealName(main)).getStringExtra("message"));

        relogin(main);
        RealNameActivity realName = GameHarness.openRealName(main);
        // 30 February is no birth date: refused, nothing kept for the device
        assertFalse(Utils.httpPost(FORM, form("张三", "110101" + "20100230" + "0015")).contains("\"0000\""));
        // An empty name and id number must not be answered with "0000" either.
        assertFalse(Utils.httpPost(QUERY, form("", "")).contains("\"0000\""));
        realName.onBackPressed();
        assertEquals("false", GameHarness.handBackRealName(main, realName).getStringExtra("message"));
        assertEquals(0, AntiAddictionKit.getCurrentUserType());

        // a phone that gives no Android ID logs in with an empty device id
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        relogin(main);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.LoginSucess()"));
    }

    /** Unity logs the player out and in again: the queue runs the real-name check once more. */
    private static void relogin(MainActivity main) {
        // Logout comes before Login. That order is what makes the queue run the real-name check
        // again.
        main.Logout();
        main.Login();
        GameHarness.idle();
    }

    private static ContentValues form(String name, String idNum) {
        ContentValues values = new ContentValues();
        values.put("sku", "5801");
        values.put("deviceNo", GameHarness.DEVICE_ID);
        values.put("bizId", "1101999999");
        values.put("name", name);
        values.put("idNum", idNum);
        return values;
    }

    private static String idNumber(LocalDate birth) {
        // 6 digits, then the birth date as yyyyMMdd (BASIC_ISO_DATE on a LocalDate has no offset),
        // then 4 digits: 18 characters in all.
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "0015";
    }
}
