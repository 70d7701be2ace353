/*
 * Connects a Unity game to the Android host. Unity calls public methods on the single activity
 * held in mContext, and results go back through UnityPlayer.UnitySendMessage to the
 * InteractiveManager object. onCreate initialises the SDK wrapper with a login and purchase
 * listener, loads a blocked-word list from an asset, and starts login; lifecycle events are
 * forwarded to the wrapper. Cloud saves run as a chain of dialogs: CloudSave reports to
 * cloudCallback, which routes into the cloudLoad and cloudSave handlers, and the static
 * isCloudChecking flag decides whether a load result counts as an existence check or a real
 * download. Player naming filters input against the word list, then posts the name to a
 * leaderboard server on a worker thread and reopens the naming dialog when the name is rejected.
 */
package com.mellevex.unitygame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mellevex.east2westsdk.Callback;
import com.mellevex.east2westsdk.ConfigProducts;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Logger;
import com.mellevex.east2westsdk.SharedPreferencesUtil;
import com.mellevex.east2westsdk.Utils;
import com.mellevex.east2westsdk.Wrapper;
import com.mellevex.east2westsdkex.CloudSave;
import com.mellevex.statistics.WrapperStatistics;
import com.mellevex.tool.PrivacyPolicy;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Log tag used by the android.util.Log calls in this class.
     */
    public static final String TAG = "east2west";

    /**
     * Assigned in onCreate before super.onCreate runs. Every toast, dialog and runOnUiThread call
     * in this class goes through it, so Unity calls made before onCreate would find it null.
     */
    public static MainActivity mContext;
    /**
     * Starts true, so the first load result after launch is handled as a cloud existence check.
     * cloudLoadSuccess and cloudLoadFailed clear it, so later loads are handled as downloads;
     * ChangeCheckingState toggles it.
     */
    public static boolean isCloudChecking = true;
    /**
     * Id of the most recent purchase request. Failure and cancel callbacks fall back to it when
     * the SDK returns a null item, and purchaseSucessUnity resets it to "".
     */
    private static String _strProductId = "";
    Bundle _oncreateBundle;
    /**
     * Save data handed over by Unity through DoAndroidGetDataByteFromUnity and uploaded by
     * DoAndroidCloudSave. It stays null until Unity supplies it.
     */
    private byte[] dataByte;
    /**
     * Returned unchanged by getChannelID when the package lookup throws NameNotFoundException.
     */
    private String ChannelUid = "default";
    private boolean isShowVideo = false;
    private boolean isShowInsert = false;
    private String sku = "5801";
    private String checkMD5Url = "http://pay.studio.example/signValidate/AndroidValidate.php?";
    private String userName = "";
    private boolean isLoginSucess = false;
    /**
     * True while the naming flow is open. FirstSetPlayerName sets it, and it is cleared only when
     * a name is accepted or the player confirms leaving the naming dialog.
     */
    private boolean isSettingName = false;
    /**
     * Login identity: the SDK user's uid, or the device id when the uid is missing or empty. It is
     * also copied into userOpenID.
     */
    private String nameDeviceID = "";
    /**
     * Order id from getCpOrederId, set only by the seven-argument purchaseProduct. It is reported
     * to Unity and reset to "" by purchaseSucessUnity.
     */
    private String _requestId;
    /**
     * No shown code assigns it before purchaseSucessUnity reads it. purchaseSucessUnity resets it
     * to "".
     */
    private String _cpRequestID;

    /**
     * Returns the activity stored by onCreate, typed as Object, so it is null before onCreate has
     * run.
     */
    public static Object getInstance() {
        Log.e(TAG, "getInstance");
        return mContext;
    }

    public static MainActivity getContext() {
        return mContext;
    }

    /**
     * Opens the PrivacyPolicy activity on top of the game.
     */
    public void PrivacyPolicy() {
        Logger.LOGD("准备生成隐私政策Activity");
        Intent privacy = new Intent(this, PrivacyPolicy.class);
        startActivity(privacy);
    }

    /**
     * The single save name used by the existence check, the load and the save, so all three
     * address the same cloud entry.
     */
    private static String dataFileName = "模拟地铁存档";
    /**
     * Makes the same Load call as DoAndroidCloudLoad. Only isCloudChecking tells the result
     * handlers whether this was an existence check or a download.
     */
    public void DoAndroidCheckCloudExists() {
        CloudSave.Load(dataFileName, cloudCallback);
    }

    /**
     * Main cloud menu. Upload and download each lead to a confirmation dialog. The third label
     * contains the exit word, so AndroidActionPopup replaces its null listener with its own
     * dismiss handler.
     */
    public void DoAndroidOpenCloudActivity(){
        AndroidActionPopup("云存档","请选择上传或下载",
                "上传","下载","退出",ActiveUploadBtn(),ActiveDownLoadBtn(),null);
    }


    /**
     * Cloud login with userOpenID, which login success replaces with the player's id, plus fixed
     * token and sign literals. The outcome arrives in cloudCallback.onLoginCallback.
     */
    public void DoAndroidCloudLogin() {
        Logger.LOGD("Start to CloudLogin ~~~ 账户名：" + userOpenID + "游戏名：" + userAppid);
        CloudSave.LoginThird(userOpenID, userAppid, "test token", userChannel, "test sign", cloudCallback);
    }

    /**
     * With isCloudChecking false, a successful result here is passed to Unity as save data.
     */
    public void DoAndroidCloudLoad() {
        CloudSave.Load(dataFileName, cloudCallback);
    }

    /**
     * Uploads dataByte under version "1.0.0". Unity must call DoAndroidGetDataByteFromUnity first,
     * or whatever dataByte currently holds is sent.
     */
    public void DoAndroidCloudSave() {
        CloudSave.Save(dataFileName, "1.0.0", dataByte, cloudCallback);
    }

    /**
     * In check mode, clears the flag so the next load counts as a download, tells Unity a cloud
     * save exists and offers the passive download dialog. Otherwise it forwards the loaded string
     * to Unity and shows a single exit-button notice.
     */
    public void cloudLoadSuccess(String data) {
        if(isCloudChecking){
            isCloudChecking = false;
            Message("该账号有云端存档");
            UnityPlayer.UnitySendMessage("InteractiveManager", "DoUnityCloudCheckSuccess", userOpenID);
            OpenPassiveDownload();
        }else{
            UnityPlayer.UnitySendMessage("InteractiveManager", "GetDataFromCloud",data);
            // The "nil" labels leave out the second and third buttons. The first label contains
            // the exit word, so it dismisses, and it also exits the game once isExiting is set.
            AndroidActionPopup("云存档下载","下载成功！","退出","nil","nil",null,null,null);
        }
    }

    /**
     * Check mode resolves the existence check, with the flag cleared first whatever the code.
     * Download mode shows a toast and offers a retry.
     */
    public void cloudLoadFailed(int errorCode) {
        if(isCloudChecking){
            isCloudChecking = false;
            // these codes mean there is no save in the cloud
            switch (errorCode) {
                case -1004:
                case 201:
                    Message("云端没有存档");
                    UnityPlayer.UnitySendMessage("InteractiveManager", "DoUnityCloudCheckFail", userOpenID);
                    break;
                // Any other code in check mode only shows a toast. Unity gets neither a success
                // nor a fail message, and isCloudChecking is already false.
                default:
                    Message("云存检测失败");
                    break;
            }
        }else{
            Message("下载失败");
            // The retry calls DoAndroidCloudLoad again, now in download mode because
            // isCloudChecking was cleared by the first result.
            AndroidActionPopup("云存档下载","下载失败！","重新下载","退出","nil",ActiveDownLoadConfimBtn(),null,null);
        }
    }

    /**
     * Called from cloudCallback.onSaveSuccessful. It shows a toast plus a single exit-button
     * dialog.
     */
    public void cloudSaveSuccess() {
        Message("云存档上传成功");
        AndroidActionPopup("云存档上传","上传成功！","退出","nil","nil",null,null,null);
    }

    public void cloudSaveFail() {
        Message("云存档上传失败");
        // The retry reuses ActiveUploadConfimBtn, so the same dataByte is uploaded again.
        AndroidActionPopup("云存档上传","上传失败！","重新上传","退出","nil",ActiveUploadConfimBtn(),null,null);
    }

    /**
     * Stores the reference Unity passes; the next DoAndroidCloudSave uploads it.
     */
    public void DoAndroidGetDataByteFromUnity(byte[] dataByte) {
        this.dataByte = dataByte;
    }

    /**
     * XOR with true toggles the flag: true becomes false and false becomes true. The string-form
     * login callback calls it.
     */
    public void ChangeCheckingState(){
        isCloudChecking ^= true;
        Logger.LOGD("检测状态变更为： "+isCloudChecking);
    }

    /**
     * Each of these factories returns a fresh listener. Dialogs chain into one another by passing
     * these listeners as button actions.
     */
    public DialogInterface.OnClickListener ActiveDownLoadBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation is needed because downloading overwrites local progress.
                // Confirm loads, and back returns to the main cloud menu.
                AndroidActionPopup("云存档下载","下载存档后会覆盖本地的存档进度，确认下载吗",
                        "确认","返回","nil",ActiveDownLoadConfimBtn(),ActiveDownLoadCancelBtn(),null);
            }
        };
    }

    /**
     * Opens the upload confirmation, since uploading overwrites the cloud copy.
     */
    public DialogInterface.OnClickListener ActiveUploadBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidActionPopup("云存档上传","确认上传存档后会覆盖之前云端的存档进度，确认上传吗？",
                        "确认","返回","nil",ActiveUploadConfimBtn(),ActiveUploadCancelBtn(),null);
            }
        };
    }

    /**
     * Empty listener; a button given it only dismisses the dialog.
     */
    public DialogInterface.OnClickListener CloudCancelBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        };
    }

    /**
     * Starts the cloud load. The result goes through cloudCallback to cloudLoadSuccess or
     * cloudLoadFailed.
     */
    public DialogInterface.OnClickListener ActiveDownLoadConfimBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoAndroidCloudLoad();
            }
        };
    }

    /**
     * Back returns to the main cloud menu instead of just closing.
     */
    public DialogInterface.OnClickListener ActiveDownLoadCancelBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoAndroidOpenCloudActivity();
            }
        };
    }

    /**
     * Starts the upload of dataByte. The result goes through cloudCallback to cloudSaveSuccess or
     * cloudSaveFail.
     */
    public DialogInterface.OnClickListener ActiveUploadConfimBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoAndroidCloudSave();
            }
        };
    }

    public DialogInterface.OnClickListener ActiveUploadCancelBtn() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DoAndroidOpenCloudActivity();
             }
        };
    }

    /**
     * Sets isExiting before showing the prompt. From then on, any exit-labelled button in this or
     * later popups calls ExitGame, and nothing in this class resets the flag.
     */
    public void OpenPassiveUpload() {
        isExiting = true;
        // The second label contains the exit word, so it exits the game instead of running a
        // listener.
        AndroidActionPopup("云存档上传提示","您还没有上传本次游玩的存档，需要上传存档至云端吗？",
                "上传存档","直接退出","nil",ActiveUploadConfimBtn(),null,null);
    }

    /**
     * Returns a listener whose click does nothing beyond the dialog's own dismissal.
     */
    public DialogInterface.OnClickListener PassiveUpload() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    /**
     * Shown when the existence check finds a cloud save. Confirm downloads, and the second button
     * leads to the restart warning.
     */
    public void OpenPassiveDownload() {
        AndroidActionPopup("云存档下载提示","该账号有存档记录，需要下载云端存档到本地吗？",
                "确认下载","不，我想重新开始","nil",ActiveDownLoadConfimBtn(),RestartGame(),null);
    }

    public DialogInterface.OnClickListener RestartGame() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Second-level warning before local data is discarded in favour of a fresh start.
                AndroidActionPopup("重新开始提示","重新开始之后会删除所有的本地存档，之后再次上传存档，会覆盖你的云存档，请谨慎选择！",
                        "确认","返回","nil",RestartGameConfirm(),RestartGameCancel(),null);

            }
        };
    }

    public DialogInterface.OnClickListener RestartGameConfirm() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tells Unity via HasLocalNoCloud with the player's id; the local reset itself is
                // left to the Unity receiver.
                UnityPlayer.UnitySendMessage("InteractiveManager", "HasLocalNoCloud", userOpenID);
            }
        };
    }

    /**
     * Going back reopens the download offer, so the player keeps moving between these two dialogs
     * until one path is confirmed.
     */
    public DialogInterface.OnClickListener RestartGameCancel() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OpenPassiveDownload();
            }
        };
    }

    /**
     * Retry prompt for a downloaded save that fails its check. Its exit button only dismisses
     * unless isExiting is set.
     */
    public void OpenLoadToLocalFailPanel(){
        AndroidActionPopup("云存档下载","本次下载的云端数据检验不通过，请尝试重新下载",
                "重新下载","退出","nil",ActiveDownLoadConfimBtn(),null,null);

    }

    /**
     * Registered with the wrapper in InitSDK. It relays login, purchase, exchange and license
     * events to Unity.
     */
    Callback.CallbackListener _listener = new Callback.CallbackListener() {
        @Override
        public void onLoginSuccessCallBack(Const.GameUser user) {
            // The device id is fetched first so it can stand in when the SDK user has no uid.
            String uid = Utils.getDeviceId(mContext);
           // Example: a user whose uid is "" or null gets the device id, so nameDeviceID is never
           // left empty by a missing uid.
           nameDeviceID = (user != null && user.uid != null && !user.uid.isEmpty()) ? user.uid : uid;
            userOpenID = nameDeviceID;
            userName = (user != null && user.uname != null) ? user.uname : "";
            isLoginSucess = true;
            Log.e(TAG, "登陆成功！" + nameDeviceID + "--" + userName);
            // Both naming branches need isSettingName already true, and only FirstSetPlayerName
            // sets it. A known name goes straight to validation; otherwise the naming dialog
            // opens.
            if (isSettingName && !userName.isEmpty()) {
                CheckUserName(userName, nameDeviceID);
            } else {
                if (isSettingName) {
                    FirstSetPlayerName(nameDeviceID);
                }
            }
            Log.e(TAG, "登陆成功！" + nameDeviceID);
            // LoginSucess is sent whether or not the naming flow started.
            UnityPlayer.UnitySendMessage("InteractiveManager", "LoginSucess", nameDeviceID);
        }

        // The account-id form of login success only toggles isCloudChecking; Unity receives
        // nothing.
        @Override
        public void onLoginSuccessCallBack(String accountId) {
            ChangeCheckingState();
        }

        @Override
        public void onLoginCancelCallBack() {
            // Each login failure kind sends LoginFail with a distinct reason string: "cancel",
            // "fail" or "Invalid".
            Log.e(TAG, "登陆失败！err:cancel");
            UnityPlayer.UnitySendMessage("InteractiveManager", "LoginFail", "cancel");
        }

        @Override
        public void onLoginFailedCallBack() {
            Log.e(TAG, "登陆失败！err:fail");
            UnityPlayer.UnitySendMessage("InteractiveManager", "LoginFail", "fail");
        }

        @Override
        public void onLoginInvalidCallBack() {
            Log.e(TAG, "登陆失败！err:Invalid");
            UnityPlayer.UnitySendMessage("InteractiveManager", "LoginFail", "Invalid");
        }

        @Override
        public void onChannelAccountLogoutCallBack() {

        }

        @Override
        public void onChannelAccountSwitchedCallBack(String aid) {

        }

        @Override
        public void onExchangeSuccessCallBack(String item) {
        }

        @Override
        public void onSupplementPurchaseFailedCallBack(Const.GameItem item, String errcode, String errmsg) {

        }

        @Override
        public void onExchangeCancelCallBack() {
        }

        @Override
        public void onExchangeFailedCallBack(String errcode, String errmsg) {
            // Exchange failure only shows a toast with the code and message; Unity is not told.
            Message("兑换失败！ errcode：" + errcode + "  errMsg:" + errmsg);
        }

        @Override
        public void onExchangeSuccessCallBack(String itemIndex, String itemCount) {
            // Only the item index reaches Unity; itemCount is not forwarded.
            UnityPlayer.UnitySendMessage("InteractiveManager", "DealItemCallBack", itemIndex);
        }

        @Override
        public void onPurchaseSuccessCallBack(Const.GameItem result) {
            // With a null result, Unity gets no purchase message, only a toast.
            if (result == null) {
                Log.e(TAG, "purchase sucess call back gameitem err!!");
                Message("支付返回数据异常，请反馈客服！kf@studio.example");
                return;
            }
            // The product id reported to Unity is the one in the result: the item that was paid,
            // even when a second purchase was started before this callback arrived.
            UnityPlayer.UnitySendMessage("InteractiveManager", "PurchaseSucess", result.index);
        }

        @Override
        public void onPurchaseFailedCallBack(Const.GameItem result) {
            // The result's index is preferred. _strProductId is used only when the SDK passes
            // null.
            UnityPlayer.UnitySendMessage("InteractiveManager", "PurchaseFail", result == null ? _strProductId : result.index);
        }

        @Override
        public void onPurchaseCancelCallBack(Const.GameItem result) {
            UnityPlayer.UnitySendMessage("InteractiveManager", "purchaseFail", result == null ? _strProductId : result.index);
        }

        @Override
        public void onLicenseFailed() {
            // A license failure is only logged; the game is not stopped here.
            Log.e(TAG, "验证失败，需重新验证！");
        }

        @Override
        public void onLicenseSuccess() {
            // Sends LicensedSuccess with an empty payload.
            UnityPlayer.UnitySendMessage("InteractiveManager", "LicensedSuccess", "");
        }

        @Override
        public void onIsShowAds(boolean isAds) {
        }

        @Override
        public void onGameItemState(ArrayList<Const.GameItem> arrayList) {
        }

        @Override
        public void onGameItemPackage(ArrayList<Const.PackageGameItem> arrayList) {
        }

        @Override
        public void onSupplementPurchaseSuccessCallBack(Const.GameItem result) {
            // A supplemented item uses the same DealItemCallBack receiver as an exchange. A null
            // item sends "".
            UnityPlayer.UnitySendMessage("InteractiveManager", "DealItemCallBack", result == null ? "" : result.index);
            Message("道具已补放，请刷新界面或重启游戏！");
        }
    };

    /**
     * Video ad results go to Unity's showVideoCallBack as "sucess" or "fail"; a failure also shows
     * a retry toast.
     */
    Callback.VideoAdCallback _ADListener = new Callback.VideoAdCallback() {
        @Override
        public void onVideoCompleted() {

            UnityPlayer.UnitySendMessage("InteractiveManager", "showVideoCallBack", "sucess");
            Logger.LOGE("show video sucess!-");
        }

        @Override
        public void onVideoFailed(int adsType) {

            UnityPlayer.UnitySendMessage("InteractiveManager", "showVideoCallBack", "fail");
            Message("请稍后重试！");
            Logger.LOGE("show video err!-" + adsType);
        }
    };

    /**
     * Passed to every CloudSave call in this class. It only logs, then delegates to the cloudLoad
     * and cloudSave handlers.
     */
    Callback.CloudSaveCallback cloudCallback = new Callback.CloudSaveCallback() {
        @Override
        public void onLoginCallback(int loginState, String userId) {
            Logger.LOGD("onLoginCallback-" + loginState + userId);
            // Unity is told to check local data whatever loginState is. A failed cloud login still
            // moves on to the local check.
            UnityPlayer.UnitySendMessage("InteractiveManager", "CheckLocalDataExists", userOpenID);
        }

        @Override
        public void onSaveSuccessful() {
            Logger.LOGD("onSaveSuccessful-" );
            cloudSaveSuccess();
        }

        @Override
        public void onSaveFailed(int errorCode) {
            Logger.LOGD("onSaveFailed-" + errorCode);
            cloudSaveFail();
        }

        // The byte-array form is left empty, so loads are handled only through the String form
        // below.
        @Override
        public void onLoadSuccessful(byte[] bytes) {

        }

        @Override
        public void onLoadSuccessful(String backup) {
            Logger.LOGD("onLoadSuccessful-" + backup);
            cloudLoadSuccess(backup);
        }

        @Override
        public void onLoadFailed(int loadState) {
            Logger.LOGD("onLoadFailed-" + loadState);
            cloudLoadFailed(loadState);
        }
    };

    /**
     * Placeholder cloud identity. Login success replaces userOpenID, while userAppid and
     * userChannel keep these values in the shown code.
     */
    String userOpenID = "testOpenID";
    String userAppid = "testAppid";
    String userChannel = "testChannel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // mContext is set before super.onCreate, so anything started during super's setup that
        // calls back into static helpers already finds the activity.
        _oncreateBundle = savedInstanceState;
        mContext = this;
        super.onCreate(savedInstanceState);
        // Hides system bars at creation; onResume applies them again after the activity comes
        // back.
        hideBottomUIMenu();
        // InitSDK runs last, after the window is set up.
        InitSDK();
    }


    /**
     * Each lifecycle and result callback calls super first, then forwards the same event to the
     * wrapper singleton.
     */
    @Override
    public void onPause() {
        super.onPause();
        Wrapper.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Wrapper.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Wrapper.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Wrapper.getInstance().onResume();
        hideBottomUIMenu();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Wrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Wrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Wrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Wrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Selects which SDK start-up calls InitSDK makes. Only PAY adds a license check before login.
     */
    enum GameVersion {IAP, PAY, FREE}

    public void InitSDK() {
        // The wrapper gets the activity and _listener before any login call, so login and purchase
        // results have a listener to go to.
        Wrapper.getInstance().Initialise(mContext, _listener);

        // The word list loads synchronously before login, because a login success can call
        // CheckUserName, which reads shieldWordList.
        LoadShieldWords();

        // Fixed to IAP, so only the first branch runs: login without a license check.
        GameVersion gameVersion = GameVersion.IAP;
        switch (gameVersion) {
            case IAP:
                Wrapper.getInstance().Login();
                break;
            case PAY:
                Wrapper.getInstance().CheckLience();
                Wrapper.getInstance().Login();
                break;
            case FREE:
                Wrapper.getInstance().Login();
                break;
            default:
                break;
        }
        Logger.LOGD("Init is done");
    }

    protected void hideBottomUIMenu() {
        // API 12 to 18 only hides navigation. KitKat and later use sticky immersive mode plus
        // fullscreen; older versions get no change.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Set only by OpenPassiveUpload. It makes exit-labelled popup buttons call ExitGame instead of
     * just dismissing.
     */
    boolean isExiting = false;


    /**
     * Runs on the UI thread. It logs in with the required login type, then calls
     * supplementPurchase, whose outcomes arrive in the onSupplementPurchase callbacks.
     */
    public void Login() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Wrapper.getInstance().login(Const.LoginType.LOGIN_HUAWEI_REQUIRED);

                Wrapper.getInstance().supplementPurchase();
            }
        });
    }

    /**
     * Logs out on the UI thread. The listener's logout callback is empty, so Unity is not notified
     * here.
     */
    public void Logout() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Wrapper.getInstance().logout();
            }
        });

    }
    /**
     * Posts an empty runnable, so the call has no effect.
     */
    public void exchangeAccount() {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }
    /**
     * Reads the application meta-data string and strips "channel" from it. Example: "channel12"
     * becomes "12". On NameNotFoundException the previous value ("default" the first time) is
     * returned.
     */
    public String getChannelID() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            ChannelUid = info.metaData.getString("UMENG_CHANNEL");
            ChannelUid = ChannelUid.replace("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "channelid:" + ChannelUid);
        return ChannelUid;
    }

    /**
     * Only this overload creates a new order id. s3 is logged but not sent; specialID and the two
     * store ids fill the item's store-specific fields.
     */
    public void purchaseProduct(final String strProductId, final String strProductDescription, final String fPrice, final String s3,
                                final String specialID,final String SamsungID,final String XiaomiID) {
        Log.e(TAG, "purchaseProduct" + strProductId + " " + strProductDescription + " " + fPrice + " " + s3);
        // Stored for purchaseSucessUnity, which reports it to Unity and then clears it.
        _requestId = getCpOrederId();
        _strProductId = strProductId;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ConfigProducts.Item item = new ConfigProducts.Item();
                item.sProductIndex = strProductId;
                item.sProductName = strProductDescription;
                item.sProductPrice = fPrice;
                // If the device id lookup throws, an empty user id is sent instead of aborting the
                // purchase.
                try {
                    item.sUserId = Utils.getDeviceId(mContext);
                } catch (Exception e) {
                    item.sUserId = "";
                }
                item.sProductId = specialID;
                item.sProductSamsungId = SamsungID;
                item.sProductXiaomiId = XiaomiID;
                Wrapper.getInstance().purchase(item);
            }
        });

    }
    /**
     * Sends only the product id; the wrapper resolves the rest.
     */
    public void purchaseProduct(final String strProductId) {
        Log.e(TAG, "purchaseProduct" + strProductId);
        _strProductId = strProductId;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Wrapper.getInstance().purchase(strProductId);
            }
        });

    }

    /**
     * Fills the store-specific ids with "" and leaves _requestId unchanged, so a later
     * purchaseSucessUnity reports whatever id was last stored.
     */
    public void purchaseProduct(final String strProductId, final String strProductDes, final String strProductPrice) {
        Log.e(TAG, "purchaseProduct" + strProductId);
        _strProductId = strProductId;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ConfigProducts.Item item = new ConfigProducts.Item();
                item.sProductIndex = strProductId;
                item.sProductName = strProductDes;
                item.sProductPrice = strProductPrice;
                try {
                    item.sUserId = Utils.getDeviceId(mContext);
                } catch (Exception e) {
                    item.sUserId = "";
                }
                item.sProductId = "";
                item.sProductSamsungId = "";
                item.sProductXiaomiId = "";
                Wrapper.getInstance().purchase(item);
            }
        });
    }

    /**
     * Reports the pending order to Unity as JSON, then clears all three fields. JSONObject.put
     * with a null value removes the key, so a null _cpRequestID leaves productCPOrderID out of the
     * string.
     */
    public void purchaseSucessUnity() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("productID", _strProductId);
            obj.put("productOrderID", _requestId);
            obj.put("productCPOrderID", _cpRequestID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("InteractiveManager", "puchaseSucess", obj.toString());
        Logger.LOGE("purchase sucess-" + obj.toString());
        // Clearing the fields after sending keeps the next report from repeating this order's ids.
        _requestId = "";
        _cpRequestID = "";
        _strProductId = "";
    }

    /**
     * Redeem runs on the UI thread; outcomes arrive in the onExchange callbacks.
     */
    public void Exchange() {
        Log.e(TAG, "Exchange");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Wrapper.getInstance().redeem();
            }
        });
    }

    public void ExitGame() {
        Log.e(TAG, "ExitGame");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Wrapper.getInstance().exitGame();
            }
        });
    }

    /**
     * Same device id source used for the login fallback and purchase user ids.
     */
    public String GetDeviceID() {
        return Utils.getDeviceId(mContext);
    }

    /**
     * GET with a 5-second connect timeout and no read timeout set. Returns the body bytes only on
     * HTTP 200, and null on any other status or exception.
     */
    public static byte[] loadByteFromURL(String url) {
        byte[] data = null;
        HttpURLConnection con = null;
        BufferedInputStream in = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setConnectTimeout(5000);
            con.connect();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(con.getInputStream());
                data = streamToByte(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream and connection are released in finally, whether the read succeeded or
            // not.
            try {
                if (in != null)
                    in.close();
                if (con != null)
                    con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Copies the stream in 8 KB chunks into memory. Returns null if a read throws, and leaves
     * closing the input stream to the caller.
     */
    public static byte[] streamToByte(InputStream is) {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte imgdata[] = null;
        try {
            byte[] data = new byte[1024 * 8];
            while ((ch = is.read(data)) != -1) {
                bytestream.write(data, 0, ch);
                bytestream.flush();
            }

            imgdata = bytestream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bytestream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imgdata;
    }

    /**
     * Forwards a key and value pair to the statistics wrapper as one event.
     */
    public void TDAction(String KeyName, String KeyValue) {
        WrapperStatistics.getInstance().Event(KeyName, KeyValue);
    }



    //---------------------------玩家改名设置----------------------------------------------


    public void FirstSetPlayerName(final String deviceID) {
        // The flag is set before the dialog is posted, so a login success arriving meanwhile takes
        // the naming branch.
        isSettingName = true;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText nameInput = new EditText(mContext);
                // Limits typed input to 16 characters; later stripping of spaces and symbols can
                // only shorten the name.
                nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // Cancel does not close the flow; it asks the player to confirm leaving without a
                // name.
                builder.setTitle("请命名:").setView(nameInput).setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetCannelSetName(deviceID);
                            }
                        });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputName = nameInput.getText().toString();
                        // The typed text goes to validation. A blocked word or a taken name
                        // reopens this dialog.
                        CheckUserName(inputName, deviceID);
                    }
                });
                // Not cancelable, so back or an outside tap cannot bypass the choice.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }


    /**
     * Confirming leaves naming and sends PlayerNameSucess with an empty name. Continuing reopens
     * the naming dialog.
     */
    void SetCannelSetName(final String deviceID) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int builderCode;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builderCode = android.R.style.Theme_Material_Dialog_Alert;
                } else {
                    builderCode = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
                }
                AlertDialog builder = new AlertDialog.Builder(mContext, builderCode).create();
                builder.setMessage("未完成命名，得分将无法参与到排名，是否确认退出命名？");
                {
                    builder.setButton(DialogInterface.BUTTON_POSITIVE, "确认退出", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // An empty string tells Unity the player ended naming without
                                    // a name.
                                    UnityPlayer.UnitySendMessage("InteractiveManager", "PlayerNameSucess", "");
                                    isSettingName = false;
                                }
                            });
                }

                builder.setButton(DialogInterface.BUTTON_NEGATIVE, "继续命名", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FirstSetPlayerName(deviceID);

                            }
                        });


                {
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                }
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.show();
            }
        });

    }

    /**
     * Reads shieldWords.xml from assets, sized by available(), and collects the "words" attribute
     * of every Item element. Example: an element Item with words="abc" adds "abc". If reading or
     * parsing fails, the list stays empty and CheckUserName blocks no name.
     */
    void LoadShieldWords() {
        try {
            String xmlContent = "";
            try {
                InputStream is = mContext.getResources().getAssets().open("shieldWords.xml");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // If the asset read failed, xmlContent is "" and the parse below throws. The outer
                // catch logs that.
                xmlContent = new String(buffer, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream is = new ByteArrayInputStream(xmlContent.getBytes());

            Document document = documentBuilder.parse(is);
            NodeList nodeList = document.getElementsByTagName("Item");
            for (int i = 0; i < nodeList.getLength(); i++) {
                // Only the attribute named exactly "words" is taken; other attributes are skipped.
                NamedNodeMap attributes = nodeList.item(i).getAttributes();
                for (int j = 0; j < attributes.getLength(); j++) {
                    Node node = attributes.item(j);
                    String nodename = node.getNodeName();
                    if (nodename.equals("words")) {
                        shieldWordList.add(node.getNodeValue());
                    }
                }
            }
        } catch (Exception e) {
            Logger.LOGD("LoadShieldWords err-" + e, true);
        }
        // Logs the list size even after a failure, so a size of zero points to a missing or broken
        // asset.
        Logger.LOGD("LoadShieldWords legth-" + shieldWordList.size());
    }

    /**
     * Field initialisers run at construction, before onCreate, so the list exists when
     * LoadShieldWords fills it.
     */
    private List<String> shieldWordList = new ArrayList<String>();

    /**
     * Removes spaces, hyphens and dots before matching, so "b-a d" is checked as "bad". A match is
     * any blocked word appearing as a substring.
     */
    void CheckUserName(final String playerName, final String deviceID) {
        String inputName = playerName;
        inputName = inputName.replace(" ", "");
        inputName = inputName.replace("-", "");
        inputName = inputName.replace(".", "");

        for (int i = 0; i < shieldWordList.size(); i++) {
            // On a match no request is sent: the dialog reopens and a toast explains why.
            if (inputName.contains(shieldWordList.get(i))) {
                FirstSetPlayerName(deviceID);
                Message("名字中含有敏感信息，请重新输入！");
                return;
            }
        }

        // The HTTP request runs on a worker thread. FirstSetPlayerName and Message post to the UI
        // thread themselves, which is why they can be called from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                String uid = Utils.getDeviceId(mContext);

                // The server key is the device id, or the deviceID argument when the device id is
                // empty.
                values.put("node", uid.isEmpty() ? deviceID : uid);
                // The original playerName is sent, not the stripped copy used for matching.
                values.put("nickname", playerName);
                values.put("channel", Utils.getCurrentChannel(mContext));
                String ret = Utils.httpPost("http://studio.example/Leaderboard/index/addUserInfo", values);
                if (!ret.isEmpty()) {
                    JSONTokener jsonParser = new JSONTokener(ret);
                    try {
                        JSONObject t = (JSONObject) jsonParser.nextValue();
                        String jsonCode = t.getString("code");
                        // Code "0" means the name is taken and the dialog reopens. Any other code
                        // counts as success; for example {"code":"1"} accepts the name.
                        if (jsonCode.equalsIgnoreCase("0")) {
                            FirstSetPlayerName(deviceID);
                            Message("该名称已存在，请换一个名字");
                        } else {
                            Logger.LOGD("name sucess");
                            UnityPlayer.UnitySendMessage("InteractiveManager", "PlayerNameSucess", playerName);
                            isSettingName = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message("发生异常，请稍后重试！！");
                    }
                } else {
                    Message("发生异常，请稍后重试！！");
                }
            }
        }).start();
    }

    //---------------------------公用弹框提示----------------------------------------------
    public void Message(final String news) {
        // Posts to the UI thread, so it can be called from worker threads and from Unity.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, news, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Button 1 maps to positive, 2 to neutral and 3 to negative. The label "nil" leaves a button
     * out. A label containing the exit word gets a handler that dismisses and calls ExitGame when
     * isExiting is set; any other label uses the listener given, and a null listener just
     * dismisses.
     */
    public void AndroidActionPopup(final String title, final String message, final String button1Text,
                                   final String button2Text, final String button3Text,
                                   final DialogInterface.OnClickListener button1Listener,
                                   final DialogInterface.OnClickListener button2Listener,
                                   final DialogInterface.OnClickListener button3Listener) {
        Log.e(TAG, "AndroidActionPopup");
        // Both posts end on the UI thread. The dialog is built with UnityPlayer.currentActivity as
        // its context.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int builderCode;
                        // Material dialog theme from API 21. Older devices use the device's default dark theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builderCode = android.R.style.Theme_Material_Dialog_Alert;
                        } else {
                            builderCode = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
                        }
                        final AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity, builderCode).create();
                        alertDialog.setTitle(title);
                        alertDialog.setMessage(message);
                        if (!button1Text.equals("nil")) {
                            if (button1Text.contains("退出")) {
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button1Text, new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(isExiting){
                                                    ExitGame();
                                                }
                                                alertDialog.dismiss();

                                            }
                                        });
                            } else {
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button1Text, button1Listener);
                            }
                        }
                        if (!button2Text.equals("nil")) {
                            if (button2Text.contains("退出")) {
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button2Text, new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(isExiting){
                                                    ExitGame();
                                                }
                                                alertDialog.dismiss();

                                            }
                                        });
                            } else {
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button2Text, button2Listener);
                            }
                        }
                        if (!button3Text.equals("nil")) {
                            if (button3Text.contains("退出")) {
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, button3Text, new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(isExiting){
                                                    ExitGame();
                                                }
                                                alertDialog.dismiss();
                                            }
                                        });
                            } else {
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, button3Text, button3Listener);
                            }
                        }
                        // The dismiss listener does nothing; all behaviour lives in the button
                        // handlers.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        // Not cancelable and not closed by outside taps, so only a button closes
                        // it.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                });

            }
        });
    }

    //--------------------------------------关卡检测-------------------------------------------
    public void EndMission(String keyName, String Value) {



    }


    public void StartMission(String id) {



    }

    /**
     * Writes param as the raw request body and joins the response lines without separators.
     * Example: lines "a" and "b" return "ab". On an exception it returns "" or whatever was read
     * before the failure.
     */
    static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            Log.e(TAG, "sendpostt err:" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends params form-encoded in UTF-8. Returns the body only for HTTP 200; any other status or
     * an I/O error returns "".
     */
    public static String Httppost(String url, List<NameValuePair> params) {
        // Create a new HttpClient and Post Header
        HttpPost httppost = new HttpPost(url);
        String object = "";
        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // Execute HTTP Post Request
            HttpResponse response = new DefaultHttpClient().execute(httppost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                object = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns null if either input is null or any step throws. The key is Base64-decoded PKCS#8
     * read through the "BC" provider, the content is signed with SHA256withRSA, and the result is
     * Base64-encoded with DEFAULT flags, which insert line breaks.
     */
    public static String rsaSign(String content, String privateKey) {
        String charset = "UTF-8";
        try {
            if (null == content || null == privateKey) {
                return null;
            }
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA256WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();
            return Base64.encodeToString(signed, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A 17-digit timestamp followed by five random digits. nextInt() % 100000 falls between -99999
     * and 99999 and negatives are flipped: -1234567 gives -34567, then 34567. %05d pads 42 to
     * "00042", so ids are 22 characters long.
     */
    public String getCpOrederId() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SecureRandom random = new SecureRandom();
        int rv = random.nextInt() % 100000;
        if (rv < 0) rv = -rv;
        return String.format("%s%05d", sdf.format(new Date()), rv);
    }


    /**
     * Posts a long toast through a Handler on the main looper, so it works from any thread. It
     * needs mContext to be set.
     */
    public static void showToast(final String strToast) {
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(mContext, strToast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * MD5 of the first signing certificate as lowercase hex (32 characters); signBase64 holds this
     * hex digest. Returns "" if the package lookup or digest creation throws.
     */
    public static String getSign(Activity context) {
        PackageInfo packageInfo;
        String signBase64 = "";

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; any others are ignored.
            android.content.pm.Signature sign = packageInfo.signatures[0];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(sign.toByteArray());
            signBase64 = toHex(messageDigest.digest());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return signBase64;
    }

    /**
     * Returns null for a null or empty array. Each byte is masked to 0..255 and written as two hex
     * digits: 0x0A gives "0a" and -1 gives "ff".
     */
    public static String toHex(byte[] hash) {
        StringBuilder hex = new StringBuilder("");
        if (hash == null || hash.length <= 0) {
            return null;
        }
        String stmp;
        for (int n = 0; n < hash.length; n++) {
            stmp = Integer.toHexString(hash[n] & 0xFF);
            if (stmp.length() < 2)
                hex.append(0);
            hex.append(stmp);
        }
        return hex.toString();
    }

    /**
     * 检测签名是否与正版签名一致
     */
    public static void CheckSelfMD5(final String currentSign) {
        // Only the exact string "0" passes and is recorded in shared preferences. Any other value
        // shows a blocking dialog whose single button ends the app.
        if (!currentSign.equals("0")) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("请购买正版游戏并保证网络连接正常");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity is finished first, then the process is killed so
                            // nothing keeps running after it.
                            mContext.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            SharedPreferencesUtil.putData("IsCheckSign", "sucess");
        }

    }

    /**
     * Returns a fixed "1.0", not a value read from the package.
     */
    public String getVersion() {

        return "1.0";
    }
}
