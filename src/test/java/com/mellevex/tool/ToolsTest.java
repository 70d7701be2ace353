/*
 * Launches the game without the consent steps and checks three tools: the privacy page loaded in a
 * WebView, two haptic engines (one from each package) on a vibrator with and without amplitude
 * control, and two share tools that start a chooser only when some app resolves ACTION_SEND.
 * Played reads what the shadow vibrator played last, and GameView records the haptic feedback it
 * is asked for, in place of a real view.
 */
package com.mellevex.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galtatix.minimetro.extensions.Plugin;
import com.mellevex.GameHarness;
import com.mellevex.unitygame.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        activity = GameHarness.launch().get();
        // Runs before each test, so the plugin-side HapticEngine and ShareTool built in the tests
        // exist only after initialization with this activity.
        Plugin.initialize(activity);
    }

    @Test
    public void privacyPolicyOpensThePolicyPageInAWebView() {
        activity.PrivacyPolicy();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into a real PrivacyPolicy activity, as the system would, so
        // its view can be inspected.
        PrivacyPolicy page = Robolectric.buildActivity(PrivacyPolicy.class, started).setup().get();
        // The WebView is taken as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://vendor.example/statement/PrivacyPolicy.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The steps (durations, amplitudes 0-255) the vibrator played last. */
    static class Played extends ShadowVibrator {
        /**
         * Reads the pattern and segments fields that ShadowVibrator keeps for the last vibration,
         * reachable from this subclass.
         */
        static String last() {
            List<Integer> amplitudes = new ArrayList<Integer>();
            for (Object step : vibrationEffectSegments) {
                // Segment amplitudes run from 0 to 1 and are scaled to 0-255: for example, 0.25 ×
                // 255 = 63.75, which rounds to 64.
                amplitudes.add(Math.round(((StepSegment) step).getAmplitude() * 255));
            }
            // The format is "[durations] [amplitudes]", for example "[60, 60] [64, 96]" for two
            // steps of 60.
            return Arrays.toString(pattern) + " " + amplitudes;
        }
    }

    /** The game's view, keeping the haptic feedback it was last asked for. */
    static class GameView extends View {
        /**
         * -1 means no feedback has been asked for yet.
         */
        int felt = -1;
        int flags;

        GameView(Context context) {
            super(context);
        }

        @Override
        public boolean performHapticFeedback(int feedbackConstant, int flags) {
            // Records the request and reports it handled; no real feedback is played.
            this.felt = feedbackConstant;
            this.flags = flags;
            return true;
        }
    }

    @Test
    public void bothHapticEnginesPlayTheirEffectsOrFallBackToTheFocusedView() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // With amplitude control, the engines play step patterns on the vibrator, and the patterns
        // are read through Played.
        vibrator.setHasAmplitudeControl(true);
        HapticEngine engine = new HapticEngine();
        com.galtatix.minimetro.extensions.HapticEngine plugin = new com.galtatix.minimetro.extensions.HapticEngine();
        engine.performLightFeedback();
        assertEquals("[80] [48]", Played.last());
        plugin.performPositiveFeedback();
        // Positive feedback rises from 64 to 96. The negative pattern below has the same durations
        // and falls from 96 to 64.
        assertEquals("[60, 60] [64, 96]", Played.last());
        engine.performNegativeFeedback();
        assertEquals("[60, 60] [96, 64]", Played.last());

        vibrator.setHasAmplitudeControl(false);
        // Both engines are rebuilt after the change, so they start from a vibrator without
        // amplitude control and use the view fallback.
        engine = new HapticEngine();
        plugin = new com.galtatix.minimetro.extensions.HapticEngine();
        GameView unity = new GameView(activity);
        engine.performLightFeedback();
        // The fallback goes to the activity's focused view; with none focused, nothing reaches the
        // view.
        assertEquals("no focused view, nothing felt", -1, unity.felt);
        shadowOf(activity).setCurrentFocus(unity);
        engine.performLightFeedback();
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, unity.felt);
        plugin.performPositiveFeedback();
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, unity.felt);
        engine.performNegativeFeedback();
        assertEquals(HapticFeedbackConstants.LONG_PRESS, unity.felt);
        // The flag makes the view perform the feedback even if its own haptic setting is off.
        assertEquals(HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING, unity.flags);
    }

    @Test
    public void bothShareToolsHandTheProviderUriToTheChooserOnlyWhenAnAppTakesIt() {
        ShareTool tool = new ShareTool();
        com.galtatix.minimetro.extensions.ShareTool plugin = new com.galtatix.minimetro.extensions.ShareTool();
        tool.shareFile(tool.getPhotoPath(), "image/png", "分享截图");
        // With no app resolving ACTION_SEND, shareFile starts nothing at all, not even an empty
        // chooser.
        assertNull("no app takes ACTION_SEND", shadowOf(activity).getNextStartedActivity());

        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        // One receiver is registered for each MIME type used below, png for the photo and gif for
        // the movie.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), chat);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/gif"), chat);
        tool.shareFile(tool.getPhotoPath(), "image/png", "分享截图");
        assertShared("files/photo.png", shadowOf(activity).getNextStartedActivity());
        plugin.shareFile(plugin.getMoviePath(), "image/gif", "分享录像");
        assertShared("files/movie.gif", shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The chooser wraps the SEND intent. Its stream is a content URI under the file provider
     * authority, and the read grant is needed so the chosen app can open that URI.
     */
    private static void assertShared(String path, Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.mellevex.minimetro.fileprovider/" + path, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
