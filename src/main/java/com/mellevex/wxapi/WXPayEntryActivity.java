/*
 * Activity that receives WeChat SDK callbacks. It builds the API client with the app id held in
 * ActivityE2W and hands each launching intent to it, and the SDK then calls onReq or onResp. Pay
 * results are passed to ActivityE2W.taptap.PurchaseCallBack, and the activity closes after any
 * response.
 */
package com.mellevex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellevex.east2westsdk.ActivityE2W;
import com.mellevex.east2westsdk.Logger;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "com/mellevex";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, ActivityE2W.mWXAppid);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest launch when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Logger.LOGE("onPayFinish, errCode = " + resp.errCode, true);

        // Only pay responses are forwarded, with errCode passed unchanged; other response types
        // just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 将支付结果回传
            ActivityE2W.taptap.PurchaseCallBack(resp.errCode);
        }

        finish();
    }
}
