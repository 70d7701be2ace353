/*
 * Loads one shared set of app and payment parameters from the "parameter" asset as JSON. Both
 * getInstance overloads fill the same static instance, so whichever runs first builds it and later
 * calls return it whatever their argument. The constructors read the asset text through
 * Utils.getAssers and pass it to setExternalParam. That method copies eight strings from the
 * "East2west" object into the public fields.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigParamE2W
{

    public String E2WAppid;
    public String E2WMchId;
    public String E2WApiKey;
    public String E2WAliPartner;
    public String E2WAliSeller;
    public String E2WAliRsaPrivate;
    public String E2WAliRsaPublic;
    public String E2wAliAppID;
    public static ConfigParamE2W getInstance(Activity activity) {
        if(sInstance == null) {
            sInstance = new ConfigParamE2W(activity);
        }
        return sInstance;
    }

    public static ConfigParamE2W getInstance(Application application) {
        if(sInstance == null) {
            sInstance = new ConfigParamE2W(application);
        }
        return sInstance;
    }

    protected ConfigParamE2W(Activity activity) {
        String fileContent = Utils.getAssers(activity, "parameter");
        // When the asset is missing, the instance is still created and cached, with every field
        // left null.
        if(fileContent == null) {
            Logger.LOGE("Please check the file [parameter]", true);
            return;
        }
        setExternalParam(fileContent);
    }
    protected ConfigParamE2W(Application application) {
        String fileContent = Utils.getAssers(application, "parameter");
        if(fileContent == null) {
            Logger.LOGE("Please check the file [parameter]", true);
            return;
        }
        setExternalParam(fileContent);
    }


    protected void setExternalParam(String externalParam) {
        JSONTokener jsonTokener = new JSONTokener(externalParam);
        try {
            // The top-level value must be a JSON object holding an "East2west" object. getString
            // throws on any missing key; fields assigned before that key keep their values and the
            // rest stay null.
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            JSONObject appInfoTask = jsonObject.getJSONObject("East2west");
            E2WAppid = appInfoTask.getString("AppId");
            E2WMchId = appInfoTask.getString("MchId");
            E2WApiKey= appInfoTask.getString("ApiKey");
            E2wAliAppID = appInfoTask.getString("AliAppID");
            E2WAliPartner = appInfoTask.getString("AliPartner");
            E2WAliSeller = appInfoTask.getString("AliSeller");
            E2WAliRsaPrivate = appInfoTask.getString("AliRsaPrivate");
            E2WAliRsaPublic = appInfoTask.getString("AliRsaPublic");

        } catch (JSONException ex) {
            Log.e("EAST2WESTSDK","app param error["+ex.toString()+"]");
            ex.printStackTrace();
        }
    }


    private static ConfigParamE2W sInstance = null;

}
