/*
 * Tests the WeChat payment flow from Unity's purchase call through to the result message sent back
 * to Unity. It also covers the per-age pay limits, one purchase waiting behind another, and the
 * supplement checks for orders that end without a WeChat answer. Each test answers the real-name
 * check with an age, then calls purchaseProduct. It reads the PayReq that was handed to
 * WXAPIFactory and plays WeChat's answer by building WXPayEntryActivity from the intent the SDK
 * started. Three shared stores hold the state: pending request ids in shared preferences, the
 * wrapper's current item read by reflection, and SupplementService's paid, closed and answer
 * records.
 */
package com.mellevex.unitygame;

import android.content.Intent;
import android.util.Base64;

import com.mellevex.GameHarness;
import com.mellevex.east2westsdk.BaseWrapper;
import com.mellevex.east2westsdk.ConfigParam;
import com.mellevex.east2westsdk.ConfigParamE2W;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Utils;
import com.mellevex.east2westsdk.Wrapper;
import com.mellevex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;

import standin.StandInServer;
import standin.SupplementService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * This is the message every relaunch has to wait for before it can answer the real-name check.
     */
    private static final String LOGIN = "InteractiveManager.LoginSucess(" + GameHarness.DEVICE_ID + ")";

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        // sentRequests is static, so it is cleared here to keep its size and last entry limited to
        // this test.
        WXAPIFactory.sentRequests.clear();
    }

    @Test
    public void adultPurchaseReachesWeChatAndEndsUnpaid() throws Exception {
        MainActivity activity = start("30").get();
        activity.purchaseProduct("2");
        GameHarness.idle();
        PayReq req = lastPay();
        Const.GameItem order = order();
        assertEquals("2", order.index);
        // Product "2" costs 30 yuan, which a 30-year-old may pay in a single payment.
        assertEquals(30f, order.price, 0);
        // The cpOrderID doubles as WeChat's prepayId, which is what ties a later WeChat answer
        // back to the order.
        assertEquals(order.cpOrderID, req.prepayId);
        assertTrue("kept until it ends", kept().contains(req.prepayId));
        ConfigParamE2W param = ConfigParamE2W.getInstance(activity);
        assertEquals(param.E2WAppid, req.appId);
        assertEquals(param.E2WMchId, req.partnerId);
        // The string rebuilds the WeChat app-pay sign: the fields in key order, then the API key,
        // hashed with MD5 and uppercased.
        String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid="
                + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + param.E2WApiKey;
        assertEquals(Utils.encryptionMD5(content).toUpperCase(), req.sign);

        // No pay result is set before WeChat answers, and the order ends as a failure that is no
        // longer kept.
        weChatAnswers(activity);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.purchaseFail(2)"));
        assertFalse(kept().contains(req.prepayId));
    }

    @Test
    public void purchaseOverloadsEndAsWeChatAnswersAndUnknownIndexFails() throws Exception {
        MainActivity activity = start("30").get();
        // An index that is not in the product list fails at once, and nothing is sent to WeChat.
        activity.purchaseProduct("99");
        GameHarness.idle();
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseFail(99)"));
        Wrapper.getInstance().purchase("98", "6", "未知商品");
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseFail(98)"));
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.setNextPayResult(-1);
        // The three-argument overload takes its price from the caller, so here the order is 0.01
        // yuan.
        activity.purchaseProduct("3", "解锁全部内容", "0.01");
        GameHarness.idle();
        assertEquals(0.01f, order().price, 0);
        // setNextPayResult(-1) makes this WeChat answer a failure.
        weChatAnswers(activity);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseFail(3)"));

        WXAPIFactory.setNextPayResult(0);
        // Both the seven-argument overload and a result of 0 end in success, and the order is no
        // longer kept after it is paid.
        activity.purchaseProduct("1", "解锁新城市", "6", "", "com.mellevex.minimetro.city", "ss_city", "xm_city");
        GameHarness.idle();
        weChatAnswers(activity);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseSucess(1)"));
        assertFalse(kept().contains(lastPay().prepayId));
        // a paid one-argument purchase reports its own index, not the one bought before
        WXAPIFactory.setNextPayResult(0);
        activity.purchaseProduct("2");
        GameHarness.idle();
        weChatAnswers(activity);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseSucess(2)"));
        activity.purchaseSucessUnity();
        String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        // purchaseSucessUnity reports the last paid item as JSON, and its order id starts with the
        // product index.
        assertTrue(last, last.startsWith("InteractiveManager.puchaseSucess({\"productID\":\"2\",\"productOrderID\":\"2"));
    }

    @Test
    public void aSecondPurchaseWaitsForTheFirstThenRuns() throws Exception {
        MainActivity activity = start("30").get();
        WXAPIFactory.setNextPayResult(0);
        activity.purchaseProduct("1");
        // The second call is queued behind the first, so only one PayReq goes out until WeChat
        // answers the first.
        activity.purchaseProduct("2");
        GameHarness.idle();
        assertEquals(1, WXAPIFactory.sentRequests.size());
        WXAPIFactory.setNextPayResult(0);
        weChatAnswers(activity);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseSucess(1)"));
        // Once the first purchase ends, the queued purchase of "2" is sent on its own.
        assertEquals(2, WXAPIFactory.sentRequests.size());
        assertEquals("2", order().index);
        weChatAnswers(activity);
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseSucess(2)"));
    }

    @Test
    public void payLimitsByAgeGroup() throws Exception {
        // 10 years: up to 50 yuan a payment
        MainActivity activity = start("10").get();
        activity.purchaseProduct("3");
        GameHarness.idle();
        // Product "3" is over a 10-year-old's limit of 50 yuan, so it fails before any PayReq is
        // built.
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseFail(3)"));
        assertTrue("no PayReq above the limit", WXAPIFactory.sentRequests.isEmpty());
        activity.purchaseProduct("1");
        GameHarness.idle();
        assertEquals(1, WXAPIFactory.sentRequests.size());
        // 16 years: up to 100 yuan; under 8: nothing
        relaunch("16").purchaseProduct("3");
        GameHarness.idle();
        assertEquals(2, WXAPIFactory.sentRequests.size());
        relaunch("5").purchaseProduct("1");
        GameHarness.idle();
        // Under 8 every purchase fails, even product "1", which a 10-year-old could pay.
        assertTrue(UnityPlayer.messages.contains("InteractiveManager.PurchaseFail(1)"));
        assertEquals(2, WXAPIFactory.sentRequests.size());
    }

    @Test
    public void orderPaidWhileTheGameWasAwayIsDeliveredOnNextLogin() throws Exception {
        // The order is left without any WeChat answer, so it stays in the kept list.
        start("30").get().purchaseProduct("2");
        GameHarness.idle();
        String order = lastPay().prepayId;
        // WeChat never comes back: the game is closed, then the order is paid
        SupplementService.markPaid(order);
        // The supplement check runs at login, and this time it finds the order paid and delivers
        // it as DealItemCallBack.
        MainActivity activity = relaunch("30");
        activity.Login();
        GameHarness.awaitMessage("InteractiveManager.DealItemCallBack(2)");
        assertFalse(kept().contains(order));
    }

    @Test
    public void resumeDuringPurchaseChecksItAfterFiveSeconds() throws Exception {
        ActivityController<MainActivity> controller = start("30");
        controller.get().purchaseProduct("1", "解锁新城市", "6", "", "com.mellevex.minimetro.city", "ss_city", "xm_city");
        GameHarness.idle();
        String order = lastPay().prepayId;
        SupplementService.markPaid(order);
        // A resume while a purchase is open starts the supplement check for that order instead of
        // waiting for WeChat.
        controller.pause().resume();
        GameHarness.awaitMessage("InteractiveManager.PurchaseSucess(1)");
        assertFalse(kept().contains(order));
        // the check gets no answer: the purchase fails, is kept for later, and the next one runs
        controller.get().purchaseProduct("2");
        GameHarness.idle();
        order = lastPay().prepayId;
        StandInServer.stop();
        try {
            controller.pause().resume();
            // When the check gets no answer the purchase fails, but the order stays kept so that a
            // later login can settle it.
            GameHarness.awaitMessage("InteractiveManager.PurchaseFail(2)");
        } finally {
            StandInServer.start();
        }
        assertTrue(kept().contains(order));
        // The pending purchase is over, so a new one can become the current item right away.
        controller.get().purchaseProduct("3");
        GameHarness.idle();
        assertEquals("3", order().index);
    }

    @Test
    public void reDeliveryChecksTheSignAndKeepsUnpaidOrders() throws Exception {
        MainActivity activity = start("30").get();
        activity.purchaseProduct("3");
        GameHarness.idle();
        String order = lastPay().prepayId;
        // not known to the server: unpaid, kept
        activity.Login();
        // SupplementService records each answer it gives as the order id plus a code; this order
        // was unknown to it.
        awaitAnswer(order + " 2");
        assertTrue(kept().contains(order));
        // closed, but asked with a sign of another key: refused, kept
        SupplementService.markClosed(order);
        ConfigParam settings = ConfigParam.getInstance(activity);
        String key = settings.E2WSupplementPirvateKey;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A fresh 1024-bit RSA key replaces the configured one, so the login's supplement request
        // is signed with a key the server does not accept.
        settings.E2WSupplementPirvateKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        try {
            activity.Login();
            awaitAnswer(order + " 3");
        } finally {
            // The real key is put back in finally, so the next Login signs correctly even if the
            // await above throws.
            settings.E2WSupplementPirvateKey = key;
        }
        assertTrue(kept().contains(order));
        // closed, rightly signed: dropped, nothing delivered
        activity.Login();
        // A closed order is only dropped once a correctly signed check confirms it, and it is
        // never delivered.
        GameHarness.await("order dropped", () -> !kept().contains(order));
        assertFalse(UnityPlayer.messages.toString().contains("DealItemCallBack"));
    }

    /** Launches the game, plays consent to login and answers the real-name check with the age. */
    private static ActivityController<MainActivity> start(String age) throws Exception {
        // launchAndLogin gives the controller itself, so that tests can drive later lifecycle
        // steps.
        ActivityController<MainActivity> controller = GameHarness.launchAndLogin();
        answerRealName(controller.get(), age);
        return controller;
    }

    /** The next start of the game (consent and permissions are kept). */
    private static MainActivity relaunch(String age) throws Exception {
        // reset plus a new launch mirrors restarting the game; the kept consent and permissions
        // lead straight to login.
        GameHarness.reset();
        MainActivity activity = GameHarness.launch().get();
        GameHarness.awaitMessage(LOGIN);
        answerRealName(activity, age);
        return activity;
    }

    private static void answerRealName(MainActivity activity, String age) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent mirrors RealNameActivity's result: "true" marks the player verified, and
        // userAge sets the pay limit.
        Intent data = new Intent().putExtra("message", "true").putExtra("userAge", age).putExtra("UserPID", "pi-" + age);
        shadowOf(activity).receiveResult(asked, 1, data);
        GameHarness.idle();
    }

    /** WeChat comes back: the pay result it started WXPayEntryActivity with reaches the game. */
    private static void weChatAnswers(MainActivity activity) {
        Intent next;
        // Skips any other started intents until it finds the one for WXPayEntryActivity; one must
        // have been started.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!next.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        // setup() runs the activity's create, start and resume, so the pay result is handled just
        // as on a real return from WeChat.
        Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
        GameHarness.idle();
    }

    private static PayReq lastPay() {
        return (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
    }

    private static Const.GameItem order() throws Exception {
        // The current purchase lives in the private mPurchaseItem field of BaseWrapper, which the
        // Wrapper singleton inherits, so reflection is the only way to read it.
        Field field = BaseWrapper.class.getDeclaredField("mPurchaseItem");
        field.setAccessible(true);
        return (Const.GameItem) field.get(Wrapper.getInstance());
    }

    /** The orders the SDK keeps until they end (request id -> product index). */
    private static String kept() {
        // The whole stored string is returned, so contains() checks whether a given request id is
        // in it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pay_request_ids", 0)
                .getString("UN_CHECK_PAY_REQUEST_IDS", "");
    }

    private static void awaitAnswer(String answer) throws Exception {
        // Polls until SupplementService has recorded exactly this answer.
        GameHarness.await(answer, () -> SupplementService.answers.contains(answer));
    }
}
