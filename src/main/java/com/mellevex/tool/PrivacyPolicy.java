/*
 * Shows the privacy policy page inside the app. It first sets a layout looked up by the name
 * "privacy_policy", then replaces it with a WebView built in code that loads a fixed URL and keeps
 * link navigation in that WebView.
 */
package com.mellevex.tool;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellevex.east2westsdk.Logger;

/**
 * 隐私政策
 */
public class PrivacyPolicy extends Activity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOGD("隐私政策-OnCreate");
        // getIdentifier returns 0 when no layout has this name.
        int privacy_policy_id = getResources().getIdentifier("privacy_policy", "layout", getPackageName());
        setContentView(privacy_policy_id);

        Logger.LOGD("隐私政策ID：" + privacy_policy_id);
        webView = new WebView(this);
        //重写此方法，覆盖shouldOverrideUrlLoading()实现
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  //加载新的url
                return true;    //返回true,代表事件已处理,事件流到此终止
            }
        });

        webView.loadUrl("http://vendor.example/statement/PrivacyPolicy.html");

        // This replaces the layout set earlier, so only the WebView is displayed.
        setContentView(webView);
    }
}
