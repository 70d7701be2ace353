package com.mellevex.east2westsdk;

import android.util.Log;

/**
 * SDK log: debug and info lines are written when Const.mIsDebug is set or the caller forces
 * them; errors are always written.
 */
public class Logger {
    private static final String TAG = "EAST2WESTSDK";

    /**
     * Written only when Const.mIsDebug is set.
     */
    public static void LOGD(String msg) {
        LOGD(msg, false);
    }

    public static void LOGD(String msg, boolean force) {
        if (Const.mIsDebug || force) {
            Log.d(TAG, msg);
        }
    }

    public static void LOGI(String msg) {
        LOGI(msg, false);
    }

    public static void LOGI(String msg, boolean force) {
        if (Const.mIsDebug || force) {
            Log.i(TAG, msg);
        }
    }

    public static void LOGE(String msg) {
        LOGE(msg, true);
    }

    /**
     * force changes nothing here; every error line is written.
     */
    public static void LOGE(String msg, boolean force) {
        Log.e(TAG, msg);
    }
}
