/*
 * Drives a game's platform integration around a single Activity: a startup splash, a privacy and
 * permission gate, an anti-addiction kit, login, purchases with server-side order checks, redeem
 * codes and exit dialogs. Most work goes through an action queue. setAction enqueues an
 * ActionState, excuteAction dispatches it to an overridable method, and that method later calls
 * excuteNextAction to advance or clearNextAction to abort and fail whatever is still waiting.
 * Initialise must run first, since it sets the activity, callback, preferences store and saved
 * order ids that almost every other method reads. Network calls run on worker threads and post
 * results back to the UI thread through runOnUiThread or mHandler.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.mellevex.east2westsdk.view.Callable;
import com.mellevex.east2westsdk.view.PermissionRequestDialog;
import com.mellevex.east2westsdk.view.PrivacyPolicyTipDialog;
import com.mellevex.statistics.WrapperStatistics;

import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base for store-specific wrappers. Subclasses override hooks such as loginAction, logoutAction,
 * purchaseAction, setScreentOrient and nameAuthenticationAction. Each override must end its step
 * with excuteNextAction or clearNextAction, otherwise mAction stays set and later actions only
 * wait in the queue.
 */
public class BaseWrapper {
    protected Activity mActivity = null;

    protected ConfigProducts mProduct = null;
    protected  com.mellevex.east2westsdk.Callback.CallbackListener mCallback;
    /**
     * Read by login and purchase. eLogined and eNotAccount both make login report success at once;
     * eNotLogin makes login and purchase queue a Login action first.
     */
    protected LoginState mLoginState = LoginState.eNotLogin; //是否登录标记
    protected Const.GameUser mUser;
    protected Const.GameItem mPurchaseItem;
    /**
     * Product waiting on the anti-addiction pay-limit answer. It is set in excuteAction and passed
     * to purchaseAction when the kit reports code 1020.
     */
    private ConfigProducts.Item tmpPurchaseItem;

    /**
     * Becomes true only when the splash chain reaches an index with no matching image in the
     * assets.
     */
    protected boolean mIsSplash = false;
    protected String mSku;
    protected String[] mRequestPermissions;

    // real name authentication
    protected boolean isNameAuthentication = false;
    /**
     * Age bracket passed to AntiAddictionKit.login. SetUserType sets it from 0 to 4, and
     * nameAuthenticationAction sets it to 4, which also makes a Purchase skip the pay-limit check.
     */
    private int userType = 0;
    /**
     * Milliseconds LoginedAuthor waits before reporting success for an already logged-in user; 0
     * reports at once on the calling thread.
     */
    public int nextLoginDelayTime = 0;

    // check pay
    protected static final String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";
    /**
     * True until the first onPause, so the first onResume after launch returns early and skips the
     * permission recheck and the purchase check.
     */
    private boolean isFirstStart  = true;
    /**
     * Cleared in onPause and set in onResume. The delayed purchase check only queries the server
     * while this is true.
     */
    private boolean isGaming = true;

    protected String mUUid;
    /**
     * Starts empty. authOnline and authOffline treat the literal string "null" as missing: they
     * send an empty pi and ct 2.
     */
    protected String mPi = "";
    protected String mE2WSupplementUrl;

    /**
     * Five-second timer armed by onResume while a Purchase action is current. onPause,
     * purchaseAction and closeCheckpurchaseTimer cancel it.
     */
    protected Timer resumeCheckTimer = null;

    public BaseWrapper()
    {
        mIsSplash = false;
    }
    public com.mellevex.east2westsdk.Callback.CallbackListener GetCallback()
    {
        return mCallback;
    }

    /**
     * Stores the SKU and hands the parameter fetch to mHandler case 1, which runs
     * Utils.getParamUrl on a new thread.
     */
    protected void setSku(String sku) {
        mSku = sku;
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = sku;
        mHandler.sendMessage(msg);
    }

    public ConfigProducts getProduct()
    {
        return mProduct;
    }

    /**
     * When true, supplementPurchase() only shows a wait toast instead of starting another round of
     * order queries.
     */
    protected boolean mIsSupplement = false;

    private AntiAddictionKit.AntiAddictionCallback protectCallBack;

    /**
     * Static map from unconfirmed order request id to product index. Initialise loads it from
     * preferences, and addRequestId and removeRequestId rewrite it in full; every instance of the
     * class shares it.
     */
    protected static Map<String, String> CheckPayRequestIdmap;

    /**
     * Order matters. The activity and callback are set before anything else. The preferences store
     * is opened before the saved ids are read and before the privacy and permission steps read it.
     * The four actions queued at the end then run one after another.
     */
    public void Initialise(Activity activity, com.mellevex.east2westsdk.Callback.CallbackListener callback)
    {
        mActivity = activity;
        mCallback = callback;

        isGaming = true;

        Logger.LOGD("[basewrapper]init-");

        mProduct = new ConfigProducts(activity);

        // Starts the splash chain at image index 0; see mHandler case 2.
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = activity;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);

        // check pay
        SharedPreferencesUtil.getInstance(this.mActivity,"pay_request_ids");
        CheckPayRequestIdmap = (Map<String, String>) SharedPreferencesUtil.getHashMapData(UNCHECKPAYREQUESTID,String.class);

        // param
        setSku(ConfigParam.getInstance(activity).SKU);
        // Only the exact string "VERTICAL" selects portrait. Any other value, including a
        // differently cased one, selects horizontal.
        setScreentOrient(ConfigParam.getInstance(activity).ScreenOrient.compareTo("VERTICAL") == 0 ? Const.ScreentOrient.VERTICAL : Const.ScreentOrient.HORIZONTA);
        mE2WSupplementUrl = ConfigParam.getInstance(mActivity).E2WSupplementUrl;

