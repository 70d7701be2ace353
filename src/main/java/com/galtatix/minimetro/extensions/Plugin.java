/*
 * Holds one Activity so the extension classes can reach a Context, the focused View and the
 * Activity itself. initialize must be called before instance() returns anything but null, and each
 * later call replaces the held instance.
 */
package com.galtatix.minimetro.extensions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Plugin
{
    private Activity m_activity;
    private static Plugin instance;

    public static void initialize(Activity activity)
    {
        instance = new Plugin(activity);
    }

    private Plugin(Activity activity)
    {
        m_activity = activity;
    }

    public Activity activity()
    {
        return m_activity;
    }

    public Context context()
    {
        return m_activity.getApplicationContext();
    }

    /**
     * Returns null when nothing in the activity has focus.
     */
    public View view()
    {
        return m_activity.getCurrentFocus();
    }

    public static Plugin instance()
    {
        return instance;
    }
}
