/*
 * Session calls go straight to MobclickAgent. Level, buy, pay and exchange calls become named
 * events, whose map is built from alternating key and value arguments. Events use the context
 * saved by init, which is null until init runs.
 */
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
        event("buy", "item", item, "number", number, "price", price);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        event("pay", "money", money, "item", item, "number", number, "price", price, "source", source);
    }

    public static void exchange(double money, String item, double price, int source, String currencyType) {
        event("exchange", "money", money, "item", item, "price", price, "source", source, "currency", currencyType);
    }

    /** One MobclickAgent event with the given key and value pairs. */
    private static void event(String id, Object... keyValues) {
        Map<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put((String) keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEventObject(sContext, id, values);
    }
}
