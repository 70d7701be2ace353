/*
 * Login stores the player id and age group that checkPayLimit reads; with no player logged in, any
 * payment is refused. Logout clears them and reports through the callback saved by init. Without
 * init, answers are dropped silently. onResume and onStop only flip the flag that isRunning
 * returns.
 */
package com.antiaddiction.sdk;

import android.app.Activity;

/**
 * Stand-in for the anti-addiction kit (stubs/), doing its work in memory: it keeps its settings
 * and callback, records the player and age group at login, and answers payment checks by age
 * group: 0 (not verified) and 1 (under 8) may never pay, 2 (8 to 15) up to 5000 fen a payment,
 * 3 (16, 17) up to 10000 fen, 4 (adult) always.
 */
public class AntiAddictionKit {
    public static final int CALLBACK_CODE_LOGOUT = 1000;
    public static final int CALLBACK_CODE_PAY_NO_LIMIT = 1020;
    public static final int CALLBACK_CODE_PAY_LIMIT = 1025;

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int resultCode, String msg);
    }

    public static class CommonConfig {
        public String dialogBackground, dialogTitleTextColor, dialogContentTextColor, dialogButtonBackground, dialogButtonTextColor;

        public CommonConfig dialogBackground(String color) { dialogBackground = color; return this; }
        public CommonConfig dialogTitleTextColor(String color) { dialogTitleTextColor = color; return this; }
        public CommonConfig dialogContentTextColor(String color) { dialogContentTextColor = color; return this; }
        public CommonConfig dialogButtonBackground(String color) { dialogButtonBackground = color; return this; }
        public CommonConfig dialogButtonTextColor(String color) { dialogButtonTextColor = color; return this; }
    }

    public static class FunctionConfig {
        public boolean useSdkRealName, useSdkOnlineTimeLimit, useSdkPaymentLimit, showSwitchAccountButton;

        public FunctionConfig useSdkRealName(boolean use) { useSdkRealName = use; return this; }
        public FunctionConfig useSdkOnlineTimeLimit(boolean use) { useSdkOnlineTimeLimit = use; return this; }
        public FunctionConfig useSdkPaymentLimit(boolean use) { useSdkPaymentLimit = use; return this; }
        public FunctionConfig showSwitchAccountButton(boolean show) { showSwitchAccountButton = show; return this; }
    }

    private static final CommonConfig commonConfig = new CommonConfig();
    private static final FunctionConfig functionConfig = new FunctionConfig();
    private static AntiAddictionCallback callback;
    private static String userId;
    private static int userType;
    private static boolean running;

    public static CommonConfig getCommonConfig() { return commonConfig; }

    public static FunctionConfig getFunctionConfig() { return functionConfig; }

    public static void init(Activity activity, AntiAddictionCallback antiAddictionCallback) {
        callback = antiAddictionCallback;
    }

    public static void login(String id, int type) {
        userId = id;
        userType = type;
    }

    public static void logout() {
        userId = null;
        userType = 0;
        answer(CALLBACK_CODE_LOGOUT, "logout");
    }

    /** Answers 1020 (may pay) or 1025 (may not) for a payment of the given fen. */
    public static void checkPayLimit(long fen) {
        boolean allowed;
        switch (userId == null ? 0 : userType) {
            case 2: allowed = fen <= 5000; break;
            case 3: allowed = fen <= 10000; break;
            case 4: allowed = true; break;
            default: allowed = false; break;
        }
        answer(allowed ? CALLBACK_CODE_PAY_NO_LIMIT : CALLBACK_CODE_PAY_LIMIT, allowed ? "" : "您当前未满18岁，单次充值金额超过限额");
    }

    public static String getCurrentUserId() { return userId; }

    public static int getCurrentUserType() { return userType; }

    public static boolean isRunning() { return running; }

    public static void onResume() { running = true; }

    public static void onStop() { running = false; }

    private static void answer(int code, String msg) {
        if (callback != null) {
            callback.onAntiAddictionResult(code, msg);
        }
    }
}
