package com.mellevex.east2westsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One preferences file shared by the SDK: getInstance names it, the static calls read and write
 * it. A map is kept as a JSON object.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil sInstance;
    private static SharedPreferences sPreferences;

    /**
     * Every call rebinds the shared file, so the static calls use the file named by the most
     * recent getInstance call. Before the first call they have no file.
     */
    public static SharedPreferencesUtil getInstance(Context context, String fileName) {
        sPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }

    /** The stored value, of the default's type (String, Integer, Boolean, Float or Long). */
    public static Object getData(String key, Object defValue) {
        if (defValue instanceof Integer) {
            return sPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sPreferences.getLong(key, (Long) defValue);
        }
        // Any other default, null included, is read as a String; a default of another type throws
        // ClassCastException.
        return sPreferences.getString(key, (String) defValue);
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its String.valueOf text and reads back only as a String.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static <V> void putHashMapData(String key, Map<String, V> map) {
        putData(key, new JSONObject(map).toString());
    }

    /** A mutable map of the stored entries (safe to read while another thread changes it), empty when nothing is stored. */
    public static <V> Map<String, V> getHashMapData(String key, Class<V> valueClass) {
        Map<String, V> map = new ConcurrentHashMap<String, V>();
        try {
            // Numbers come back as org.json parses them: a stored 5L returns as Integer 5, so
            // valueClass Long fails the cast.
            JSONObject json = new JSONObject((String) getData(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // A value that fails the cast ends the loop, and entries read before it stay in
                // the map.
                map.put(k, valueClass.cast(json.get(k)));
            }
        } catch (Exception e) {
            Logger.LOGE("[sp]getHashMapData err-" + e, true);
        }
        return map;
    }
}
