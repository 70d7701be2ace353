package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's activity base (stubs/): the engine's view is a plain layout, and the
 * activity becomes UnityPlayer.currentActivity as the engine's would.
 */
public class UnityPlayerActivity extends Activity {
    protected FrameLayout mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new FrameLayout(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
