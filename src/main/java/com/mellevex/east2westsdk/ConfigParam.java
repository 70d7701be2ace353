/*
 * Reads the JSON object in the "parameter" asset once and keeps its string values as public fields
 * of one lazily created instance. The constructor reads the asset through Utils.getAssers, and
 * setExternalParam then fills the fields in a fixed order. getInstance uses its context only on
 * the first call, and later calls return the same object whatever context they pass.
 */
package com.mellevex.east2westsdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * SDK settings read once from the parameter asset (the keys beside the East2west object) and
 * shared as a single instance.
 */
public class ConfigParam
{
    /**
     * Every field stays null when the asset is missing. getString also stops at the first absent
     * key, leaving that field and every later one null: a missing GovBizId leaves it and the seven
     * fields after it unset.
     */
    public String SKU;
    public String ScreenOrient;
    public String GovBizId;
    public String E2WExchangeUrl;
    public String E2WExchangeAppid;
    public String E2WExchangeToken;
    public String E2WSupplementUrl;
    public String E2WSupplementPirvateKey;
    public String E2WParamUrl;
    public String E2WCloudSaveUrl;

    /**
     * Only the first call's context is used to read the asset.
     */
    public static ConfigParam getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new ConfigParam(context);
        }
        return sInstance;
    }

    protected ConfigParam(Context context) {
        String fileContent = Utils.getAssers(context, "parameter");
        // With no asset the object is still created and returned, with all fields null.
        if(fileContent == null) {
            Logger.LOGE("Please check the file [parameter]", true);
            return;
        }
        setExternalParam(fileContent);
    }

    protected void setExternalParam(String externalParam) {
        JSONTokener jsonTokener = new JSONTokener(externalParam);
        try {
            // The fields are read in declaration order, so which ones get set depends on where a
            // key is missing.
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            SKU = jsonObject.getString("SKU");
            ScreenOrient = jsonObject.getString("ScreenOrient");
            GovBizId = jsonObject.getString("GovBizId");
            E2WExchangeUrl = jsonObject.getString("E2WExchangeUrl");
            E2WExchangeAppid = jsonObject.getString("E2WExchangeAppid");
            E2WExchangeToken = jsonObject.getString("E2WExchangeToken");
            E2WSupplementUrl = jsonObject.getString("E2WSupplementUrl");
            E2WSupplementPirvateKey = jsonObject.getString("E2WSupplementPirvateKey");
            E2WParamUrl = jsonObject.getString("E2WParamUrl");
            E2WCloudSaveUrl = jsonObject.getString("E2WCloudSaveUrl");
        } catch (JSONException ex) {
            Log.e("EAST2WESTSDK","param error["+ex.toString()+"]");
            ex.printStackTrace();
        }
    }

    private static ConfigParam sInstance = null;
}
