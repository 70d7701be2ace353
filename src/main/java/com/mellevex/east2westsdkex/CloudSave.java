/*
 * LoginThird posts third-party credentials to the login action and, on code 0, keeps the returned
 * userId in a static field. Load and Save send that id with each request, so they need an earlier
 * successful login. Each call starts a new thread that posts a form through Utils.httpPost to the
 * base URL plus the action name, then parses the JSON reply. Save sends its bytes as Base64, and
 * Load decodes the returned Base64 into UTF-8 text. Any server code other than 0 reaches the
 * failure callback unchanged.
 */
package com.mellevex.east2westsdkex;

import android.content.ContentValues;
import android.util.Base64;

import com.mellevex.east2westsdk.Callback;
import com.mellevex.east2westsdk.ConfigParam;
import com.mellevex.east2westsdk.Logger;
import com.mellevex.east2westsdk.Utils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's cloud-save client: logs the player in with the cloud-save server (E2WCloudSaveUrl)
 * and saves or loads his files there. Requests run on their own thread; the callback is called
 * from it. Codes: 0 ok, 201 no such save, -1 no player logged in, -2 the request failed.
 */
public class CloudSave {
    public static final int ERR_NOT_LOGIN = -1;
    public static final int ERR_REQUEST = -2;

    /**
     * Only LoginThird writes this: it sets the id on success and resets it to null on any failure.
     */
    private static String sUserId = null;

    public static void LoginThird(final String openId, final String appid, final String token, final String channel, final String sign, final Callback.CloudSaveCallback callback) {
        final ContentValues cv = new ContentValues();
        cv.put("openId", openId);
        cv.put("appid", appid);
        cv.put("token", token);
        cv.put("channel", channel);
        cv.put("sign", sign);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = post("login", cv);
                // A failed request or a reply without a code both become ERR_REQUEST.
                int code = result == null ? ERR_REQUEST : result.optInt("code", ERR_REQUEST);
                // A failed login clears an earlier userId, so later Load and Save calls report
                // ERR_NOT_LOGIN.
                sUserId = code == 0 ? result.optString("userId") : null;
                callback.onLoginCallback(code, code == 0 ? sUserId : "");
            }
        }).start();
    }

    public static void Load(final String fileName, final Callback.CloudSaveCallback callback) {
        // The id is read on the calling thread before the worker starts, so a login that finishes
        // later doesn't change this request.
        final String userId = sUserId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onLoadFailed(ERR_NOT_LOGIN);
                    return;
                }
                ContentValues cv = new ContentValues();
                cv.put("userId", userId);
                cv.put("fileName", fileName);
                JSONObject result = post("load", cv);
                int code = result == null ? ERR_REQUEST : result.optInt("code", ERR_REQUEST);
                if (code == 0) {
                    // The data field is Base64 text, decoded to bytes and then read as UTF-8.
                    byte[] data = Base64.decode(result.optString("data"), Base64.NO_WRAP);
                    callback.onLoadSuccessful(new String(data, StandardCharsets.UTF_8));
                } else {
                    callback.onLoadFailed(code);
                }
            }
        }).start();
    }

    public static void Save(final String fileName, final String version, final byte[] data, final Callback.CloudSaveCallback callback) {
        final String userId = sUserId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onSaveFailed(ERR_NOT_LOGIN);
                    return;
                }
                ContentValues cv = new ContentValues();
                cv.put("userId", userId);
                cv.put("fileName", fileName);
                cv.put("version", version);
                // NO_WRAP keeps the Base64 free of line breaks inside the form field.
                cv.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                JSONObject result = post("save", cv);
                int code = result == null ? ERR_REQUEST : result.optInt("code", ERR_REQUEST);
                if (code == 0) {
                    callback.onSaveSuccessful();
                } else {
                    callback.onSaveFailed(code);
                }
            }
        }).start();
    }

    /** The server's JSON answer, or null when the request failed. */
    private static JSONObject post(String action, ContentValues cv) {
        // The base URL, a slash and the action, such as E2WCloudSaveUrl followed by "/save".
        String url = ConfigParam.getInstance(UnityPlayer.currentActivity).E2WCloudSaveUrl + "/" + action;
        String response = Utils.httpPost(url, cv);
        Logger.LOGD("[cloudsave]" + action + "-" + response);
        try {
            // The "" that httpPost returns on failure doesn't parse, so it becomes null here.
            return new JSONObject(response);
        } catch (Exception e) {
            Logger.LOGE("[cloudsave]" + action + " err-" + e, true);
            return null;
        }
    }
}
