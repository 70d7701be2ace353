package com.mellevex;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.mellevex.activity.RealNameActivity;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.R;
import com.mellevex.east2westsdk.Utils;
import com.mellevex.east2westsdk.Wrapper;
import com.mellevex.unitygame.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: a fresh game as the phone starts it, and the player's and engine's part in it. */
public final class GameHarness {
    /**
     * The phone's Android ID after reset(). Login messages, the real-name page URL and the form
     * all carry it, so tests compare against this constant.
     */
    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    private GameHarness() {}

    /**
     * Starts the server stand-in, clears what the app keeps in static fields between runs of one
     * JVM, and gives the phone its id.
     */
    public static void reset() throws Exception {
        StandInServer.start();
        // Without this, getInstance() would hand back the Wrapper built by an earlier test in the
        // same JVM.
        setStatic(Wrapper.class, "sInstance", null);
        setStatic(RealNameActivity.class, "isFirstLogin", true);
        setStatic(RealNameActivity.class, "isRealSuccess", false);
        setStatic(RealNameActivity.class, "isOnCreateRealName", true);
        MainActivity.isCloudChecking = true;
        // No ad rate fetched yet. NetworkParamTest waits for this to turn into the value the
        // parameter server sends.
        Const.netWorkParam.adv = null;
        // UnityPlayer.messages is static, so awaitMessage and contains() would otherwise match
        // messages left by an earlier test.
        UnityPlayer.messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch, because the login message carries this id:
        // "InteractiveManager.LoginSucess(" + DEVICE_ID + ")".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** Launches MainActivity as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start and resume. idle() then runs what those
        // steps posted to the main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Launches the game and plays the consent steps through to login. */
    public static ActivityController<MainActivity> launchAndLogin() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // The first dialog is the privacy tip and the second is the permission explanation. Both
        // need the positive button, in this order.
        clickLatestDialog(R.id.btn_positive);
        clickLatestDialog(R.id.btn_positive);
        // Only after both dialogs has the activity asked the system for permissions.
        grantRequestedPermissions(controller.get());
        awaitMessage("InteractiveManager.LoginSucess(" + DEVICE_ID + ")");
        return controller;
    }

    public static MainActivity startAndLogin() throws Exception {
        return launchAndLogin().get();
    }

    public static void clickLatestDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a message rather than a NullPointerException when no dialog is up.
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /** Answers the system's permission request with "allow". */
    public static void grantRequestedPermissions(MainActivity activity) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granted in the shadow application first, so later permission checks by the app agree
        // with the results passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The same request code the app uses, so the activity treats this as the answer to its own
        // request.
        activity.onRequestPermissionsResult(Utils.PERMISSION_REQUEST_CODE, permissions, results);
        idle();
    }

    /** Builds the RealNameActivity that the queue started for result, as the system would. */
    public static RealNameActivity openRealName(MainActivity main) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Any other request code means the queue started something else, and the test fails here.
        assertEquals(RealNameActivity.REALNAMECALLBACK, started.requestCode);
        // Built from the started intent, so its extras reach RealNameActivity just as the game
        // sent them.
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, started.intent).setup().get();
        idle();
        return realName;
    }

    /** Waits for the activity to finish and hands its result back to the game; returns it. */
    public static Intent handBackRealName(MainActivity main, final RealNameActivity realName) throws Exception {
        // The check runs off the main thread, so one idle() is not enough. await() polls until
        // finish() has been called.
        await("real-name result", () -> realName.isFinishing());
        Intent result = shadowOf(realName).getResultIntent();
        // Passing the original request intent lets the shadow find the matching request code for
        // onActivityResult.
        shadowOf(main).receiveResult(realName.getIntent(), shadowOf(realName).getResultCode(), result);
        idle();
        return result;
    }

    /** With the stand-in stopped, the studio's host answers everything with a maintenance page, not JSON. */
    public static HttpServer maintenancePage() throws Exception {
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        // Status 200 with an HTML body: the app must cope with a reply that is not JSON, not with
        // an HTTP error.
        page.createContext("/", exchange -> StandInServer.reply(exchange, 200, "text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
        page.start();
        return page;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // 15 seconds in all, checked every 20 ms: about 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Asserting inside the loop fails the test with the name of what was awaited, instead
            // of hanging.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs what other threads posted to the main looper before the condition is checked
            // again.
            idle();
        }
    }

    public static void awaitMessage(final String message) throws Exception {
        await(message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches the whole message exactly, arguments included.
                return UnityPlayer.messages.contains(message);
            }
        });
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed for private fields. The target is null because the fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }
}
