/*
 * Plays three kinds of haptic feedback: light, positive and negative. The constructor picks the
 * path once. On API 26+ with a vibrator that supports amplitude control, it prebuilds three
 * VibrationEffects. Otherwise m_vibrator stays null, and each perform method falls back to a View
 * haptic constant played on the view that Plugin reports as focused. Plugin.initialize must run
 * first, because both the API 26+ constructor path and the fallback read Plugin.instance().
 */
package com.galtatix.minimetro.extensions;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

public class HapticEngine
{
    private Vibrator m_vibrator = null;
    private VibrationEffect m_lightEffect = null;
    private VibrationEffect m_positiveEffect = null;
    private VibrationEffect m_negativeEffect = null;

    public HapticEngine()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            m_vibrator = (Vibrator)Plugin.instance().context().getSystemService(Context.VIBRATOR_SERVICE);
            // A vibrator without amplitude control is discarded, so every call uses the View
            // fallback, because the prebuilt effects rely on explicit amplitudes.
            if (m_vibrator == null || !m_vibrator.hasVibrator() || !m_vibrator.hasAmplitudeControl())
            {
                m_vibrator = null;
            }
            else
            {
                // One 80 ms pulse at amplitude 48 on the 1 to 255 scale.
                m_lightEffect = VibrationEffect.createOneShot(80, 48);
                // Two 60 ms steps rising from amplitude 64 to 96, with repeat index -1 so the
                // waveform plays once. The negative effect below uses the same steps falling from
                // 96 to 64.
                m_positiveEffect = VibrationEffect.createWaveform(
                    new long[] {60, 60}, new int[] {64, 96}, -1);
                m_negativeEffect = VibrationEffect.createWaveform(
                    new long[] {60, 60}, new int[] {96, 64}, -1);
            }
        }
    }

    public void performLightFeedback()
    {
        if (m_vibrator != null)
        {
            m_vibrator.vibrate(m_lightEffect);
        }
        else
        {
            performFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    public void performPositiveFeedback()
    {
        if (m_vibrator != null)
        {
            m_vibrator.vibrate(m_positiveEffect);
        }
        else
        {
            performFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }

    public void performNegativeFeedback()
    {
        if (m_vibrator != null)
        {
            m_vibrator.vibrate(m_negativeEffect);
        }
        else
        {
            performFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    /**
     * Does nothing when no view has focus. FLAG_IGNORE_VIEW_SETTING makes the view play feedback
     * even when haptics are turned off for that view.
     */
    private void performFeedback(int feedbackConstant)
    {
        View view = Plugin.instance().view();
        if (view != null)
        {
            view.performHapticFeedback(feedbackConstant, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }
}
