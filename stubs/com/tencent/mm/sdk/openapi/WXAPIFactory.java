package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the old WeChat SDK and the WeChat app (stubs/), a billing service: a pay request
 * is answered as WeChat answers it, by starting the app's WXPayEntryActivity with the result.
 * That result is "cancelled" (-2) unless a test's own call to {@link #setNextPayResult} says
 * otherwise. Requests sent are kept in {@link #sentRequests}.
 */
public final class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());
    private static int nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {}

    /** For tests only: the result of the next pay request (0 paid, -2 cancelled, else failed). */
    public static void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                // Unlike the WeChat SDK, which refuses a pay request that has an empty required
                // field, this checks only the type and no PayReq field.
                if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                // WeChat answers the app at <application id>.wxapi.WXPayEntryActivity
                Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, nextPayResult);
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
