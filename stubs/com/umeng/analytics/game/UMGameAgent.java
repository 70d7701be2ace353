package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's game statistics agent (stubs/): each call is handed on to Umeng's
 * MobclickAgent as a session call or an event.
 */
public class UMGameAgent {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void startLevel(String level) {
        event("level_start", "level", level);
    }

    public static void finishLevel(String level) {
        event("level_finish", "level", level);
    }

    public static void failLevel(String level) {
        event("level_fail", "level", level);
    }

    public static void buy(String item, int number, double price) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("item", item);
        values.put("number", number);
        values.put("price", price);
        MobclickAgent.onEventObject(sContext, "buy", values);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("money", money);
        values.put("item", item);
        values.put("number", number);
        values.put("price", price);
        values.put("source", source);
        MobclickAgent.onEventObject(sContext, "pay", values);
    }

    public static void exchange(double money, String item, double price, int source, String currencyType) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("money", money);
        values.put("item", item);
        values.put("price", price);
        values.put("source", source);
        values.put("currency", currencyType);
        MobclickAgent.onEventObject(sContext, "exchange", values);
    }

    private static void event(String id, String key, String value) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, value);
        MobclickAgent.onEventObject(sContext, id, values);
    }
}
