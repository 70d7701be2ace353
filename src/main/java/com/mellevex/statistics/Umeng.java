/*
 * Forwards the game's analytics calls from the BaseStatistics hooks to the Umeng analytics and
 * game SDKs. Init must run before any other method, because it stores the Activity in mActivity
 * and every later call hands that field to the SDK. Custom events arrive as JSON holding parallel
 * key and value arrays, which are paired into a map. Purchases go through the private pay helper,
 * which chooses between the SDK's exchange and pay calls.
 */
package com.mellevex.statistics;

import android.app.Activity;
import android.content.Context;

import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Logger;
import com.mellevex.east2westsdk.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class Umeng extends BaseStatistics {

    @Override
    public void Init(Context app) {
        // The Context is cast to Activity, so passing a plain application context throws
        // ClassCastException here.
        mActivity = (Activity) app;

        // 参数1:上下文，不能为空 参数2:设备类型 UMConfigure.DEVICE_TYPE_PHONE(手机) 参数3:Push推送业务的secret，此处不传
        UMConfigure.init(mActivity, UMConfigure.DEVICE_TYPE_PHONE, null);

        UMConfigure.setLogEnabled(Const.mIsDebug);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //开启多进程统计
        UMConfigure.setProcessEvent(true);

        UMGameAgent.init(mActivity);

        Logger.LOGD("statistic instance-umeng");
    }

    @Override
    public void onPause() {

        UMGameAgent.onPause(mActivity);
    }

    @Override
    public void onResume() {
        UMGameAgent.onResume(mActivity);
    }

    @Override
    public void LoginSucess(Const.GameUser user) {
        // The current channel name is passed as the sign-in provider, and the user's uid as the
        // account id.
        MobclickAgent.onProfileSignIn(Utils.getCurrentChannel(mActivity), user.uid);
    }

    @Override
    public void StartMission(String missionName) {
        UMGameAgent.startLevel(missionName);
    }

    @Override
    public void FinishMission(String missionName) {
        UMGameAgent.finishLevel(missionName);
    }

    @Override
    public void FailMission(String missionname, String description) {
        // The description is not forwarded; only the level name reaches the SDK.
        UMGameAgent.failLevel(missionname);
    }

    /**
     * Count and price arrive as text and are parsed without a guard, so non-numeric input throws
     * NumberFormatException to the caller.
     */
    @Override
    public void BuyGameItem(String itemname, String itemcount, String itemprice) {
        //参数依次为:道具名,数量,单价
        UMGameAgent.buy(itemname, Integer.parseInt(itemcount), Double.parseDouble(itemprice));
    }

    @Override
    public void GetItem(String itemname, String itemcount, String itemprice) {

        Map<String, Object> value = new HashMap<String, Object>();
        value.put("number", itemcount);
        value.put("reason", itemprice);
        // The event name gets a "get-" prefix, so GetItem("gem", "3", "x") records event "get-gem"
        // with number=3 and reason=x.
        MobclickAgent.onEventObject(mActivity, "get-" + itemname, value);
    }

    @Override
    public void Event(String eventName, String eventJsonData) {
        JsonParser parser = new JsonParser();
        Map<String, Object> param = new HashMap<String, Object>();
        try {
            // Expects input like {"eventKey":["a","b"],"eventValue":["1","2"]}; input that is not
            // a JSON object fails the cast and is caught by the last handler.
            JsonObject obj = (JsonObject) parser.parse(eventJsonData);
            JsonArray keys = obj.get("eventKey").getAsJsonArray();
            JsonArray values = obj.get("eventValue").getAsJsonArray();
            int k = 0;
            // Keys and values are paired by index and pairing stops at the shorter array, so 3
            // keys with 2 values give 2 entries; a repeated key keeps its last value.
            for (int i = 0; i < keys.size() && k < values.size(); i++, k++) {
                String key = keys.get(i).getAsString();
                String value = values.get(k).getAsString();
                param.put(key, value);
            }
            MobclickAgent.onEventObject(mActivity, eventName, param);
            Logger.LOGD("事件名：" + eventName + " Key与Value：" + param.toString());
        } catch (JsonIOException e) {
            Logger.LOGE("[Event]err-" + e);
        } catch (JsonSyntaxException e) {
            Logger.LOGE("[Event]err-" + e);
        } catch (Exception e) {
            // Any failure is only logged, and no event is sent.
            Logger.LOGE("[Event]err-" + e);
        }
    }

    /**
     * 充值统计，货币类型为空时走 exchange，否则走 pay
     *
     * @param money        现金总额
     * @param itemId       物品名
     * @param itemCount    物品数量
     * @param itemPrice    物品单价
     * @param channelId    渠道号
     * @param currencyType 货币类型
     */
    private void pay(double money, String itemId, int itemCount, double itemPrice, int channelId, String currencyType) {
        // A null currencyType throws NullPointerException here, and itemCount is only used on the
        // pay branch.
        if (currencyType.isEmpty()) {
            UMGameAgent.exchange(money, itemId, itemPrice, channelId, currencyType);
        } else {
            UMGameAgent.pay(money, itemId, itemCount, itemPrice, channelId);
        }
    }

    @Override
    public void paysucess(String itemId, String orderid, String currencyamount, String currencyType) {

        // The amount is parsed as a float and cut to an int, so "6.99" is sent as 6.0. Count and
        // unit price are fixed at 1 and 1.0, and orderid is not used.
        pay((int) Float.parseFloat(currencyamount), itemId, 1, 1.0, GetChannelNumber(Utils.getCurrentChannel(mActivity)), currencyType);
    }
}
