/*
 * Plays light, positive and negative haptic feedback. Where the device supports it, each kind is a
 * custom vibration with set amplitudes; otherwise it falls back to a view's built-in haptic
 * feedback. The constructor decides this once. m_vibrator stays non-null only on API 26 or later,
 * with a vibrator that has amplitude control, and each perform method branches on that field.
 */
package com.mellevex.tool;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.mellevex.unitygame.MainActivity;

public class HapticEngine {
    private Vibrator m_vibrator = null;

    private VibrationEffect m_lightEffect = null;
    private VibrationEffect m_positiveEffect = null;
    private VibrationEffect m_negativeEffect = null;

    public HapticEngine() {
        // VibrationEffect needs API 26. Below that all fields stay null and only the fallback is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        m_vibrator = (Vibrator) MainActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (m_vibrator == null || !m_vibrator.hasVibrator() || !m_vibrator.hasAmplitudeControl()) {
            m_vibrator = null;
            return;
        }

        // Light is one 80 ms pulse at amplitude 48 of 255. Positive rises from 64 to 96 over two
        // 60 ms steps, and negative falls from 96 to 64. A repeat index of -1 plays each waveform
        // once.
        m_lightEffect = VibrationEffect.createOneShot(80, 48);
        m_positiveEffect = VibrationEffect.createWaveform(new long[]{60, 60}, new int[]{64, 96}, -1);
        m_negativeEffect = VibrationEffect.createWaveform(new long[]{60, 60}, new int[]{96, 64}, -1);
    }

    public void performLightFeedback() {
        if (m_vibrator != null) {
            m_vibrator.vibrate(m_lightEffect);
        } else {
            performFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    public void performPositiveFeedback() {
        if (m_vibrator != null) {
            m_vibrator.vibrate(m_positiveEffect);
        } else {
            performFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }

    public void performNegativeFeedback() {
        if (m_vibrator != null) {
            m_vibrator.vibrate(m_negativeEffect);
        } else {
            performFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    private void performFeedback(int feedbackType) {
        // The fallback needs a focused view in the main activity, and does nothing when there is
        // none. FLAG_IGNORE_VIEW_SETTING plays feedback even when the view has haptics turned off.
        View focus = MainActivity.getContext().getCurrentFocus();
        if (focus != null) {
            focus.performHapticFeedback(feedbackType, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }
}
