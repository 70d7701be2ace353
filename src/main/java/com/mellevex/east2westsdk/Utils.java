/*
 * Holds static helpers the SDK shares: reading asset text, fetching network parameters, asking for
 * or explaining permissions, MD5 hashing, reading the channel from manifest meta-data, and form
 * POSTs. httpPost uses HttpsURLConnection for https URLs and MainActivity.Httppost otherwise, and
 * turns any exception into an empty body. Callers such as getParamUrl therefore treat "" as a
 * failure when their JSON parse throws. getParamUrl blocks on the network in the calling thread
 * and hands its result back through the given Handler.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.mellevex.activity.RealNameActivity;
import com.mellevex.east2westsdk.view.PermissionRequestDialog;
import com.mellevex.unitygame.MainActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Utils {
    /**
     * The same code goes to ActivityCompat and to the direct call for an empty list, so the
     * wrapper's onRequestPermissionsResult sees one code either way.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;

    /** The text of an asset, or null when it can't be read. */
    public static String getAssers(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The whole stream is read first, then decoded as UTF-8.
            String text = new String(MainActivity.streamToByte(is), "UTF-8");
            is.close();
            return text;
        } catch (Exception e) {
            Logger.LOGE("[utils]getAssers err-" + fileName + "-" + e, true);
            return null;
        }
    }

    /**
     * Asks the parameter server for this SKU's network parameters: adv (the interval-ad rate, a
     * percentage) goes to Const.netWorkParam and the callback hears whether ads show. A failed
     * request leaves them unset.
     */
    public static void getParamUrl(Activity activity, Handler handler, String sku, final Callback.CallbackListener callback) {
        ContentValues cv = new ContentValues();
        cv.put("sku", sku);
        cv.put("channel", getCurrentChannel(activity));
        // This blocks on the network in the calling thread, which on Android must not be the main
        // thread; that is why the result is posted through the handler.
        String response = httpPost(ConfigParam.getInstance(activity).E2WParamUrl, cv);
        Logger.LOGD("[utils]getParamUrl-" + response);
        try {
            // An empty response makes the JSONObject throw. adv "30" gives 30 > 0, so ads show,
            // and "0" gives false. Non-numeric adv throws before the assignment, so
            // Const.netWorkParam.adv stays unset.
            final String adv = new JSONObject(response).getString("adv");
            final boolean isShowAds = Integer.parseInt(adv) > 0;
            Const.netWorkParam.adv = adv;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback runs on the handler's thread, not the one that made the
                    // request.
                    callback.onIsShowAds(isShowAds);
                }
            });
        } catch (Exception e) {
            Logger.LOGE("[utils]getParamUrl err-" + e, true);
        }
    }

    /**
     * Enter asks the system for the permissions; Reject shows which were refused and leads to the
     * app's settings page. With nothing to ask, the queue goes on as if all were granted.
     */
    public static void requestPermissions(final Activity activity, String[] permissions, Const.PermissionRequestState state) {
        // With nothing to ask, an empty grant array goes straight to the wrapper, so the queued
        // action can go on.
        if (permissions.length == 0) {
            Wrapper.getInstance().onRequestPermissionsResult(PERMISSION_REQUEST_CODE, permissions, new int[0]);
            return;
        }
        if (state == Const.PermissionRequestState.Enter) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
            return;
        }
        // Permissions the dialog can't describe appear under their raw permission string.
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            names.append(names.length() > 0 ? "、" : "").append(PermissionRequestDialog.GetPermissionName(permission));
        }
        // The dialog can't be cancelled, and its one button opens this app's system details
        // screen.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("游戏需要" + names + "权限才能正常运行，请在设置中开启。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String encryptionMD5(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A failure to hash returns "" instead of throwing.
            return MainActivity.toHex(md5.digest(content.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.LOGE("[utils]md5 err-" + e, true);
            return "";
        }
    }

    /** The channel named by the manifest's UMENG_CHANNEL meta-data. */
    public static String getCurrentChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If there is no meta-data bundle, the exception is caught and "" is returned. If the
            // key is absent, Bundle.getString returns null.
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            Logger.LOGE("[utils]get channel err-" + e, true);
            return "";
        }
    }

    /** Posts the values as a form; the body, or "" when the request fails. */
    public static String httpPost(String url, ContentValues values) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Each value is turned to text with String.valueOf, so a null value is sent as "null".
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            params.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
        }
        try {
            // Only URLs that begin with the exact lowercase "https:" take the HttpsURLConnection
            // path.
            if (url.startsWith("https:")) {
                return httpsPost(url, params);
            }
            return MainActivity.Httppost(url, params);
        } catch (Exception e) {
            Logger.LOGE("[utils]httpPost err-" + url + "-" + e, true);
            return "";
        }
    }

    /**
     * The same form POST over https through HttpsURLConnection: DefaultHttpClient cannot open https
     * here, as the system's own org.apache.http.conn.ssl.SSLSocketFactory comes before httpclient's.
     */
    private static String httpsPost(String url, List<NameValuePair> params) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = conn.getOutputStream();
        // The body is the same URL-encoded UTF-8 form that a form POST sends.
        os.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
        os.close();
        // A status other than 200 returns "", just as a failed request does.
        if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
            return "";
        }
        InputStream is = conn.getInputStream();
        String body = new String(MainActivity.streamToByte(is), "UTF-8");
        is.close();
        return body;
    }

    /**
     * Delegates to MainActivity.rsaSign.
     */
    public static String rsaSign(String content, String privateKey) {
        return MainActivity.rsaSign(content, privateKey);
    }

    /**
     * Delegates to RealNameActivity, which also serves as the player's uid at login.
     */
    public static String getDeviceId(Activity activity) {
        return RealNameActivity.getDeviceId(activity);
    }
}
