/*
 * Runs a real-name check by posting the SKU, a device id and a business id to a remote service. On
 * response code 0000 it returns the user's age and the respMessage value, under the key UserPID,
 * through setResult. On first entry it queries the server directly. On later entries it loads a
 * local HTML page whose script calls toNews("success") to run the query again. The static flags
 * isFirstLogin, isRealSuccess and isOnCreateRealName outlive each activity instance, so the path
 * taken depends on earlier launches in the same process. Failure paths end in nameFail, which
 * returns message false and finishes.
 */
package com.mellevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mellevex.east2westsdk.ConfigParam;
import com.mellevex.east2westsdk.Logger;
import com.mellevex.east2westsdk.Utils;
import com.mellevex.east2westsdk.util.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends Activity {

    public static int REALNAMECALLBACK=10;
    public Activity mActivity;
    private X5WebView mWebView;
    /**
     * Static, so once the first failed query clears it, every later launch in the process goes
     * straight to the web page.
     */
    private static boolean isFirstLogin=true;
    private ViewGroup mViewParent;
    /**
     * Static, so once a query succeeds, onCreate skips both the query and the web page.
     */
    private static boolean isRealSuccess=false;

    /**
     * Bound to the main thread, so message 100 runs RealNameFun there after onCreate has returned.
     */
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==100){
                RealNameFun();
            }
        }
    };

    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity=this;
        // The layout is looked up by name at run time, so activity_real_name must exist in the
        // host package.
        setContentView(getResources().getIdentifier("activity_real_name", "layout", mActivity.getPackageName()));
        if(!isRealSuccess){
            if(isFirstLogin){
                Message("正在查询您的实名信息，请保持网络畅通并耐心等候。若长时间无响应，请检查网络或重启游戏。",Toast.LENGTH_LONG);
                IsRealSuccess();

            }
            else{
                Logger.LOGD("发送消息进入realnameFun");
                Message message=mHandler.obtainMessage();
                message.what=100;
                mHandler.sendMessage(message);
            }

        }

    }

    /**
     * Static and cleared by the first query that parses. Until then, a failed result goes through
     * the first-login branch below instead of straight to nameFail.
     */
    static boolean isOnCreateRealName=true;

    public void IsRealSuccess(){
        // Network access runs on a new thread because Android rejects it on the main thread.
        new Thread(new Runnable() { //建立线程访问网络
            @Override
            public void run() {

                ContentValues contentValues =new ContentValues();
                contentValues.put("sku",ConfigParam.getInstance(mActivity).SKU);
                contentValues.put("deviceNo",getDeviceId(mActivity));
                contentValues.put("bizId",ConfigParam.getInstance(mActivity).GovBizId);
                long starttime=System.currentTimeMillis();
                String respone= Utils.httpPost("https://auth.realname.example:9090/wlc/queryAddiction2.php",contentValues);
                long endtime=System.currentTimeMillis();
                // Elapsed time is kept as a float so the division keeps fractions. For example,
                // 2350 ms is shown as 2.35 seconds.
                float timeDifferencems=endtime-starttime;
                Message("实名查询响应时间: "+timeDifferencems/1000+"秒",Toast.LENGTH_SHORT);
                Logger.LOGD("post的结果：respone="+respone);

                try {
                    JSONObject jsonObject=new JSONObject(respone);
                    // getString throws JSONException when respCode, userAge or respMessage is
                    // missing, so such a reply lands in the catch as a failure.
                    if(jsonObject.getString("respCode").equals("0000")){
                        Logger.LOGD("rep success",true);
                        isRealSuccess=true;
                        Logger.LOGD("userAge="+jsonObject.getString("userAge"));
                        Intent intent=new Intent();
                        intent.putExtra("message","true");
                        intent.putExtra("userAge",jsonObject.getString("userAge"));
                        intent.putExtra("UserPID",jsonObject.getString("respMessage"));
                        // Result code 1 is used for both outcomes, so the caller tells them apart
                        // by the message extra.
                        setResult(1,intent);
                    }else{
                        Logger.LOGD("rep failed",true);
                        isRealSuccess=false;
                        if(!isOnCreateRealName){
                            nameFail();
                        }
                    }

                    // On the first parsed result, a success finishes the activity. A failure on
                    // first login clears isFirstLogin and calls nameFail. Any other failure logs
                    // and leaves the activity open. On later results the activity always finishes.
                    if(isOnCreateRealName){
                        isOnCreateRealName=false;
                        if(!isRealSuccess){
                            if(isFirstLogin){
                                isFirstLogin=false;
                                nameFail();
                            }else{
                                Logger.LOGD("原本即将进入realNameFun");
                            }
                        }else {
                            Logger.LOGD("real success!");
                            mActivity.finish();
                        }
                    }else{
                        mActivity.finish();
                    }

                } catch (JSONException err) {
                    Logger.LOGE("IsRealSuccess err-"+err,true);
                    nameFail();
                }
            }
        }).start();
    }

    public void RealNameFun(){
        Logger.LOGD("call RealNameFun");

        // The web view is built in code and fills the container found by the name
        // webView_realname.
        mWebView = new X5WebView(mActivity,null);
        mViewParent = findViewById(mActivity.getResources().getIdentifier("webView_realname","id",mActivity.getPackageName()));
        mViewParent.addView(mWebView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient(){
            // Returning false lets the web view load each link itself instead of handing it to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.LOGD("shouldOverrideUrlLoading");
                return false;
            }

            public void onPageFinished(WebView webView, String url) {
                Logger.LOGD("onPageFinished");
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                Logger.LOGD("onShowCustomView");
            }

            @Override
            public void onHideCustomView() {
                Logger.LOGD("onHideCustomView");
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Logger.LOGD("onDownloadStart");
            }
        });

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);//缓存机制
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        mWebSettings.setAppCachePath(mActivity.getDir("appcache",MODE_PRIVATE).getPath());
        mWebSettings.setDatabasePath(mActivity.getDir("databases",MODE_PRIVATE).getPath());
        mWebSettings.setGeolocationDatabasePath(mActivity.getDir("geolocation",MODE_PRIVATE).getPath());
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The page gets the same three values as the server query, passed as query parameters on a
        // local asset URL.
        mWebView.loadUrl("file:///android_asset/web/index2.html?sku="+ConfigParam.getInstance(mActivity).SKU+"&deviceNo="+getDeviceId(mActivity)+"&bizId="+ConfigParam.getInstance(mActivity).GovBizId);
        Logger.LOGD("sku="+ConfigParam.getInstance(mActivity).SKU+"&deviceNo="+getDeviceId(mActivity)+"&bizId="+ConfigParam.getInstance(mActivity).GovBizId);

        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();
        // Exposes this activity to page script under the name java, which is how the page reaches
        // toNews.
        mWebView.addJavascriptInterface(mActivity,"java");
    }

    @Override
    protected void onDestroy() {
        // Both fields are set only by RealNameFun, so the first-login path skips this cleanup.
        if (mWebView != null) {
            mViewParent.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onBackPressed() {
        Logger.LOGD("onBackPressed");
        // Going back counts as a failed check and closes the activity.
        nameFail();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void toNews(String accessUrl){
        Logger.LOGD("accessUrl="+accessUrl);
        // Any value other than success is ignored. On success the web view is disabled through
        // runOnUiThread, and the server query runs again, so the result comes from the server
        // rather than the page.
        if(accessUrl.equals("success")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.setEnabled(false);
                }
            });
            IsRealSuccess();
        }
    }

    /**
     * Can be reached from the query thread as well as the main thread. It returns message false
     * with result code 1.
     */
    private void nameFail(){
        Logger.LOGD("into name fail!");
        Intent intent=new Intent();
        intent.putExtra("message","false");
        setResult(1,intent);
        mActivity.finish();
    }

    /** 设备编号：API 23 及以上使用 AndroidID，否则使用 IMEI；出错时为空字符串 */
    public static String getDeviceId(Activity activity) {
        String deviceId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
                // On these versions the call needs READ_PHONE_STATE. Without it, the exception is
                // caught and the id stays empty.
                deviceId = tm.getDeviceId();
            }
        } catch (Exception err) {
            Logger.LOGE("[utils]get deviceid err-" + err,true);
        }
        // Either lookup may return null, so null becomes empty and the equals check below cannot
        // throw.
        if (deviceId == null) deviceId = "";
        // This one id value gets an s appended, so it is sent in a form different from the raw id.
        if (deviceId.equals("fda81eec378dde3b")) deviceId += "s";
        return deviceId;
    }

    /**
     * Safe to call from the query thread, because the toast and its log line are always posted to
     * the UI thread.
     */
    public void Message(final String News,final int duringTime){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                Logger.LOGD(News);
                Toast.makeText(mActivity,News,duringTime).show();
            }
        });
    }
}
