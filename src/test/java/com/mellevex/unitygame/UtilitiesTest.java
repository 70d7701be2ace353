/*
 * Covers MainActivity's standalone helpers that Unity or the SDK call directly. These are the exit
 * confirmation, device and version getters, the toast, the signature check, HTTP post and
 * download, and RSA signing. setUp only launches the activity and never completes consent or
 * login, so each test needs nothing beyond the activity itself. Dialogs are answered through
 * clickLatestAlert, and process kills are read from ShadowProcess.
 */
package com.mellevex.unitygame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.mellevex.GameHarness;
import com.mellevex.east2westsdk.SharedPreferencesUtil;
import com.mellevex.east2westsdk.Wrapper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        activity = GameHarness.launch().get();
    }

    private static AlertDialog clickLatestAlert(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        GameHarness.idle();
        // The clicked dialog is returned so that callers can read its message after it closes.
        return dialog;
    }

    @Test
    public void exitAsksFirstCancelKeepsTheGameConfirmEndsIt() {
        int pid = android.os.Process.myPid();
        activity.ExitGame();
        GameHarness.idle();
        // The negative button of the exit confirmation closes the dialog, and the activity and
        // process both keep running.
        assertEquals("确认退出吗?", shadowOf(clickLatestAlert(AlertDialog.BUTTON_NEGATIVE)).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(pid));

        activity.ExitGame();
        GameHarness.idle();
        clickLatestAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Confirming the exit finishes the activity and kills the process too.
        assertTrue(ShadowProcess.wasKilled(pid));

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The list form finishes every activity it is given, so both of them must be finishing.
        Wrapper.getInstance().exitGame(new ArrayList<Activity>(Arrays.asList(first, second)));
        GameHarness.idle();
        clickLatestAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(first.isFinishing() && second.isFinishing());
    }

    @Test
    public void channelDeviceVersionOrderIdAndToast() {
        assertEquals("1", activity.getChannelID());
        assertEquals(GameHarness.DEVICE_ID, activity.GetDeviceID());
        assertEquals("1.0", activity.getVersion());
        // The order id has to be exactly 22 digits long.
        assertTrue(activity.getCpOrederId().matches("\\d{22}"));
        // showToast is static and only shows after the main looper idles.
        MainActivity.showToast("存档已保存");
        GameHarness.idle();
        assertEquals("存档已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signatureCheckRecordsAMatchAndEndsTheGameOtherwise() {
        PackageInfo installed = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // The installed signature is replaced with the bytes of "abc", so getSign has to give the
        // MD5 hex of those bytes: 900150983cd24fb0d6963f7d28e17f72.
        installed.signatures = new Signature[]{new Signature("abc".getBytes())};
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainActivity.getSign(activity));
        // Each byte becomes two lowercase hex digits: 0xff gives "ff" and 0x0a gives "0a".
        assertEquals("ff0a", MainActivity.toHex(new byte[]{(byte) 0xff, 0x0a}));
        // An empty array gives null, not an empty string.
        assertNull(MainActivity.toHex(new byte[0]));

        // "0" is the passing case and records "sucess" under IsCheckSign.
        MainActivity.CheckSelfMD5("0");
        assertEquals("sucess", SharedPreferencesUtil.getData("IsCheckSign", ""));
        // Any other value shows the pirated-copy dialog, and its positive button finishes the game
        // and kills the process.
        MainActivity.CheckSelfMD5("1");
        GameHarness.idle();
        AlertDialog dialog = clickLatestAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请购买正版游戏并保证网络连接正常", shadowOf(dialog).getMessage().toString());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void postsAndDownloadsReachTheServer() throws Exception {
        // sendPost takes a ready form string and Httppost a list of NameValuePair; both return the
        // same response body.
        assertEquals("{\"adv\":\"30\"}", MainActivity.sendPost("http://param.studio.example/param/get", "sku=5801&channel=channel1"));
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("sku", "5801"));
        assertEquals("{\"adv\":\"30\"}", MainActivity.Httppost("http://param.studio.example/param/get", form));
        // A page that does not answer 200 gives an empty string from Httppost.
        assertEquals("not 200", "", MainActivity.Httppost("http://vendor.example/statement/none.html", form));

        byte[] page = MainActivity.loadByteFromURL("http://vendor.example/statement/PrivacyPolicy.html");
        // The download must be the exact file that the server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/pages/statement/PrivacyPolicy.html")), page);
        // A missing page gives null from loadByteFromURL.
        assertNull(MainActivity.loadByteFromURL("http://vendor.example/statement/none.html"));
    }

    @Test
    public void rsaSignGivesAVerifiableSha256Signature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The key is the private key's PKCS#8 encoding in Base64, the form rsaSign takes.
        String key = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        String signed = MainActivity.rsaSign("orderId=1&price=6", key);

        java.security.Signature verifier = java.security.Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        // Verifying over the UTF-8 bytes shows that rsaSign signs the text as UTF-8 with
        // SHA256withRSA.
        verifier.update("orderId=1&price=6".getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(signed, Base64.DEFAULT)));
        // Null content gives null instead of a signature.
        assertNull(MainActivity.rsaSign(null, key));
    }
}