        // The first call finds the queue idle and runs the privacy step at once; the others queue
        // behind it. CheckPermission carries true so its system request uses the Enter state.
        setAction(ActionState.PricacyPllicy, null);
        setAction(ActionState.PermissionRequest, null);
        setAction(ActionState.CheckPermission, true);
        setAction(ActionState.Init, null);
    }

    /**
     * Runs as the Init action. It configures the anti-addiction kit's dialog colours and feature
     * switches from Const before calling init with protectCallBack.
     */
    protected void InitSDK()
    {
        Logger.LOGD(GetStoreName() + "[InitSDK]");

        WrapperStatistics.Instance(mActivity);

        AntiAddictionKit.getCommonConfig()
                .dialogBackground(Const.AntiDialogBackgroud)
                .dialogTitleTextColor(Const.AntiDialogTitleTextColor)
                .dialogContentTextColor(Const.AntiDialogContentTextColor)
                .dialogButtonBackground(Const.AntiDialogButtonBackgroud)
                .dialogButtonTextColor(Const.AntiDialogButtonTextColor);
        //设置sdk自带的各种功能的开关
        AntiAddictionKit.getFunctionConfig()
                .useSdkRealName(Const.AntiIsRealName)//渠道登录后使用sdk自带实名认证
                .useSdkOnlineTimeLimit(Const.AntiIsOnlineTime)//启用sdk自带防沉迷调时工能
                .useSdkPaymentLimit(Const.AntiIsPaymentLimit)//启动sdk自带的充值限额功能
                .showSwitchAccountButton(Const.AntiIsAccountButton);//是否显示切换账号按钮

        // Maps the kit's result codes to queue steps. Codes not listed here, and the cases logged
        // as no use, only write a log line.
        protectCallBack = new AntiAddictionKit.AntiAddictionCallback() {
            @Override
            public void onAntiAddictionResult(int i, String s) {
                switch (i) {
                    case 1000://帐号注销成功
                        Logger.LOGD("logout success", true);
                        // Code 1000 logs straight back into the kit with the same mUUid and
                        // userType.
                        AntiAddictionKit.login(mUUid, userType);
                        break;
                    case 1010:
                        Logger.LOGD("[no use]realName success", true);
                        break;
                    case 1015:
                        Logger.LOGD("[no use]realName fail", true);
                        break;
                    case 1020: //游戏可以继续购买
                        // Code 1020 resumes the purchase held in tmpPurchaseItem. The Purchase
                        // action stays current until purchaseAction's flow advances or clears the
                        // queue.
                        purchaseAction(tmpPurchaseItem);
                        Logger.LOGD(" pay no limit", true);
                        break;
                    case 1025: //游戏不能继续购买
                        Logger.LOGD("pay limit", true);
                        // Code 1025 reports the prepared mPurchaseItem as failed and aborts the
                        // current and all queued actions.
                        mCallback.onPurchaseFailedCallBack(mPurchaseItem);
                        clearNextAction();
                        break;
                    case 1030:
                        Logger.LOGD("[no use]time limit --[current userType]" + userType, true);
                        break;
                    case 1060:
                        Logger.LOGD("[no use]open realName", true);
                        // Code 1060 queues a name check, which runs only after the current action
                        // finishes.
                        setAction(ActionState.checkNameAuthen,null);
                        break;
                    case 1080: // 聊天内容可以发送
                        Logger.LOGD("[no use]chat no limit", true);
                        break;
                    case 1090: // 聊天内容不能继续发送
                        Logger.LOGD("[no use]chat limit", true);
                        break;
                    case 1500:
                        Logger.LOGD("[no uses]USER TYPE CHANGE", true);
                        break;
                    case 2000:
                        Logger.LOGD("[no use]config:AAK WINDOW SHOW", true);
                        break;
                    case 2500:
                        Logger.LOGD("[no use]config:AAK WINDOW DISMISS", true);
                        break;
                    default:
                        break;
                }
            }
        };
        AntiAddictionKit.init(mActivity, protectCallBack);
    }

    /**
     * Runs as the CheckPermission action and from onResume. It collects every manifest permission
     * not yet granted, narrows the list with PermissionRequestDialog.GetVaildPermission, and
     * requests the rest with state Enter or Reject. The queue does not advance here:
     * onRequestPermissionsResult advances it once every requested permission comes back granted,
     * and this method advances it only if the package info cannot be read.
     */
    private void CheckPermission(boolean entergame)
    {
        Logger.LOGD(GetStoreName() + "[CheckPermission]" + entergame);
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestPermissions = packageInfo.requestedPermissions;
            List<String> vaildPermission = new LinkedList<>();
            for (int i = 0; i < requestPermissions.length; i++)
            {
                if (ContextCompat.checkSelfPermission(mActivity, requestPermissions[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    vaildPermission.add(requestPermissions[i]);
                    Logger.LOGD("[basewrapper]CheckPermission-" + requestPermissions[i]);
                }
            }
            vaildPermission = PermissionRequestDialog.GetVaildPermission(vaildPermission);
            Logger.LOGD("[basewrapper]GetVaildPermission-" + vaildPermission.size());

            Utils.requestPermissions(mActivity,vaildPermission.toArray(new String[vaildPermission.size()]),entergame?Const.PermissionRequestState.Enter: Const.PermissionRequestState.Reject);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            excuteNextAction();
        }
    }

    /**
     * Runs as the PricacyPllicy action. If an agreement is stored under "PricacyPllicy_key" it
     * advances at once; otherwise it shows the policy dialog and waits for the answer.
     */
    protected void PricacyPllicy()
    {
        String pricacyPllicy_agree = (String)SharedPreferencesUtil.getData("PricacyPllicy_key","");
        if (pricacyPllicy_agree.isEmpty())
        {
            PrivacyPolicyTipDialog ptd = new PrivacyPolicyTipDialog(mActivity, new Callable() {
                @Override
                public void functionrun(Object param) {
                    Boolean result = (Boolean)param;
                    // A null or false answer finishes the activity and kills the process, so the
                    // queue never moves past this step without consent.
                    if (result == null || result == false)
                    {
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }else
                    {
                        // Storing "agree" makes later launches skip the dialog.
                        SharedPreferencesUtil.putData("PricacyPllicy_key","agree");
                        excuteNextAction();
                    }
                }
            });

            ptd.show();
        }else
        {
            excuteNextAction();
        }
    }

    /**
     * Runs as the PermissionRequest action while nothing is stored under "Permission_agree". The
     * dialog lists the permissions not yet granted; the system request itself comes later in
     * CheckPermission.
     */
    protected void PermissionRequest()
    {
        String permission_agree = (String)SharedPreferencesUtil.getData("Permission_agree","");
        Logger.LOGD("[baseWrapper]PermissionRequest " + permission_agree);
        if (permission_agree.isEmpty())
        {
            try {
                PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] requestPermissions = packageInfo.requestedPermissions;
                List<String> vaildPermission = new LinkedList<>();
                for (int i = 0; i < requestPermissions.length; i++)
                {
                    if (ContextCompat.checkSelfPermission(mActivity, requestPermissions[i]) != PackageManager.PERMISSION_GRANTED)
                    {
                        vaildPermission.add(requestPermissions[i]);
                        Logger.LOGD("[basewrapper]CheckPermission-" + requestPermissions[i]);
                    }
                }

                PermissionRequestDialog prd = new PermissionRequestDialog(mActivity, "1" , vaildPermission, new Callable() {
                    @Override
                    public void functionrun(Object param) {
                        // The callback ignores its argument, so any answer to the dialog is stored
                        // as agreement and advances the queue.
                        SharedPreferencesUtil.putData("Permission_agree","agree");
                        excuteNextAction();
                    }
                });

                prd.show();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                excuteNextAction();
            }
        }else
        {
            excuteNextAction();
        }
    }

    /**
     * Empty hook called from Initialise with the configured orientation; a subclass overrides it
     * to apply the setting.
     */
    protected void setScreentOrient(Const.ScreentOrient so)
    {

    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * this object, so the wrapper must be created on a thread with a Looper, normally the main
     * thread. Case 1 fetches parameters, case 2 shows splash images, and case 3 shows the
     * redeem-code dialog.
     */
    protected Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1:
                {
                    final String sku = (String) msg.obj;
                    // Utils.getParamUrl runs on its own thread and receives mHandler so it can
                    // post results back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.getParamUrl(mActivity, mHandler, sku,mCallback);
                        }
                    }).start();
                }
                break;
                case 2:
                {
                    // show the splash images one after another, then mark the splash as done
                    final Activity activity = (Activity)msg.obj;
                    final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // arg1 is the splash index. Index 0 opens e2wsdk_splash.png, 1 opens
                    // e2wsdk_splash1.png, 2 opens e2wsdk_splash2.png, and so on until an asset is
                    // missing.
                    final int count = msg.arg1;
                    String spName = count > 0 ? "e2wsdk_splash" + count + ".png" : "e2wsdk_splash.png";
                    InputStream is = null;
                    try {
                        is = activity.getResources().getAssets().open(spName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing or unreadable asset ends the chain, and this is the only place
                    // mIsSplash becomes true.
                    if (is != null) {
                        final Bitmap bm = BitmapFactory.decodeStream(is);
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                final ImageView image = new ImageView(activity);
                                image.setImageBitmap(bm);
                                activity.addContentView(image, rllp);
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Logger.LOGD("Image ：01----------");
                                // The three-second wait runs on a plain thread so the UI thread
                                // stays free. The removal and the next message are then posted
                                // back to the decor view.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // The image is removed 300 ms later, but the next image is
                                        // posted immediately. Consecutive splashes therefore
                                        // overlap briefly and the content never shows between
                                        // them.
                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((ViewGroup)(image.getParent())).removeView(image);
                                            }
                                        },300);
                                        activity.getWindow().getDecorView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = 2;
                                                msg.obj = activity;
                                                msg.arg1 = count + 1;
                                                mHandler.sendMessage(msg);
                                            }
                                        });
                                    }
                                }).start();

                            }
                        });
                    } else {
                        Logger.LOGD("Image is null");
                        mIsSplash = true;
                    }
                    Logger.LOGD("mIsSplash: " + mIsSplash);
                }
                break;
                case 3:
                {
                    // The input is limited to 10 characters. The dialog cannot be dismissed by the
                    // back key or an outside touch, so the user must choose one of the two
                    // buttons.
                    final Const.ExchangeParam ep = (Const.ExchangeParam)msg.obj;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final EditText codeInput = new EditText(mActivity);
                            codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("请输入兑换码:").setView(codeInput)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The cancel callback runs on a new thread, not on the
                                            // UI thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ep.callback.onExchangeCancelCallBack();
                                                }
                                            }).start();
                                        }
                                    });
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // RedeemCode waits for its post, so it runs off the UI
                                            // thread with the parameters captured in ep. Its
                                            // callbacks therefore arrive on this worker thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RedeemCode(codeInput.getText().toString(), false, ep.appid, ep.accesstoken, ep.exchangeUrl);
                                                }
                                            }).start();
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });

                }
                break;
            }
        }
    };

    public void onRestart()
    {
        Logger.LOGI(GetStoreName() + "[onRestart]");
    }

    /**
     * Marks the activity as in the background and cancels any pending five-second purchase check
     * so it cannot fire while paused.
     */
    public void onPause()
    {
        Logger.LOGI(GetStoreName() + "[onPause]");
        isGaming = false;
        isFirstStart = false;
        WrapperStatistics.getInstance().onPause();
        if (resumeCheckTimer != null) {
            resumeCheckTimer.cancel();
        }
    }

    /**
     * Lifecycle follow-ups run only after the first pause. A current CheckPermission action is
     * rechecked with state Reject. A current Purchase action schedules a server-side order check
     * after 5000 ms.
     */
    public void onResume()
    {
        isGaming = true;
        Logger.LOGI(GetStoreName() + "[onResume]");
        if (isFirstStart)
        {
            // This early return also skips the statistics and anti-addiction resume calls on the
            // first resume.
            return;
        }

        if (mAction == ActionState.CheckPermission)
        {
            CheckPermission(false);
        }

        if (mAction == ActionState.Purchase)
        {
            resumeCheckTimer = new Timer();
            resumeCheckTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Rechecked when the timer fires, because the purchase may have ended or the
                    // app may have paused during the five seconds.
                    if (mAction == ActionState.Purchase && isGaming)
                    {
                        supplementPurchase(mPurchaseItem);
                    }
                    resumeCheckTimer = null;
                }
            },5000);
        }
        WrapperStatistics.getInstance().onResume();

        AntiAddictionKit.onResume();
    }

    public void onStop()
    {
        Logger.LOGI(GetStoreName() + "[onStop]");
        AntiAddictionKit.onStop();
    }

    public void onDestroy()
    {
        Logger.LOGI(GetStoreName() + "[onDestroy]");
    }

    /**
     * Used as a log prefix; for a subclass instance it returns the subclass's simple name.
     */
    public String GetStoreName()
    {
        return this.getClass().getSimpleName();
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        Logger.LOGI(GetStoreName() + "[onConfigurationChanged]");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.LOGI(GetStoreName() + "[onActivityResult]");
    }

    public void onNewIntent(Intent intent)
    {
        Logger.LOGI(GetStoreName() + "[onNewIntent]");
    }

    /**
     * permissions and grantResults are read as parallel arrays. Any denied permission is requested
     * again with state Reject, so the queue stays on the current action until every permission is
     * granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Logger.LOGI(GetStoreName() + "[onRequestPermissionsResult]");
        List<String> vaildPermission = new LinkedList<>();
        for (int i = 0; i < permissions.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                vaildPermission.add(permissions[i]);
                Logger.LOGD("RequestPermissionsResult-reject-" + permissions[i]);
            }
        }

        if (vaildPermission.size() > 0)
        {
            Utils.requestPermissions(mActivity, vaildPermission.toArray(new String[vaildPermission.size()]), Const.PermissionRequestState.Reject);
        }else
        {
            excuteNextAction();
        }
    }

    /**
     * eNotLogin is the start value; the other two both count as logged in for login().
     */
    protected enum LoginState
    {
        eNotLogin,
        eLogined,
        eNotAccount
    }

    /**
     * Queues a license check. The base check reports success at once and advances.
     */
    public final void CheckLience()
    {
        setAction(ActionState.CheckLience,null);
    }

    protected void checkLienceAction()
    {
        Logger.LOGD(GetStoreName() + "[CheckLience]");
        if (mCallback != null)
        {
            mCallback.onLicenseSuccess();
        }
        excuteNextAction();
    }

    /**
     * Uses the default login type from Const.
     */
    public final void Login()
    {
        login(Const.LoginType.LOGIN_HUAWEI_OPTIONAL);
    }

    /**
     * A user in eLogined or eNotAccount gets an immediate success report through LoginedAuthor.
     * Otherwise Login is queued, followed by a name check if that has not passed yet, and the
     * queue runs them in that order.
     */
    public final void login(Const.LoginType type)
    {
        if (mLoginState == LoginState.eLogined)
        {
            LoginedAuthor();
        }
        else if (mLoginState == LoginState.eNotAccount)
        {
            LoginedAuthor();
        }else
        {
            setAction(ActionState.Login,type);
            if (!isNameAuthentication)
            {
                setAction(ActionState.checkNameAuthen,null);
            }
        }
    }

    /**
     * Reports success with mUser and advances the queue. With a nonzero nextLoginDelayTime, both
     * happen after that many milliseconds on a Timer thread rather than on the caller's thread.
     */
    private void LoginedAuthor() {
        if (nextLoginDelayTime == 0) {
            mCallback.onLoginSuccessCallBack(mUser);
            excuteNextAction();
        } else {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    mCallback.onLoginSuccessCallBack(mUser);
                    excuteNextAction();
                }
            }, nextLoginDelayTime);
        }
    }

    public final void logout()
    {
        setAction(ActionState.Logout,null);
    }

    /**
     * The base login step only logs. An override must run the store login and finish with
     * excuteNextAction or clearNextAction.
     */
    protected void loginAction(final Const.LoginType type)
    {
        Logger.LOGI(GetStoreName() + "[loginAction]" + type);
    }

    protected void logoutAction()
    {
        Logger.LOGI(GetStoreName() + "[logoutAction]");
    }

    /**
     * Base name check. It marks the user authenticated with userType 4 and advances; on leaving
     * this action, excuteNextAction logs the user into the anti-addiction kit with that type.
     */
    protected void nameAuthenticationAction()
    {
        Logger.LOGE(GetStoreName() + "[nameAuthenticationAction] if channel has name function,please not call ", true);
        isNameAuthentication = true;

        userType = 4;

        excuteNextAction();
    }

    /**
     * Reports going online (bt "1") from a worker thread. ct is 0 only when name authentication
     * passed and mPi is not the string "null", otherwise it is 2. parseStr logs the response with
     * type 1.
     */
    protected void authOnline() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = new ContentValues();
                contentValues.put("fun", "update");
                contentValues.put("bizId", ConfigParam.getInstance(mActivity).GovBizId);
                contentValues.put("si", Utils.getDeviceId(mActivity));

                contentValues.put("bt", "1");
                if (isNameAuthentication && !mPi.equals("null")) {
                    contentValues.put("ct", 0);
                }else {
                    contentValues.put("ct", 2);
                }
                contentValues.put("di", Utils.getDeviceId(mActivity));
                if (mPi.equals("null")) {
                    Logger.LOGD("pi为null，已使用空字符串代替");
                    contentValues.put("pi", "");
                }else {
                    contentValues.put("pi", mPi);
                }
                Logger.LOGD("上线接口：" + contentValues.toString());
                String result = Utils.httpPost("https://authorization.sdkvendor.example:9090/wlc/addiction.php", contentValues);
                parseStr(result, 1);
            }
        }).start();
    }

    /**
     * Same report as authOnline, but with bt "0", and parseStr logs the response with type 0.
     */
    protected void authOffline() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = new ContentValues();
                contentValues.put("fun", "update");
                contentValues.put("bizId", ConfigParam.getInstance(mActivity).GovBizId);
                contentValues.put("si", Utils.getDeviceId(mActivity));

                contentValues.put("bt", "0");
                if (isNameAuthentication && !mPi.equals("null")) {
                    contentValues.put("ct", 0);
                }else {
                    contentValues.put("ct", 2);
                }
                contentValues.put("di", Utils.getDeviceId(mActivity));
                if (mPi.equals("null")) {
                    Logger.LOGD("pi为null，已使用空字符串代替");
                    contentValues.put("pi", "");
                }else {
                    contentValues.put("pi", mPi);
                }

                Logger.LOGD("下线接口：" + contentValues.toString());
                String result = Utils.httpPost("https://authorization.sdkvendor.example:9090/wlc/addiction.php", contentValues);
                parseStr(result, 0);
            }
        }).start();
    }

    /**
     * Only logs. Code "11300" logs the decoded message with an online (1) or offline (0) label;
     * any other code logs a failure; a missing key or malformed JSON is caught and logged.
     */
    protected void parseStr(String rep, int loginTypeForTip) {
        Logger.LOGD(loginTypeForTip + " + 数据上传接口返回结果=" + rep);
        try {
            JSONObject repJson = new JSONObject(rep);
            if (repJson.getString("code").equals("11300")) {
                Logger.LOGD((loginTypeForTip == 1 ? "上线" : "下线") + " + " + ParseUnicodeToCh(repJson.getString("msg")), true);
            }else {
                Logger.LOGD(loginTypeForTip + " + 国家防沉迷系统上下线数据上传失败" + "code:" + repJson.getString("code") + "msg" + ParseUnicodeToCh(repJson.getString("msg")), true);
            }

        } catch (JSONException e) {
            Logger.LOGD(loginTypeForTip + " + rep error + 国家防沉迷系统上下线数据解析失败" + e.toString(), true);

        }
    }

    public String ParseUnicodeToCh(String str) {
        String regex = "(\\\\u(\\p{XDigit}{4}))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    /**
     * Shows a short toast on the UI thread, so it can be called from any thread.
     */
    public void Message(final String news) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, news, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An index missing from mProduct is reported as a failed purchase whose GameItem carries only
     * that index, and nothing is queued.
     */
    public final void purchase(String sIndex)
    {
        ConfigProducts.Item item = mProduct.getItem(sIndex);
        if (item == null) {
            Logger.LOGE("item error[item is null]" + sIndex);
            Const.GameItem gi = new Const.GameItem();
            gi.index = sIndex;
            mCallback.onPurchaseFailedCallBack(gi);
            return;
        }
        purchase(item);
    }

    /**
     * Overwrites the looked-up item's price and name before buying. The price must later parse as
     * a float, such as "6" or "6.00".
     */
    public final void purchase(String sIndex, String price, String name)
    {
        ConfigProducts.Item item = mProduct.getItem(sIndex);
        if (item == null) {
            purchase(sIndex);
            return;
        }
        item.sProductPrice = price;
        item.sProductName = name;
        purchase(item);
    }

    /**
     * Queues Login when not logged in and a name check when not authenticated, then the Purchase
     * itself, so the queue runs them in that order. setAction skips a state already waiting in the
     * queue, so a second purchase while one is still waiting is dropped.
     */
    public final void purchase(ConfigProducts.Item item)
    {
        if (mLoginState == LoginState.eNotLogin)
        {
            setAction(ActionState.Login, Const.LoginType.LOGIN_HUAWEI_OPTIONAL);
        }
        if (!isNameAuthentication) {
            setAction(ActionState.checkNameAuthen, null);
        }
        setAction(ActionState.Purchase,item);
    }

    /**
     * The base step only cancels the resume check timer. An override runs the store payment and
     * must end with excuteNextAction or clearNextAction.
     */
    protected void purchaseAction(final ConfigProducts.Item item)
    {
    	if (resumeCheckTimer != null) {
            resumeCheckTimer.cancel();
        }
    }

    /**
     * Saves an unconfirmed order so supplementPurchase() can query it later; the whole map is
     * written back after each change. Initialise must have loaded the map first.
     */
    protected void addRequestId(String requestId, String index) {
        CheckPayRequestIdmap.put(requestId, index);
        SharedPreferencesUtil.putHashMapData(UNCHECKPAYREQUESTID, CheckPayRequestIdmap);
    }

    protected void removeRequestId(String requestId) {
        CheckPayRequestIdmap.remove(requestId);
        SharedPreferencesUtil.putHashMapData(UNCHECKPAYREQUESTID, CheckPayRequestIdmap);
    }

    /**
     * Queries the server for every saved unconfirmed order. Before Initialise has run, it queues
     * Init and a SupplementPurchase retry instead.
     */
    public void supplementPurchase() {

        if (mCallback == null || mActivity == null) {
            Logger.LOGE("init fail. please check if not Initialise.", true);
            setAction(ActionState.Init,null);
            setAction(ActionState.SupplementPurchase,null);
            return;
        }

        if (!mIsSupplement) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.LOGE("start supplement!");
                    Map<String,String> tempMap = new HashMap<String,String>();
                    // Iterates over a copy, because removeRequestId changes the shared map from
                    // the UI thread while this loop is still running.
                    tempMap.putAll(CheckPayRequestIdmap);
                    Iterator<Map.Entry<String,String>> it = tempMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String,String> entry=it.next();
                        final String requid = entry.getKey();
                        Logger.LOGI("requid:" + requid, true);

                        ContentValues cv = new ContentValues();
                        String channel = Utils.getCurrentChannel(mActivity);
                        // The same random number goes into the rand field and into the signed
                        // string "requestId=<id>&<rand>", so each request carries a different
                        // signature.
                        String randNumber = String.valueOf(new SecureRandom().nextInt());


                        cv.put("userID", mUUid);
                        cv.put("requestId", requid);
                        cv.put("channel", channel);
                        cv.put("rand", randNumber);
                        String prKeyString = "requestId=" + requid + "&" + randNumber;
                        String url = mE2WSupplementUrl;

                        // The signature uses the configured supplement private key, and the SKU is
                        // sent as appid.
                        String enparam  = Utils.rsaSign(prKeyString,ConfigParam.getInstance(mActivity).E2WSupplementPirvateKey);
                        cv.put("sign", enparam);
                        cv.put("appid", ConfigParam.getInstance(mActivity).SKU);

                        String response = Utils.httpPost(url, cv);
                        Logger.LOGD("req-" + response);
                        final String goodsid = entry.getValue();

                        if (response != null && !response.isEmpty())
                        {
                            JSONTokener jsonTokener = new JSONTokener(response);
                            try {
                                JSONObject jsonobject = (JSONObject) jsonTokener.nextValue();
                                if (jsonobject != null)
                                {
                                    String msg;
                                    final int code = jsonobject.getInt("code");
                                    // Code 0 reports the order as delivered and drops it from
                                    // storage. Code 1 reports a failure and also drops it. Any
                                    // other code reports a failure but keeps the id for the next
                                    // query. An empty response, a parse error or a missing key
                                    // leaves the id stored and sends no callback.
                                    if (code == 0)
                                    {
                                        it.remove();
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Const.GameItem gi = new Const.GameItem();
                                                gi.index = goodsid;
                                                gi.cpOrderID = requid;
                                                mCallback.onSupplementPurchaseSuccessCallBack(gi);
                                                removeRequestId(requid);
                                            }
                                        });
                                    }else
                                    {
                                        if (code == 1)
                                        {
                                            msg = jsonobject.getString("msg");
                                            Logger.LOGI(code + "[" + msg + "]");
                                            it.remove();
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Const.GameItem gi = new Const.GameItem();
                                                    gi.index = goodsid;
                                                    gi.cpOrderID = requid;
                                                    mCallback.onSupplementPurchaseFailedCallBack(gi,code + "" , msg);
                                                    removeRequestId(requid);
                                                }
                                            });
                                        }else
                                        {
                                            msg = jsonobject.getString("msg");
                                            Logger.LOGD(code + "[" + msg + "]");
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Const.GameItem gi = new Const.GameItem();
                                                    gi.index = goodsid;
                                                    gi.cpOrderID = requid;
                                                    mCallback.onSupplementPurchaseFailedCallBack(gi,code + "" , msg);
                                                }
                                            });
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Logger.LOGE(e.toString(),true);
                            }
                        }
                    }
                }
            }).start();
        }else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "查询中，请稍候...", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Checks one order with the same signed request as supplementPurchase(). Code 0 reports
     * success, drops the saved id and advances the queue. Any other code, an empty response or a
     * parse error reports failure and clears the queue. These callbacks run on the UI thread.
     */
    protected void  supplementPurchase(final Const.GameItem purchaseitem)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                String channel = Utils.getCurrentChannel(mActivity);
                int randNumber = new SecureRandom().nextInt();

                cv.put("userID", mUUid);
                cv.put("requestId", purchaseitem.cpOrderID);
                cv.put("channel", channel);
                cv.put("rand", "" + randNumber);
                String prKeyString = "requestId=" + purchaseitem.cpOrderID + "&" + randNumber;
                String url = mE2WSupplementUrl;

                String enparam = Utils.rsaSign(prKeyString,ConfigParam.getInstance(mActivity).E2WSupplementPirvateKey);
                cv.put("sign", enparam);
                cv.put("appid", ConfigParam.getInstance(mActivity).SKU);

                String response = Utils.httpPost(url, cv);
                Logger.LOGD("req-" + response);
                Runnable failed = new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onPurchaseFailedCallBack(purchaseitem);
                        clearNextAction();
                    }
                };

                if (response != null && !response.isEmpty()) {
                    JSONTokener jsonTokener = new JSONTokener(response);
                    try {
                        JSONObject jsonobject = (JSONObject) jsonTokener.nextValue();
                        if (jsonobject != null) {
                            int code = jsonobject.getInt("code");
                            if (code == 0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallback.onPurchaseSuccessCallBack(purchaseitem);
                                        removeRequestId(purchaseitem.cpOrderID);
                                        excuteNextAction();
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(failed);
                            }
                        }
                    } catch (Exception e) {
                        Logger.LOGE("purchase supplement err-" + e.toString(), true);
                        mActivity.runOnUiThread(failed);
                    }
                } else {
                    mActivity.runOnUiThread(failed);
                }
            }
        }).start();
    }

    public void RedeemCode(String code)
    {
        RedeemCode(code, false);
    }

    /**
     * Reads the appid, token and URL from ConfigParam. This overload and RedeemCode(String) wait
     * for the post on the calling thread.
     */
    public void RedeemCode(String code, boolean multi)
    {
        ConfigParam param = ConfigParam.getInstance(mActivity);
        RedeemCode(code, multi, param.E2WExchangeAppid, param.E2WExchangeToken, param.E2WExchangeUrl);
    }

    /**
     * The sign is Utils.encryptionMD5 of the token followed by the code. Code "0" means msg holds
     * a reward array. With multi set and more than one entry, the whole array goes to a single
     * callback as a string. Otherwise each entry is parsed as an object and each key/value pair is
     * reported; for example, [{"gold":"100"}] gives onExchangeSuccessCallBack("gold", "100").
     * Other codes report code and msg, and a null response sends no callback.
     */
    private void RedeemCode(String code, boolean multi, String exchangeAppid, String exchangeToken, String exchangeUrl)
    {
        String prKeyString = exchangeToken + code;
        String enparam = Utils.encryptionMD5(prKeyString);

        ContentValues cv = new ContentValues();

        cv.put("appid", exchangeAppid);
        cv.put("sign", enparam);
        cv.put("cdkey", code);
        cv.put("channel", Utils.getCurrentChannel(mActivity));

        Logger.LOGD("RedeemCode-" + code + " sign-" + enparam);

        String response = Utils.httpPost(exchangeUrl, cv);
        if (response != null)
        {
            JSONTokener jsonTokener = new JSONTokener(response);
            try {
                JSONObject jsonobject = (JSONObject) jsonTokener.nextValue();

                String sCode = jsonobject.getString("code");
                if (sCode.equalsIgnoreCase("0"))
                {
                    // msg：奖励列表(json格式)
                    JSONArray msg = jsonobject.getJSONArray("msg");
                    int len =msg.length();
                    if (len > 1 && multi)
                    {
                        mCallback.onExchangeSuccessCallBack(msg.toString());
                    }else {
                        for (int i = 0; i < len; i++) {
                            String item = msg.getString(i);
                            JSONObject oneObject = new JSONObject(item);
                            Iterator it = oneObject.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = oneObject.getString(key);
                                // A value that is not an integer throws here and reaches the
                                // catch, which reports "-1001" even though earlier pairs were
                                // already reported.
                                int count = Integer.parseInt(value);
                                mCallback.onExchangeSuccessCallBack(key, value);
                            }
                        }
                    }
                }else
                {
                    // For a non-zero code, msg is read as a plain string, not as the reward array.
                    String msg = jsonobject.getString("msg");
                    mCallback.onExchangeFailedCallBack(sCode, msg);
                    Logger.LOGI("exchange errcode-" + sCode + msg);
                }

            } catch (Exception e) {
                // Parse errors, missing keys and entries that are not objects all end here with
                // code "-1001".
                Logger.LOGI("exchange err-" + e);
                mCallback.onExchangeFailedCallBack("-1001", "json err");
            }
        }
    }

    /**
     * Requires Initialise; it uses the configured exchange URL.
     */
    public void redeem() {
        if (mCallback == null || mActivity == null) {
            Logger.LOGE("init fail. please check if not Initialise.", true);
            return;
        }

        redeem(ConfigParam.getInstance(mActivity).E2WExchangeUrl);
    }

    public void redeem(String exchangeUrl) {
        if (mCallback == null || mActivity == null) {
            Logger.LOGE("init fail. please check if not Initialise.", true);
            return;
        }
        String exchangeAppid = ConfigParam.getInstance(mActivity).E2WExchangeAppid;
        String exchangeToken = ConfigParam.getInstance(mActivity).E2WExchangeToken;
        exchange(exchangeAppid, exchangeToken, exchangeUrl);
    }

    /**
     * Hands the parameters to mHandler case 3, which shows the code-entry dialog; the current
     * mCallback is captured in the message.
     */
    public void exchange(String exchangeAppid, String exchangeToken, String exchangeUrl)
    {
        if (mCallback == null || mActivity == null) {
            Logger.LOGE("init fail. please check if not Initialise.", true);
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 3;
        Const.ExchangeParam ep = new Const.ExchangeParam();
        ep.appid = exchangeAppid;
        ep.accesstoken = exchangeToken;
        ep.exchangeUrl = exchangeUrl;
        ep.callback = mCallback;
        msg.obj = ep;
        mHandler.sendMessage(msg);
    }

    /**
     * Posts a confirm dialog to the decor view. Confirming finishes the activity and kills the
     * process; cancelling only closes the dialog.
     */
    public void exitGame() {
        if (mCallback == null || mActivity == null) {
            Logger.LOGE("init fail. please check if not Initialise.", true);
            return;
        }
        mActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("确认退出吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Confirming finishes every activity in the list before killing the process, and a null list
     * shows no dialog. mActivity must already be set by Initialise.
     */
    public void exitGame(final ArrayList<Activity> allActivities) {
        if(null != allActivities) {
            mActivity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage("确认退出吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int len = allActivities.size();
                            for (int i = 0; i < len; i++) {
                                allActivities.get(i).finish();
                            }
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Builds an order id from a 17-digit local timestamp running from year to milliseconds,
     * followed by a random number from 10000 to 19999. The result is always five extra digits
     * after the timestamp.
     */
    protected String getOutTradeNoIn() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        SecureRandom r = new SecureRandom();
        key = key + (r.nextInt(10000) + 10000);
        return key;
    }

    /**
     * Negative values are not 0 and are below 8, so they map to 1; values of 18 and above map to
     * 4.
     */
    protected void SetUserType(int uType)
    {
        //userType: 0 -> 0, <8 -> 1, 8..15 -> 2, 16 or 17 -> 3, otherwise 4
        if (uType == 0) {
            userType = 0;
        } else if (uType < 8) {
            userType = 1;
        } else if (uType >= 8 && uType < 16) {
            userType = 2;
        } else if (uType == 16 || uType == 17) {
            userType = 3;
        } else {
            userType = 4;
        }
    }

    /**
     * The action that is running. Empty means idle, and only then does setAction start work
     * itself.
     */
    private ActionState mAction = ActionState.empty ;
    /**
     * Pending actions in FIFO order. It holds at most one entry per state, since setAction skips a
     * state that is already waiting.
     */
    private Queue<ActionItem> mActionQueue = new LinkedList<>();

    protected ActionState getCurrentstate()
    {
        return mAction;
    }
    protected void setCurrentstate(ActionState state)
    {
        mAction = state;
    }

    /**
     * Empty is ignored. With nothing running and nothing waiting, the action runs at once on the
     * caller's thread. Otherwise it is queued unless the same state is already waiting, whatever
     * its data. That check does not look at the running action, so the state that is running can
     * be queued again.
     */
    protected void setAction(ActionState state,Object data)
    {
        Logger.LOGD("setAction-" + state + "-current action-" + mAction + "--" + Log.getStackTraceString(new Throwable()));
        if (state == ActionState.empty)
        {
            return;
        }else if (mAction == ActionState.empty && mActionQueue.size() == 0)
        {
            excuteAction(new ActionItem(state, data));
            return;
        }

        boolean exists = false;
        for (ActionItem item : mActionQueue)
        {
            if (item.mState == state)
            {
                exists = true;
                break;
            }
        }
        if (!exists)
        {
            mActionQueue.offer(new ActionItem(state,data));
            if (mAction == ActionState.empty)
            {
                excuteNextAction();
            }
        }
    }

    /**
     * Finishes the current action and starts the next one. Leaving a name check logs the user into
     * the anti-addiction kit with mUUid and userType, and leaving a purchase cancels the resume
     * check. mAction is reset before the poll, so the next item starts from the idle state.
     */
    protected void excuteNextAction()
    {
        Logger.LOGD("excuteNextAction-" + mAction + "--" + Log.getStackTraceString(new Throwable()));
        if (mAction == ActionState.checkNameAuthen)
        {
            AntiAddictionKit.login(mUUid, userType);
        }
        if (mAction == ActionState.Purchase)
        {
            closeCheckpurchaseTimer();
        }

        mAction = ActionState.empty;
        if (mActionQueue.size() > 0)
        {
            excuteAction(mActionQueue.poll());
        }
    }

    /**
     * Aborts the current action and every waiting one. Leaving a name check logs out of the kit.
     * Each waiting license, login and purchase gets its failure callback, and a waiting
     * SupplementPurchase is run directly instead of dropped. The queue is replaced only after the
     * loop.
     */
    protected void clearNextAction()
    {
        Logger.LOGD("clearNextAction-" + mAction + "--" + Log.getStackTraceString(new Throwable()));

        if (mAction == ActionState.checkNameAuthen)
        {
            AntiAddictionKit.logout();
        }
        if (mAction == ActionState.Purchase)
        {
            closeCheckpurchaseTimer();
        }
        mAction = ActionState.empty;

        for (ActionItem item : mActionQueue)
        {
            Logger.LOGD("clearAction-" + item.mState);
            switch (item.mState) {
                case CheckLience:
                    mCallback.onLicenseFailed();
                    break;
                case Login:
                    mCallback.onLoginFailedCallBack();
                    break;
                case Purchase: {
                    // The queued data must be a ConfigProducts.Item, as purchase(item) stores it.
                    ConfigProducts.Item purchaseItem = (ConfigProducts.Item) item.mParamdata;
                    Const.GameItem gi = new Const.GameItem();
                    gi.index = purchaseItem.sProductIndex;
                    mCallback.onPurchaseFailedCallBack(gi);
                }
                break;
                case SupplementPurchase:
                    supplementPurchase();
                    break;
                default:
                    break;
            }

        }
        mActionQueue = new LinkedList<>();
    }

    /**
     * Sets mAction before dispatching, so anything the step calls sees it as running. Exchange has
     * no case of its own and falls to default, which advances straight away.
     */
    private void excuteAction(ActionItem item)
    {
        if (mAction == item.mState) {
            return;
        }
        mAction = item.mState;

        switch (mAction) {
            case empty:
                break;
            case PricacyPllicy:
                PricacyPllicy();
                break;
            case PermissionRequest:
                PermissionRequest();
                break;
            case CheckPermission:
                CheckPermission((Boolean) item.mParamdata);
                break;
            case Init:
                InitSDK();
                break;

            case CheckLience:
                checkLienceAction();
                break;
            case Login:
                loginAction((Const.LoginType)item.mParamdata);
                break;
            case Logout:
                logoutAction();
                break;
            case Purchase:
                // userType 4 goes straight to the store step. Other types first build
                // mPurchaseItem with a new order id and ask the kit for a pay-limit check in
                // cents; for example, a price of "6.5" becomes 650. The answer arrives in
                // protectCallBack as code 1020 or 1025.
                if (userType == 4) {
                    purchaseAction((ConfigProducts.Item) item.mParamdata);
                }else {
                    tmpPurchaseItem = (ConfigProducts.Item) item.mParamdata;
                    mPurchaseItem = new Const.GameItem();
                    mPurchaseItem.cpOrderID = getOutTradeNoIn();
                    mPurchaseItem.index = tmpPurchaseItem.sProductIndex;
                    mPurchaseItem.name = tmpPurchaseItem.sProductName;
                    mPurchaseItem.price = Float.parseFloat(tmpPurchaseItem.sProductPrice);
                    AntiAddictionKit.checkPayLimit(Math.round(mPurchaseItem.price * 100));
                }

                break;
            case SupplementPurchase:
                supplementPurchase();
                break;
            case checkNameAuthen:
                // A name check without a logged-in user aborts the whole queue. mAction is reset
                // first so clearNextAction does not treat this as a running name check and log out
                // of the kit.
                if (mLoginState == LoginState.eNotLogin) {
                    mAction = ActionState.empty;
                    clearNextAction();
                }else {
                    nameAuthenticationAction();
                }
                break;
            default:
                excuteNextAction();
        }
    }

    /**
     * Pairs a queued state with its argument: a LoginType for Login, a Boolean for
     * CheckPermission, a ConfigProducts.Item for Purchase, and null for the others.
     */
    private class ActionItem {
        public ActionState mState;
        public Object mParamdata;
        public ActionItem(ActionState state, Object data)
        {
            mState = state;
            mParamdata = data;
        }
    }

    /**
     * Steps the queue can run. empty marks the idle state and setAction never queues it.
     */
    protected enum ActionState
    {
        empty,
        PricacyPllicy,
        PermissionRequest,
        CheckPermission,
        Init,
        CheckLience,
        Login,
        Logout,
        Purchase,
        Exchange,
        SupplementPurchase,
        checkNameAuthen
    }

    /**
     * Cancels the pending five-second purchase check; excuteNextAction and clearNextAction call it
     * when a Purchase action ends.
     */
    protected void closeCheckpurchaseTimer() {
        if (resumeCheckTimer != null) {
            resumeCheckTimer.cancel();
        }
    }

    /**
     * The base answer is false; a subclass may override it.
     */
    public boolean IsTencentChannel() {
        return false;
    }
}
