package com.mellevex.east2westsdk;

/**
 * SDK constants and the plain data types that the wrapper and the game pass to each other.
 */
public class Const {
    /**
     * Gates Logger's debug and info lines.
     */
    public static boolean mIsDebug = false;

    // 防沉迷弹框的颜色
    public static String AntiDialogBackgroud = "#FFFFFF";
    public static String AntiDialogTitleTextColor = "#000000";
    public static String AntiDialogContentTextColor = "#333333";
    public static String AntiDialogButtonBackgroud = "#2196F3";
    public static String AntiDialogButtonTextColor = "#FFFFFF";

    // 防沉迷功能开关：实名由渠道完成，充值限额由防沉迷sdk完成
    public static boolean AntiIsRealName = false;
    public static boolean AntiIsOnlineTime = false;
    public static boolean AntiIsPaymentLimit = true;
    public static boolean AntiIsAccountButton = false;

    /** Parameters fetched from the parameter server; adv is the interval-ad rate in percent. */
    public static NetWorkParam netWorkParam = new NetWorkParam();

    public static class NetWorkParam {
        public String adv;
    }

    public static class GameUser {
        public String uid;
        public String uname;
    }

    public static class GameItem {
        public String index;
        public String cpOrderID;
        public String name;
        public float price;
    }

    public static class PackageGameItem {
    }

    public static class ExchangeParam {
        public String appid;
        public String accesstoken;
        public String exchangeUrl;
        public Callback.CallbackListener callback;
    }

    public enum LoginType {
        LOGIN_HUAWEI_OPTIONAL,
        LOGIN_HUAWEI_REQUIRED
    }

    public enum ScreentOrient {
        VERTICAL,
        HORIZONTA
    }

    public enum PermissionRequestState {
        Enter,
        Reject
    }
}
