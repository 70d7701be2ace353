package com.mellevex.east2westsdkex;

import com.mellevex.east2westsdk.Callback;

/** The SDK's cloud-save client (completed by the cloud-save issue). */
public class CloudSave {
    public static void LoginThird(String openId, String appid, String token, String channel, String sign, Callback.CloudSaveCallback callback) {
        callback.onLoginCallback(-1, "");
    }

    public static void Load(String fileName, Callback.CloudSaveCallback callback) {
        callback.onLoadFailed(-1);
    }

    public static void Save(String fileName, String version, byte[] data, Callback.CloudSaveCallback callback) {
        callback.onSaveFailed(-1);
    }
}
