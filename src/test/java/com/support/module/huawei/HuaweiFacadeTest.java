/*
 * Drives the module end to end under Robolectric the way the SDK core does. setUp resets the
 * singleton and the shared IapClient, account and AGConnect state. start loads the config and
 * calls the lifecycle methods, and each test then performs logins or payments and answers the
 * screens the module opens through onActivityResult. Listener calls are recorded as strings in
 * calls, so assertions compare plain text. Purchases are signed with a key pair whose public half
 * is given to the module as pay_pub_key, so each test chooses whether a signature check passes.
 */
package com.support.module.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.sdk.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HuaweiFacadeTest {
    /**
     * Static and generated only while null, so all tests in one run share a single key pair.
     */
    private static KeyPair keys;
    private final HuaweiFacade facade = HuaweiFacade.Instance();
    /**
     * Each recorded listener call in call order, as name[args], e.g. onPaymentFail[99].
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton and the stand-ins keep state between tests: start each test afresh.
        Constructor<HuaweiFacade> constructor = HuaweiFacade.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        HuaweiFacade fresh = constructor.newInstance();
        // Copies every instance field of a freshly constructed object into the singleton. This
        // gives it constructor-time state without replacing the instance Instance() returns;
        // static fields are left as they are.
        for (Field field : HuaweiFacade.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(facade, field.get(fresh));
            }
        }
        AccountAuthManager.signedIn = null;
        HuaweiIdAuthManager.signedIn = null;
        AGConnectAuth.getInstance().signOut();
        IapClient.CATALOGUE.clear();
        IapClient.OWNED.clear();
        AndroidSdk.setAcceptPurchases(false);
        if (keys == null) {
            keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.setActivity(activity);
        // Only gold_100 is in the catalogue, so fee 2 (gem_10) has no store product; several tests
        // rely on this.
        IapClient.CATALOGUE.add(new ProductInfo("gold_100", "CNY", "¥6.00", 6000000));
    }

    private <T> T recording(Class<T> type) {
        // The proxy returns null for every method, which suits void listener callbacks.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args));
            return null;
        }));
    }

    /** Starts the module as the SDK core does, with extra top-level SdkConfig entries. */
    private void start(String sdkExtra) throws Exception {
        // Fees map pay ids to products: id 1 is gold_100 with full details and id 2 is gem_10.
        // sdkExtra is spliced in as raw JSON text after appId, so it must be empty or begin with a
        // comma, e.g. ",\"intouch\":true".
        SdkConfig.load(new JSONObject("{\"appId\":\"app1\"" + sdkExtra + ",\"payment\":{\"fees\":{"
                + "\"1\":{\"productId\":\"gold_100\",\"price_amount\":6,\"currency\":\"CNY\",\"price\":\"¥6.00\",\"title\":\"100 gold\",\"usd\":\"0.99\"},"
                + "\"2\":{\"productId\":\"gem_10\",\"price_amount\":30,\"currency\":\"CNY\"}}}}"));
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        builder.paymentResultListener = recording(PaymentResultListener.class);
        // pay_pub_key is the Base64 X.509 public key of the shared pair, so data signed by sign()
        // verifies and anything else fails.
        facade.onCreate(activity, new JSONObject("{\"cpid\":\"cp1\",\"appid\":\"app1\",\"pay_pub_key\":\""
                + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP) + "\"}"), builder);
        facade.sdkInitialized(activity.getApplication());
        facade.onResume(activity);
        // Runs all main-looper work due now, so whatever the lifecycle calls posted finishes
        // before the test continues.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** Answers the screen the module opened; returns its request code. */
    private int answer(int resultCode, Intent data) {
        // A screen must have been opened; taking it removes it, so each screen is answered at most
        // once.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        facade.onActivityResult(screen.requestCode, resultCode, data);
        idle();
        return screen.requestCode;
    }

    private Intent account() {
        // Extras a successful sign-in result carries: an open id, a display name and an ID token.
        return new Intent().putExtra("openId", "open-1").putExtra("displayName", "Alice").putExtra("idToken", "x.y.z");
    }

    private Set<String> pendingRequests() {
        // Pending payment requests are the keys of the pay_request_ids preferences, one per
        // unanswered pay.
        return activity.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).getAll().keySet();
    }

    /** Purchase data as the store signs it, with the module's developer payload. */
    private String purchase(int billId, String reqId, String payload, int state) throws Exception {
        // developerPayload is a JSON string nested inside the JSON purchase data. putOpt leaves
        // payload out when it is null, and state becomes purchaseState.
        JSONObject developerPayload = new JSONObject().put("billId", billId).put("reqId", reqId).putOpt("payload", payload);
        return new JSONObject().put("productId", "gold_100").put("orderId", "order-" + billId).put("purchaseToken", "token-" + billId)
                .put("purchaseState", state).put("developerPayload", developerPayload.toString()).toString();
    }

    /**
     * Uses the algorithm and encoding CipherUtil.doCheck verifies: SHA256WithRSA over the UTF-8
     * bytes, then Base64 without line wraps.
     */
    private String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private void own(String data, String signature) {
        // OWNED maps purchase data to its signature. Tests expect an entry to disappear once the
        // module consumes it.
        IapClient.OWNED.put(data, signature);
    }

    @Test
    public void startUpShowsTheBuoyAndPauseHidesIt() throws Exception {
        start("");
        // start must have shown the buoy before any other Buoy log line.
        assertTrue(logs("Buoy").startsWith("showFloatWindow\n"));
        facade.onPause(activity);
        assertTrue(logs("Buoy").endsWith("hideFloatWindow\n"));
    }

    @Test
    public void productPricesComeFromTheStoreAndTheFees() throws Exception {
        start("");
        JSONObject gold = facade.getPaymentData(1);
        assertEquals(6.0, gold.getDouble("price_amount"), 0.0001);
        assertEquals("0.99", gold.getString("usd"));
        assertEquals("CNY", gold.getString("currency"));
        // Fee 2 names a product the catalogue lacks, so it has no payment data and the list holds
        // only fee 1.
        assertNull(facade.getPaymentData(2));
        assertEquals(1, facade.getPaymentDatas().length());
    }

    @Test
    public void huaweiIdLoginSignsInToAgConnect() throws Exception {
        start("");
        UserCenterListener listener = recording(UserCenterListener.class);
        facade.login(null, listener);
        idle();
        // 9901 is the sign-in screen's request code on this path. The listener and me() report the
        // AGConnect user's uid, not the open id from the extras.
        assertEquals(9901, answer(Activity.RESULT_OK, account()));
        String uid = AGConnectAuth.getInstance().getCurrentUser().getUid();
        assertEquals(Collections.singletonList("onLoginSuccess[huawei, " + uid + "]"), calls);
        assertTrue(facade.isLogin());
        assertEquals(uid, facade.me().getString("openid"));
        assertEquals("Alice", facade.me().getString("name"));

        // A second login with the AGConnect user still signed in succeeds at once.
        facade.login(null, listener);
        // No screen is opened: the AGConnect session still signed in is enough.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("onLoginSuccess[huawei, " + uid + "]", calls.get(1));
    }

    @Test
    public void huaweiIdLoginWithNoResultReportsNothing() throws Exception {
        start("");
        facade.login(null, recording(UserCenterListener.class));
        idle();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), calls);
        assertFalse(facade.isLogin());
    }

    @Test
    public void accountLoginFallsBackToTheSignInScreen() throws Exception {
        start(",\"intouch\":true,\"intouch_clientId\":\"client-1\"");
        facade.login(null, recording(UserCenterListener.class));
        idle();
        // With intouch on, login first tries silently and reports 2002, then the sign-in screen
        // opens under request 1002, so the listener hears a failure before the later success.
        assertEquals(Collections.singletonList("onLoginFailed[2002: sign-in required]"), calls);
        assertEquals(1002, answer(Activity.RESULT_OK, account()));
        assertEquals("onLoginSuccess[huawei, open-1]", calls.get(1));
        assertEquals("client-1", Constant.CLIENT_ID);
        assertTrue(facade.isLogin());
        // Offline, the silent sign-in still gives the account, but the player lookup fails.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        facade.login(null, recording(UserCenterListener.class));
        idle();
        assertEquals("onLoginFailed[7002: network error]", calls.get(2));
        assertFalse(facade.isLogin());
    }

    @Test
    public void accountLoginWithAClosedScreenFails() throws Exception {
        start(",\"intouch\":true");
        facade.login(null, recording(UserCenterListener.class));
        idle();
        answer(Activity.RESULT_CANCELED, null);
        // Index 1 because the silent attempt already reported its failure at index 0.
        assertEquals("onLoginFailed[2012: sign-in cancelled]", calls.get(1));
        assertFalse(facade.isLogin());
    }

    @Test
    public void logoutSignsOutOfAgConnect() throws Exception {
        start("");
        facade.login(null, recording(UserCenterListener.class));
        idle();
        answer(Activity.RESULT_OK, account());
        facade.logout();
        assertFalse(facade.isLogin());
        assertNull(AGConnectAuth.getInstance().getCurrentUser());
    }

    @Test
    public void closedPaymentScreenCancelsThePayment() throws Exception {
        start("");
        // pay returns -1 at once and the outcome arrives later through the listener. The request
        // id is stored before the screen answers and removed when it is cancelled.
        assertEquals(-1, facade.pay(1, "gold"));
        idle();
        assertEquals(1, pendingRequests().size());
        assertEquals(4002, answer(Activity.RESULT_CANCELED, new Intent()));
        assertEquals(Collections.singletonList("onPaymentCanceled[1]"), calls);
        assertTrue(pendingRequests().isEmpty());
    }

    @Test
    public void paidPurchaseSendsTheOrderAndIsConsumed() throws Exception {
        start(",\"new_pay_callback\":true");
        // new_pay_callback selects the callback whose last argument is the order JSON.
        AndroidSdk.setAcceptPurchases(true);
        facade.pay(1, "gold");
        idle();
        // Keys carry a two-character prefix before the request id. The purchase data carries the
        // same reqId, which the order then reports as its receipt.
        String reqId = pendingRequests().iterator().next().substring(2);
        String data = purchase(1, reqId, "gold", 0);
        own(data, sign(data));
        answer(Activity.RESULT_OK, new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", sign(data)));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onPaymentSuccessWithPayloadAndOrderInfo[1, gold, "));
        // The order JSON is cut from the first brace to just before the closing bracket that
        // Arrays.toString adds.
        JSONObject order = new JSONObject(calls.get(0).substring(calls.get(0).indexOf('{'), calls.get(0).length() - 1));
        assertEquals(1, order.getInt("payId"));
        assertEquals("gold", order.getString("payload"));
        assertEquals(reqId, order.getString("receipt"));
        assertEquals("order-1", order.getString("platformOrderNum"));
        assertEquals(6.0, order.getDouble("price_amount"), 0.0001);
        assertEquals("100 gold", order.getString("name"));
        // Both the owned purchase and the pending request are gone after delivery.
        assertTrue(IapClient.OWNED.isEmpty());
        assertTrue(pendingRequests().isEmpty());
    }

    @Test
    public void queryRestoresOwnedPurchasesWithTheirOwnBillId() throws Exception {
        start("");
        AndroidSdk.setAcceptPurchases(true);
        // billId 2 and reqId r_7 come from no pay call here, so the delivered pay id and payload
        // come from the purchase's own developer payload.
        String data = purchase(2, "r_7", "gems", 0);
        own(data, sign(data));
        facade.query(0);
        idle();
        assertEquals(Collections.singletonList("onPaymentSuccessWithPayload[2, gems]"), calls);
        assertTrue(IapClient.OWNED.isEmpty());

        // With "nopayload", the plain callback.
        start(",\"nopayload\":true");
        own(data, sign(data));
        facade.query(0);
        idle();
        assertEquals("onPaymentSuccess[2]", calls.get(1));
    }

    @Test
    public void deliveryFailsOnBadSignatureStateOrVerification() throws Exception {
        start("");
        String good = purchase(1, "r_1", null, 0);
        String pending = purchase(2, "r_2", null, 1);
        // The signature covers the data plus a trailing space, so the check fails and the purchase
        // stays owned.
        own(good, sign(good + " "));
        facade.query(0);
        idle();
        assertEquals(1, IapClient.OWNED.size());
        IapClient.OWNED.clear();
        // Correctly signed but with purchaseState 1: also reported as failed and left owned.
        own(pending, sign(pending));
        facade.query(0);
        idle();
        assertEquals(1, IapClient.OWNED.size());
        IapClient.OWNED.clear();
        // Signature and state both pass here, yet with AndroidSdk.setAcceptPurchases still false
        // from setUp the purchase ends in onPaymentFail[1], and errorCode 9000 is logged under tag
        // pay.
        own(good, sign(good));
        facade.query(0);
        idle();
        assertEquals(Arrays.asList("onPaymentFail[1]", "onPaymentFail[2]", "onPaymentFail[1]"), calls);
        assertTrue(logs("pay").contains("errorCode = 9000"));
    }

    @Test
    public void payErrorPaths() throws Exception {
        start("");
        // Pay id 99 has no fee, so it fails at once with no screen opened.
        facade.pay(99);
        assertEquals("onPaymentFail[99]", calls.get(0));

        facade.pay(1);
        idle();
        // A RESULT_OK answer without data is reported as a failure.
        answer(Activity.RESULT_OK, null);
        assertEquals("onPaymentFail[1]", calls.get(1));

        // The first pay(1) is left unanswered, and pay(2) is reported cancelled at once, before
        // any idle.
        facade.pay(1);
        facade.pay(2);
        assertEquals("onPaymentCanceled[2]", calls.get(2));

        // The product is already owned: the owned purchase is delivered instead.
        AndroidSdk.setAcceptPurchases(true);
        String data = purchase(1, "r_old", "old", 0);
        own(data, sign(data));
        // Bill 1 with payload old is delivered from the owned purchase, which is then consumed.
        facade.pay(1);
        idle();
        assertEquals("onPaymentSuccessWithPayload[1, old]", calls.get(3));
        assertTrue(IapClient.OWNED.isEmpty());
    }

    @Test
    public void trackSendsTheEventWithItsParams() throws Exception {
        start("");
        facade.track("level_up", Collections.<String, Object>singletonMap("level", 3));
        // Events reach the HiAnalytics log as "event <name> key=value".
        assertTrue(logs("HiAnalytics").contains("event level_up level=3"));
    }

    @Test
    public void checkUpdateAsksTheStore() throws Exception {
        start("");
        ShadowLog.clear();
        facade.checkUpdate(activity);
        idle();
        assertEquals("checkAppUpdate: no update\n", logs("JOS"));
    }

    @Test
    public void quitDialogNegativeButtonDismisses() throws Exception {
        start("");
        facade.onQuit();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared with the exact expected text.
        assertEquals("退出", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hidefloatHidesTheBuoy() throws Exception {
        start("");
        facade.hidefloat();
        assertTrue(logs("Buoy").endsWith("hideFloatWindow\n"));
    }

    @Test
    public void savePlayerInfoReachesTheGameService() throws Exception {
        start("");
        facade.savePlayerInfo("s1", "10", "mage", "guild");
        // The four arguments reach the HuaweiGame log in order as area, rank, role and sociaty.
        assertEquals("savePlayerInfo area=s1, rank=10, role=mage, sociaty=guild\n", logs("HuaweiGame"));
    }

    @Test
    public void getConfigReturnsTheModuleConfig() throws Exception {
        start("");
        assertEquals("cp1", facade.getConfig().getString("cpid"));
    }
}
