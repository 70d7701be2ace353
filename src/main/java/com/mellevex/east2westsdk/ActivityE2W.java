/*
 * Connects the game to the East2West channel. There is no channel login, so the device id becomes
 * the player, the real-name check runs through RealNameActivity, and purchases go to WeChat Pay.
 * Completed actions call excuteNextAction, and a failed or cancelled real-name check or payment
 * calls clearNextAction instead. purchaseAction stores mPurchaseItem and registers its order id,
 * and PurchaseCallBack later reads that same item. InitSDK must run before purchaseAction, because
 * it creates the WeChat API object that sends the request.
 */
package com.mellevex.east2westsdk;

import android.content.Intent;

import com.mellevex.activity.RealNameActivity;
import com.mellevex.statistics.WrapperStatistics;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The East2West channel: no channel account (the device is the player), real-name check through
 * RealNameActivity, payment through WeChat.
 */
public class ActivityE2W extends BaseWrapper {
    public static String mWXAppid;
    /**
     * Each constructor call sets this, so it holds the most recently created instance.
     */
    public static ActivityE2W taptap;

    /**
     * This is null until InitSDK runs, and purchaseAction sends its pay request through it.
     */
    private IWXAPI mWXApi;

    public ActivityE2W() {
        super();
        taptap = this;
    }

    @Override
    protected void InitSDK() {
        super.InitSDK();
        mWXAppid = ConfigParamE2W.getInstance(mActivity).E2WAppid;
        mWXApi = WXAPIFactory.createWXAPI(mActivity, mWXAppid);
        // Registers the configured app id with WeChat before any pay request is sent under it.
        mWXApi.registerApp(mWXAppid);
        excuteNextAction();
    }

    @Override
    protected void loginAction(Const.LoginType type) {
        super.loginAction(type);
        // The device id serves as the uid and the name stays empty, because this channel has no
        // account.
        mUUid = Utils.getDeviceId(mActivity);
        mUser = new Const.GameUser();
        mUser.uid = mUUid;
        mUser.uname = "";
        // The state is set before the statistics and game callbacks run, so they already see a
        // logged-in player.
        mLoginState = LoginState.eLogined;
        WrapperStatistics.getInstance().LoginSucess(mUser);
        mCallback.onLoginSuccessCallBack(mUser);
        excuteNextAction();
    }

    @Override
    protected void logoutAction() {
        super.logoutAction();
        mLoginState = LoginState.eNotLogin;
        mUser = null;
        excuteNextAction();
    }

    @Override
    protected void nameAuthenticationAction() {
        Logger.LOGD(GetStoreName() + "[nameAuthenticationAction]");
        // The check's outcome comes back through onActivityResult under this same request code.
        mActivity.startActivityForResult(new Intent(mActivity, RealNameActivity.class), RealNameActivity.REALNAMECALLBACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes get only the base handling.
        if (requestCode != RealNameActivity.REALNAMECALLBACK) {
            return;
        }
        // Comparing against the literal keeps null data or a missing extra on the failure branch.
        if (data != null && "true".equals(data.getStringExtra("message"))) {
            // A missing or non-numeric userAge makes parseInt throw before the check is marked as
            // done.
            SetUserType(Integer.parseInt(data.getStringExtra("userAge")));
            mPi = data.getStringExtra("UserPID");
            isNameAuthentication = true;
            authOnline();
            excuteNextAction();
        } else {
            // A failed or cancelled check drops the pending actions instead of going on.
            clearNextAction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // authOnline and authOffline are paired with the resume and pause lifecycle events.
        authOnline();
    }

    @Override
    public void onPause() {
        super.onPause();
        authOffline();
    }

    @Override
    protected void purchaseAction(final ConfigProducts.Item item) {
        super.purchaseAction(item);
        mPurchaseItem = new Const.GameItem();
        // addRequestId records the order id with the product index, and PurchaseCallBack removes
        // it again whatever the result.
        mPurchaseItem.cpOrderID = getOutTradeNoIn();
        mPurchaseItem.index = item.sProductIndex;
        mPurchaseItem.name = item.sProductName;
        // Price text such as "6" becomes 6.0f, and non-numeric text throws here, before any
        // request is sent.
        mPurchaseItem.price = Float.parseFloat(item.sProductPrice);
        addRequestId(mPurchaseItem.cpOrderID, mPurchaseItem.index);

        ConfigParamE2W param = ConfigParamE2W.getInstance(mActivity);
        PayReq req = new PayReq();
        req.appId = param.E2WAppid;
        req.partnerId = param.E2WMchId;
        req.prepayId = mPurchaseItem.cpOrderID;
        req.packageValue = "Sign=WXPay";
        // The nonce is a random long, MD5-hashed into 32 hex characters.
        req.nonceStr = Utils.encryptionMD5(String.valueOf(new SecureRandom().nextLong()));
        // The timestamp is in seconds, not milliseconds: 1234567890123 ms becomes "1234567890".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 微信支付签名：参数按字典序拼接，末尾加商户密钥，MD5后转大写
        String signContent = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
        // Locale.US keeps the upper-casing independent of the device's default locale.
        req.sign = Utils.encryptionMD5(signContent + "&key=" + param.E2WApiKey).toUpperCase(Locale.US);
        // Only the content before the key is logged.
        Logger.LOGD(GetStoreName() + "[purchaseAction]" + signContent);
        mWXApi.sendReq(req);
    }

    /** WeChat's pay result, from WXPayEntryActivity: 0 paid, -2 cancelled, else failed. */
    public void PurchaseCallBack(int errCode) {
        Logger.LOGD(GetStoreName() + "[PurchaseCallBack]" + errCode);
        // This reads the item from the last purchaseAction, so it must follow one.
        removeRequestId(mPurchaseItem.cpOrderID);
        if (errCode == 0) {
            mCallback.onPurchaseSuccessCallBack(mPurchaseItem);
            excuteNextAction();
        } else {
            // A cancel and a failure reach different game callbacks, but both drop the pending
            // actions.
            if (errCode == -2) {
                mCallback.onPurchaseCancelCallBack(mPurchaseItem);
            } else {
                mCallback.onPurchaseFailedCallBack(mPurchaseItem);
            }
            clearNextAction();
        }
    }
}
