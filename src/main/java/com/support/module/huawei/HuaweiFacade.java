/*
 * Connects the host game SDK's facade contract to the HMS and AGConnect libraries for sign-in,
 * in-app purchase, analytics, app updates and the floating buoy. onCreate builds the clients and
 * starts JOS app init, the update check and a product-price fetch into _paymentDatas, keyed by
 * billId. login follows one of two paths, chosen by the "intouch" config flag: a silent account
 * sign-in, or a HuaweiId sign-in intent. The intent path comes back through onActivityResult and
 * becomes an AGConnect sign-in. Either path fills _me and reports to userCenterListener. pay
 * starts a purchase intent whose result returns through onActivityResult into deliverProduct,
 * which checks the signature and reports through onPaySuccess, onPayFailure or onPayCancel. The
 * fields isPaying, payingBillId and payingReqId tie these steps together.
 */
package com.support.module.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.ResultListener;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.example.iapdemo.callback.PurchaseIntentResultCallback;
import com.example.iapdemo.callback.QueryPurchasesCallback;
import com.example.iapdemo.common.CipherUtil;
import com.example.iapdemo.common.ExceptionHandle;
import com.example.iapdemo.common.IapRequestHelper;
import com.example.iapdemo.common.Utils;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.HWGameAuthProvider;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.ivy.util.Logger;
import com.sdk.SdkConfig;
import com.support.module.huawei.common.ICallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One process-wide instance, created eagerly and handed out by Instance(); the private constructor
 * keeps callers from making others, so every lifecycle callback and login or payment call lands on
 * the same shared state.
 */
public class HuaweiFacade implements SdkFacade {
    /**
     * Written into _me, passed to onLoginSuccess and put in the order JSON as the platform tag.
     */
    public static final String PLATFORM = "huawei";
    private static final HuaweiFacade _instance = new HuaweiFacade();
    public static final String VIEWTAG_BANNER_AD = "ad_banner";
    private boolean _enabled = false;

    /**
     * This is the request code for the HuaweiId sign-in intent. currentPlayerInfo checks it too.
     */
    private static final int SIGN_CODE = 9901;
    /**
     * SharedPreferences file holding one boolean entry per purchase request that pay has started,
     * keyed "billId:reqId"; addRequestIdToCache adds the entry and the cancel, failure and success
     * paths remove it.
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

    /**
     * cpId, appId, company and both keys are read from cfg in onCreate; of these, only pay_pub_key
     * is read again, as the fallback verification key in deliverProduct.
     */
    private String cpId;
    private String appId;
    private String company;
    private String pay_priv_key;
    private String pay_pub_key;

    /**
     * Set by pay before any config lookup and cleared by onPayCancel, onPayFailure and
     * onPaySuccess; while true, pay rejects new requests.
     */
    private boolean isPaying = false;

    /**
     * The cfg passed to onCreate, returned as is by getConfig; it stays null if onCreate skipped
     * its config block.
     */
    private JSONObject _data = null;
    /**
     * Profile handed out by me(); both initMeWithAccount overloads write into this same object
     * rather than replacing it, so keys from an earlier login persist unless overwritten.
     */
    private JSONObject _me = new JSONObject();
    private boolean _isLogin = false;
    private int _getProductDetailsTaskCount = 0;

    /**
     * billId (as a string) to price JSON; initProductInfos swaps in a new object on each
     * successful fetch, so before that it is empty.
     */
    private JSONObject _paymentDatas = new JSONObject();
    /**
     * Set only by a successful JOS init; onResume keeps calling initJosAppsClient until it is
     * true.
     */
    private boolean huaweiSdkInitialized = false;

    /**
     * billId and reqId of the purchase in flight, kept because a null result intent or a cancel
     * result in onActivityResult carries no developer payload to recover them from.
     */
    private int payingBillId = 0;
    private String payingReqId = null;

    //huawei
    private HuaweiApiClient huaweiApiClient = null;
    /**
     * HuaweiId sign-in service for the non-intouch path; login uses its intent and silent sign-in,
     * and logout signs out only when it exists.
     */
    private HuaweiIdAuthService service = null;
    private UserCenterListener userCenterListener = null;
    protected AGConnectAuth auth;
    /**
     * Read from SdkConfig in onCreate; true routes login through mAuthManager's silent sign-in,
     * false through AGConnect and the SIGN_CODE intent.
     */
    private boolean intouch = false;
    private IapClient mIapClient;
    /**
     * Created in onCreate only when intouch is true, so signIn, signOut and silentSignIn are valid
     * only on that path.
     */
    private AccountAuthService mAuthManager;
    private AccountAuthParams mAuthParam;
    /**
     * Created once, on the first successful JOS init; onResume and onPause show and hide its float
     * window while it is non-null.
     */
    private BuoyClient buoyClient;
    private HiAnalyticsInstance hiAnalyticsInstance;
    private static final String TAG = "HuaweiFacade";

    /**
     * Set by sdkInitialized or by onCreate; onCreate reads cfg only while this is still null, so a
     * context set earlier by sdkInitialized makes onCreate skip reading cfg.
     */
    private Context context = null;
    /**
     * Source of paymentResultListener for every payment callback; it is assigned in onCreate, and
     * the cancel, failure and success paths read it without a null check on the builder itself.
     */
    private AndroidSdk.Builder builder;

    private HuaweiFacade() {

    }


    /**
     * The context is cast to Application because the HMS utility needs one; passing an Activity or
     * other Context here throws ClassCastException.
     */
    @Override
    public void sdkInitialized(Context context) {
        this.context = context;
        //华为 hms sdk 要求的context
        HuaweiMobileServicesUtil.setApplication((Application) context);

    }


    /**
     * Shows a confirm dialog on the main thread via SdkEnv.post; the positive button kills the
     * process outright and the negative one only dismisses, so no host quit callback runs.
     */
    @Override
    public void onQuit() {

        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SdkEnv.getActivity());
                builder.setTitle("退出").setMessage("确认退出游戏吗?")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).setNegativeButton("再玩会",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                dialoginterface.dismiss();
                            }
                        });
                builder.show();
            }
        });


    }


    /**
     * Retries JOS init on every resume until it succeeds, then shows the buoy; any Throwable from
     * the buoy is swallowed so a resume never fails on it.
     */
    @Override
    public void onResume(Activity mainActivity) {

        if (!huaweiSdkInitialized) {
            initJosAppsClient(mainActivity);
        }

        try {
            if (buoyClient != null) {
                buoyClient.showFloatWindow();
            }
        } catch (Throwable t) {

        }
    }


    /**
     * Hides the buoy when the game leaves the foreground, mirroring onResume; errors are
     * swallowed.
     */
    @Override
    public void onPause(Activity mainActivity) {
        try {
            if (buoyClient != null) {
                buoyClient.hideFloatWindow();
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Starts the account sign-in screen with request code 1002; the result is handled in the first
     * branch of onActivityResult.
     */
    private void signIn() {
        Intent intent = mAuthManager.getSignInIntent();
        SdkEnv.getActivity().startActivityForResult(intent, 1002);

    }

    /**
     * Only logs the outcome; _isLogin and _me are left unchanged here.
     */
    private void signOut() {
        mAuthManager.signOut()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Log.i(TAG, "signOut Success");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i(TAG, "signOut fail");
                    }
                });
    }

    /**
     * Walks every full-screen and video placement in SdkConfig and calls loadFullAd or
     * loadRewardAd with a null listener for each; both of those methods have empty bodies in this
     * class.
     */
    private void initializeAds() {
        for (SdkConfig.AdEntity fulls : SdkConfig.config().fulls.values()) {
            for (SdkConfig.AdEntity.PlacementEntity ad : fulls.ads) {
                loadFullAd(ad.placeId, null);

            }
        }

        for (SdkConfig.AdEntity videos : SdkConfig.config().videos.values()) {
            for (SdkConfig.AdEntity.PlacementEntity ad : videos.ads) {
                loadRewardAd(ad.placeId, null);
            }
        }
    }

    /**
     * Checks the ID token only for logging; success, failure or a thrown exception never change
     * login state or reach the listener.
     */
    private void validateIdToken(String idToken) {
        if (TextUtils.isEmpty(idToken)) {
            Log.i(TAG, "ID Token is empty");
            return;
        }

        IDTokenParser tokenParser = new IDTokenParser();
        try {
            tokenParser.verify(idToken, new ICallBack() {
                @Override
                public void onSuccess(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        Log.i(TAG, "id Token Validate Success, verify signature: " + value);
                    } else {
                        Log.i(TAG, "Id token validate success.");
                    }
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                    Log.i(TAG, "Id token validate failed.");
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "id Token validate failed." + e.getClass().getSimpleName());
        } catch (Error e) {
            Log.i(TAG, "id Token validate failed." + e.getClass().getSimpleName());
            if (Build.VERSION.SDK_INT < 23) {
                Log.i(TAG, "android SDK Version is not support. Current version is: " + Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Dispatches on request code: 1002 is the account sign-in from signIn, 1003 only logs whether
     * an authorization code arrived, SIGN_CODE is the games sign-in from login, and 4001 or 4002
     * are purchase results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //华为账号（触屏版本sdk）
        if (requestCode == 1002) {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            // On success _isLogin is set and initMeWithAccount runs; the listener's onLoginSuccess
            // comes later, from that method's player lookup, not from here.
            if (authAccountTask.isSuccessful()) {
                // The sign-in is successful, and the user's ID information and authorization code are obtained.
                AuthAccount authAccount = authAccountTask.getResult();
                Log.i(TAG, authAccount.getDisplayName() + " signIn success ");
                Log.i(TAG, "AccessToken obtained: " + (authAccount.getAccessToken() != null));
                validateIdToken(authAccount.getIdToken());
                this._isLogin = true;
                initMeWithAccount(authAccount);

            } else {
                // The status code shown and logged comes from casting the task's exception to
                // ApiException.
                debugToast("显示登陆失败！" + ((ApiException) authAccountTask.getException()).getStatusCode());
                Log.i(TAG, "signIn failed: " + ((ApiException) authAccountTask.getException()).getStatusCode());
                _isLogin = false;
                if (this.userCenterListener != null) {
                    this.userCenterListener.onLoginFailed(authAccountTask.getException().getMessage());
                }
            }
        }
        if (requestCode == 1003) {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                Log.i(TAG, "signIn get code success.");
                Log.i(TAG, "ServerAuthCode obtained: " + (authAccount.getAuthorizationCode() != null));
            } else {
                Log.i(TAG, "signIn get code failed: " + ((ApiException) authAccountTask.getException()).getStatusCode());
            }
        }
        //Games Sign（触屏版 sdk）
        if (SIGN_CODE == requestCode) {
            // A null intent returns without calling the listener, so the caller of login receives
            // neither success nor failure.
            if (data == null) {
                Log.i("TAG", "signIn inetnt is null");
                return;
            }
            HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                    .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                        @Override
                        public void onSuccess(AuthHuaweiId huaweiAccount) {
                            Log.i("TAG", "sign in success.");
                            // requestCode is SIGN_CODE here, which is what lets currentPlayerInfo
                            // go on to the AGConnect sign-in.
                            currentPlayerInfo(requestCode, huaweiAccount);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("TAG", "parseAuthResultFromIntent failed");
                            _isLogin = false;
                            if (userCenterListener != null) {
                                e.printStackTrace();
                                userCenterListener.onLoginFailed(e.getMessage());
                            }
                        }
                    });
        }

        //华为支付
        if (requestCode == 4002 || requestCode == 4001) {
            // Without an intent there is no developer payload, so the stored payingBillId and
            // payingReqId identify the failed purchase, with error code 0.
            if (data == null) {
                Log.e(TAG, "data is null");
                onPayFailure(payingBillId, payingReqId, 0);
                return;
            }

            Activity activity = SdkEnv.getActivity();
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);

            int returnCode = purchaseResultInfo.getReturnCode();
            // For 0, the code shows a purchase-succeeded message and delivers; for 60051 it shows
            // an already-bought message and delivers the returned data; for 60000 it reports a
            // cancel. For -1 and 60005, queryPurchases re-reads owned purchases and delivers each
            // one. Any other code leaves the pay state as it is.
            switch (returnCode) {
                case 0:
                    Utils.showMessage(activity, "成功购买商品!");

                    //Item ID: productId
                    deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                    break;
                case 60051:
                    Utils.showMessage(activity, "已经购买此商品!");
                    deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                    break;
                case 60000:
                    Utils.showMessage(activity, "订单取消!");
                    onPayCancel(this.payingBillId, this.payingReqId);
                    break;
                case -1:
                case 60005:
                    queryPurchases();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses the purchase JSON, recovers billId, reqId and the optional payload from the developer
     * payload that pay wrote, verifies the signature, checks the purchase state, then reports
     * success and consumes the purchase. Callers are the purchase branch of onActivityResult and
     * queryPurchases, once per owned purchase.
     */
    private void deliverProduct(String inAppPurchaseData, String inAppDataSignature) {
        Activity activity = SdkEnv.getActivity();
        //1. 校验支付结果和签名的合法性
        //2. 发放商品
        InAppPurchaseData inAppPurchaseDataBean = null;
        int billId = 0;
        String reqId = null;
        String payload = null;

        // The developer payload is the JSON pay built, e.g.
        // {"billId":7,"reqId":"r_123","payload":"abc"}, giving billId 7, reqId "r_123" and payload
        // "abc"; a missing "payload" key leaves payload null.
        try {
            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();

            JSONObject jsonObject = new JSONObject(developerPayload);
            billId = jsonObject.getInt("billId");
            reqId = jsonObject.getString("reqId");
            if (jsonObject.has("payload")) {
                payload = jsonObject.getString("payload");
            }
        } catch (Exception e) {
            // If parsing fails after the purchase object was built, its token is consumed so the
            // purchase does not come back from later owned-purchase queries; no payment callback
            // is sent on this path.
            e.printStackTrace();
            if (inAppPurchaseDataBean != null) {
                if (inAppPurchaseDataBean.getPurchaseToken() != null) {
                    IapRequestHelper.consumeOwnedPurchase(mIapClient, inAppPurchaseDataBean.getPurchaseToken());
                }
            }
            Utils.showMessage(activity, "发货失败！");
            return;
        }

        //校验签名
        if (TextUtils.isEmpty(inAppPurchaseData) || TextUtils.isEmpty(inAppDataSignature)) {
            Utils.showMessage(activity, "购买数据错误");
            onPayFailure(billId, reqId, 5);
            return;
        }

        // The key from SdkConfig wins; the pay_pub_key read from cfg is used only when SdkConfig
        // has none, and with neither the purchase fails with code 1.
        String publicKey = SdkConfig.config().getString("pay_pub_key", null);
        if (TextUtils.isEmpty(publicKey)) {
            publicKey = pay_pub_key;
        }
        if (TextUtils.isEmpty(publicKey)
                || !CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, publicKey)) {
            Utils.showMessage(activity, "支付数据校验失败!");
            onPayFailure(billId, reqId, 1);
            return;
        } else {
            //根据购买结果发放商品
            if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                onPayFailure(billId, reqId, 3);
                Utils.showMessage(activity, "商品购买状态不正确");
                return;
            }
            String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            // Success is reported before consumption, and consumption does not wait for the
            // asynchronous verification started inside onPaySuccess.
            onPaySuccess(billId, reqId, payload, inAppPurchaseDataBean.getOrderID());
            Utils.showMessage(activity, "商品购买成功");
            IapRequestHelper.consumeOwnedPurchase(mIapClient, purchaseToken);
        }
    }


    /**
     * Fetches the current player for the signed-in HuaweiId and turns its signed fields into an
     * AGConnect game credential; an AGConnect sign-in success fills _me from the user and reports
     * the user's uid to the listener.
     */
    private void currentPlayerInfo(final int requestCode, AuthHuaweiId huaweiAccount) {
        Games.getPlayersClient(SdkEnv.getActivity(), huaweiAccount)
                .getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
                        AGConnectAuthCredential credential = new HWGameAuthProvider.Builder()
                                .setPlayerSign(player.getPlayerSign())
                                .setPlayerId(player.getPlayerId())
                                .setDisplayName(player.getDisplayName())
                                .setPlayerLevel(player.getLevel())
                                .setSignTs(player.getSignTs()).build();
                        if (requestCode == SIGN_CODE) {
                            auth.signIn(credential).addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                                @Override
                                public void onSuccess(SignInResult signInResult) {
                                    AGConnectUser user = signInResult.getUser();
                                    _isLogin = true;
                                    initMeWithAccount(user);
                                    // A null user after a successful sign-in leaves _isLogin true
                                    // but sends the listener nothing.
                                    if (user != null && userCenterListener != null) {
                                        userCenterListener.onLoginSuccess(PLATFORM, user.getUid());
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception exp) {
                                    Log.e(TAG, "Sign in failed", exp);
                                    _isLogin = false;
                                    if (userCenterListener != null) {
                                        userCenterListener.onLoginFailed(exp.getMessage());
                                    }
                                }
                            });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exp) {
                        // Only an ApiException has a status code to log; every failure still
                        // clears _isLogin and reaches the listener.
                        if (exp instanceof ApiException) {
                            ApiException apiException = (ApiException) exp;
                            Log.e(TAG, "getPlayerInfo failed, status: " + apiException.getStatusCode());
                        }
                        _isLogin = false;
                        if (userCenterListener != null) {
                            Logger.error(TAG, "login exception", exp);
                            userCenterListener.onLoginFailed(exp.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks JOS for an app update and, when the reply carries both a status and a failure cause
     * plus an ApkUpgradeInfo, shows the update dialog; the -1 defaults mark extras that are
     * absent, and any absent one skips the dialog.
     */
    public void checkUpdate(final Activity activity) {
        //获取AppUpdateClient实例
        final AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        //客户端发起更新检测
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    //获取更新状态码
                    int status = intent.getIntExtra("status", -1);
                    //获取错误码
                    int rtnCode = intent.getIntExtra("failcause", -1);

                    if (status != -1 && rtnCode != -1) {
                        //从intent中获取错误信息
                        String errorMsg = intent.getStringExtra("failreason");
                        // The failure reason is shown only as a debug toast, so it is invisible
                        // unless the "debug" config flag is on.
                        if (errorMsg != null && !"".equals(errorMsg)) {
                            debugToast(errorMsg);
                        }
                        //可以从intent中获取ApkUpgradeInfo
                        Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                        if (info instanceof ApkUpgradeInfo) {
                            ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                            client.showUpdateDialog(activity, apkUpgradeInfo, false);
                        }
                    }

                }
            }

            // The market and store error callbacks are left empty, so those outcomes are silently
            // ignored.
            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
    }

    /**
     * Initialises the JOS apps client with the default game auth params and an anti-addiction
     * callback that ends the process when the library signals exit. Success marks the SDK
     * initialized and creates the buoy; failure toasts and may retry.
     */
    private void initJosAppsClient(final Activity activity) {
        // 使用联运参数登录授权
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        final AppParams appParams = new AppParams(authParams, new AntiAddictionCallback() {
            // 防沉迷退出通知回调
            @Override
            public void onExit() {
                // 游戏应该在此结束游戏服务
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // Called from onCreate and again from each onResume until huaweiSdkInitialized is true, so
        // several init requests can be outstanding at once.
        JosApps.getJosAppsClient(activity).init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.debug(TAG, "Huawei Initialize success");
                huaweiSdkInitialized = true;
                // The null check keeps repeated init successes from replacing the buoy client;
                // showFloatWindow is posted to the UI thread because this listener need not run
                // there.
                if (buoyClient == null) {
                    buoyClient = Games.getBuoyClient(activity);
                    // 在应用界面显示浮标
                    SdkEnv.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buoyClient.showFloatWindow();
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.debug(TAG, "Huawei exception");
                // Two toasts can appear for one failure, first with the message and then, for an
                // ApiException, with the status code.
                AndroidSdk.toast("初始化失败，错误码: " + e.getMessage());
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    AndroidSdk.toast("初始化失败，错误码: " + rtnCode);
                    if (rtnCode == -10 || rtnCode == 907135003) {
                        // 这两个错误码时再次调用init接口进行初始化
                        initJosAppsClient(activity);
                    }
                }

            }
        });
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }


    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


    }

    @Override
    public void onPrivacyPolicyAgreed() {
        // do nothing
    }

    /**
     * Order matters: builder is kept first for payment callbacks, and mIapClient must exist before
     * initProductInfos runs at the end. The account, HuaweiId and AGConnect clients must exist
     * before login is called. JOS init, the update check and the product fetch all finish
     * asynchronously.
     */
    @Override
    public void onCreate(Activity mainActivity, JSONObject cfg, AndroidSdk.Builder builder) {
        this.builder = builder;
        hiAnalyticsInstance = HiAnalytics.getInstance(mainActivity);
        hiAnalyticsInstance.setAnalyticsEnabled(true);
        intouch = SdkConfig.config().getBoolean("intouch", false);
        if (intouch) {
            // The intouch path requests an ID token and access token, and stores intouch_clientId
            // from SdkConfig in Constant.CLIENT_ID.
            mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                    .setIdToken()
                    .setAccessToken().createParams();
            mAuthManager = AccountAuthManager.getService(mainActivity, mAuthParam);
            Constant.CLIENT_ID = SdkConfig.config().getString("intouch_clientId");
        }
        huaweiApiClient = new HuaweiApiClient.Builder(mainActivity).build();
        initJosAppsClient(mainActivity);
        service = HuaweiIdAuthManager.getService(mainActivity,
                new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams());
        auth = AGConnectAuth.getInstance();
        mIapClient = Iap.getIapClient(mainActivity);
        // Config fields are read once, only when cfg and the activity are present and context has
        // not been set yet; the application context is stored in place of the activity.
        if (cfg != null && mainActivity != null && this.context == null) {
            this._data = cfg;
            this.context = mainActivity.getApplicationContext();

            cpId = cfg.optString("cpid");
            appId = cfg.optString("appid");
            company = cfg.optString("company", "null");

            pay_priv_key = cfg.optString("pay_priv_key");
            pay_pub_key = cfg.optString("pay_pub_key");

            if (cpId == null ||
                    appId == null) {
                throw new Error("cpId 或 appId 为空，请检查default.json配置文件！");
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        //App更新
        checkUpdate(mainActivity);
        // Ads
        initializeAds();
        // Needs mIapClient, created a few lines above, since it calls obtainProductInfo on it
        // directly.
        initProductInfos();
    }


    /**
     * Does nothing before onCreate creates the analytics instance, and swallows anything the
     * library throws, so tracking never breaks the caller.
     */
    private void onEvent(String eventID, Bundle bundle) {
        if (hiAnalyticsInstance == null) {
            return;
        }
        try {
            hiAnalyticsInstance.onEvent(eventID, bundle);
        } catch (Throwable t) {

        }
    }

    /**
     * 获取商品信息
     */
    private void initProductInfos() {
        ProductInfoReq req = new ProductInfoReq();
        // Price type 0 is the same value pay and queryPurchases pass to IAP.
        req.setPriceType(0);
        List<String> productIdList = new ArrayList<>();
        final Map<String, SdkConfig.PaymentEntity.FeeEntity> configProductMap = new HashMap<>();
        HashMap<String, SdkConfig.PaymentEntity.FeeEntity> fees = SdkConfig.config().payment.fees;
        for (String billId : fees.keySet()) {
            SdkConfig.PaymentEntity.FeeEntity fee = fees.get(billId);
            productIdList.add(fee.productId);
            fee.billId = billId;
            configProductMap.put(fee.productId, fee);
        }

        req.setProductIds(productIdList);
        mIapClient.obtainProductInfo(req).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                debugToast("计费点信息获取失败! " + exception.getMessage());
                Log.e(TAG, "OnFailureListener exception", exception);
            }
        }).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.d(TAG, "IAP信息获取成功。" + result.getReturnCode() + ", " + result.getErrMsg());
                debugToast("IAP信息获取成功");
                List<ProductInfo> productInfoList = result.getProductInfoList();

                // A new object is built and assigned before the loop, so getPaymentDatas may
                // briefly see it half filled, while a failed fetch leaves the previous data in
                // place.
                _paymentDatas = new JSONObject();
                for (ProductInfo item : productInfoList) {
                    String pProductId = item.getProductId();
                    try {
                        JSONObject payment_data = new JSONObject();

                        payment_data.put("currency", item.getCurrency());
                        // 华为商品价格（带币种）
                        payment_data.put("original_price", item.getOriginalLocalPrice());
                        long originalMicroPrice = item.getOriginalMicroPrice();
                        // 华为 API 接口商品价格单位为微单位，除以1000000得到以元为单位的价格
                        payment_data.put("price_amount", originalMicroPrice / 1000000f);

                        payment_data.put("price", item.getPrice());
                        payment_data.put("productId", pProductId);
                        // Products the store returns but the config does not list are skipped,
                        // since there is no billId to key them by.
                        if (configProductMap.containsKey(pProductId)) {
                            SdkConfig.PaymentEntity.FeeEntity feeEntity = configProductMap.get(pProductId);
                            payment_data.put("usd", feeEntity.feeEntityObject.optString("usd"));
                            payment_data.put("rmb", feeEntity.feeEntityObject.optString("rmb"));
                            String billId = feeEntity.billId;
                            _paymentDatas.put(billId, payment_data);
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, "exception", e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Converts every map value with String.valueOf, so a value of 3 becomes "3" and a null value
     * becomes the string "null"; a null map sends the event with an empty bundle.
     */
    @Override
    public void track(String event, Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        onEvent(event, bundle);
    }

    /**
     * The one-, two- and four-argument track variants do nothing; only the map form reaches
     * analytics.
     */
    @Override
    public void track(String s) {
        //
    }

    @Override
    public void track(String s, String s1, String s2, int i) {
        //
    }

    @Override
    public void track(String s, String s1) {
        //
    }

    @Override
    public void closeBanner() {

    }

    @Override
    public JSONObject getConfig() {
        // Null until onCreate has taken its config block.
        return _data;
    }

    @Override
    public String getProviderPlatformName() {
        return PLATFORM;
    }

    @Override
    public boolean hasPlatformQuit() {
        return false;
    }

    /**
     * Always false, matching the empty ad load and show methods in this class.
     */
    @Override
    public boolean isAdSystemAvailable() {
        return false;
    }

    @Override
    public void loadFullAd(String placeId, AdListener adListener) {

    }

    public void loadRewardAd(String placeId, AdListener adListener) {

    }

    /**
     * Requires mAuthManager, so it is only reachable on the intouch path. A success with an
     * account goes on to initMeWithAccount; a null account or a cancel reports "Cancelled". Any
     * failure is reported to the listener.
     */
    private void silentSignIn() {
        Task<AuthAccount> authAccountTask = mAuthManager.silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.i(TAG, "silentSignIn success");
                // _isLogin is set before the null check and cleared again in the null branch.
                _isLogin = true;
                if (authAccount != null) {
                    initMeWithAccount(authAccount);
                } else {
                    debugToast("登陆成功，账号获取失败");
                    _isLogin = false;
                    if (userCenterListener != null) {
                        userCenterListener.onLoginFailed("Cancelled");
                    }
                }
            }
        });

        authAccountTask.addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                debugToast("取消登陆");
                _isLogin = false;
                if (userCenterListener != null) {
                    userCenterListener.onLoginFailed("Cancelled");
                }
            }
        });

        authAccountTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                debugToast("登陆失败 " + e.getMessage());
                // For an ApiException the explicit sign-in screen is opened as well, so the
                // listener may receive onLoginFailed here and later a success from the 1002
                // result.
                if (e instanceof ApiException) {
                    HuaweiFacade.this.signIn();
                }
                _isLogin = false;
                if (userCenterListener != null) {
                    userCenterListener.onLoginFailed(e.getMessage());
                }

            }
        });
    }

    /**
     * Fills _me from the account, with a missing email stored as "" and a missing openId replaced
     * by AndroidSdk.getConfig(11). It then looks up the game player; only that lookup's success
     * calls onLoginSuccess, so callers must not notify the listener themselves.
     */
    private void initMeWithAccount(AuthAccount authAccount) {
        if (authAccount != null) {
            try {
                _me.put("id", authAccount.getOpenId());
                _me.put("openid", authAccount.getOpenId() != null ? authAccount.getOpenId() : AndroidSdk.getConfig(11));
                _me.put("platform", PLATFORM);
                _me.put("name", authAccount.getDisplayName());
                _me.put("email", authAccount.getEmail() == null ? "" : authAccount.getEmail());
                _me.put("photo", authAccount.getAvatarUriString());
                // If this lookup fails, a toast shows its code and the listener hears of the failure.
                Games.getPlayersClient(SdkEnv.getActivity())
                        .getGamePlayer()
                        .addOnSuccessListener(new OnSuccessListener<Player>() {
                            @Override
                            public void onSuccess(Player player) {
                                String nickName = player.getDisplayName();
                                String openId = player.getOpenId();
                                try {
                                    // The player's openId and display name overwrite the account
                                    // values just stored, and that openId is what the listener
                                    // receives.
                                    _me.put("openid", openId);
                                    _me.put("name", nickName);

                                    if (userCenterListener != null) {
                                        userCenterListener.onLoginSuccess(PLATFORM, openId);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        })

                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    int returnCode = apiException.getStatusCode();
                                    AndroidSdk.showToast("rtnCode:" + returnCode);
                                }
                                // Clears the login flag that the caller set before this lookup
                                // started.
                                _isLogin = false;
                                if (userCenterListener != null) {
                                    userCenterListener.onLoginFailed(e.getMessage());
                                }
                            }
                        });
            } catch (Throwable t) {
                Logger.error(TAG, "Error initMeWithAccount", t);
            }
        }
    }

    /**
     * The AGConnect uid fills both id and openid; unlike the AuthAccount overload this one never
     * calls the listener, so its callers report success themselves.
     */
    private void initMeWithAccount(AGConnectUser user) {
        if (user != null) {
            try {
                _me.put("id", user.getUid());
                _me.put("openid", user.getUid());
                _me.put("platform", PLATFORM);
                _me.put("name", user.getDisplayName());
                _me.put("email", user.getEmail());
                _me.put("photo", user.getPhotoUrl());

            } catch (Throwable t) {
                Logger.error(TAG, "Erroor initMeWIthAccount", t);
            }
        }
    }

    /**
     * Keeps cb for all later login callbacks. With an existing AGConnect user the login completes
     * at once without any sign-in screen. Otherwise the HuaweiId sign-in intent starts with
     * SIGN_CODE and the flow continues in onActivityResult.
     */
    @Override
    public void login(String _notify_url, UserCenterListener cb) {
        SdkLog.log("game login: begin");
        this.userCenterListener = cb;
        if (intouch) {
            silentSignIn();
        } else {
            //DO login
            AGConnectUser user = AGConnectAuth.getInstance().getCurrentUser();
            if (user != null) {
                this._isLogin = true;
                initMeWithAccount(user);
                if (cb != null) {
                    // The silent HuaweiId sign-in is started only when there is a listener, and
                    // its resulting task is not observed here.
                    service.silentSignIn();
                    cb.onLoginSuccess(PLATFORM, user.getUid());
                }
                return;
            }
            SdkEnv.getActivity().startActivityForResult(service.getSignInIntent(), SIGN_CODE);
        }
    }


    /**
     * _isLogin is cleared first, whatever happens next; both sign-outs run only when the HuaweiId
     * service exists, and _me keeps the last profile.
     */
    @Override
    public void logout() {
        this._isLogin = false;
        if (service != null) {
            service.signOut();//退出
            auth.signOut();
        }
    }

    @Override
    public boolean isLogin() {
        return _isLogin;
    }

    /**
     * Returns the live _me object rather than a copy, so changes by the caller show up in later
     * calls; AndroidSdk.debugToast is the host SDK's toast, not the local debugToast.
     */
    @Override
    public JSONObject me() {
        Logger.debug(TAG, "me() >>> " + _me.toString());
        AndroidSdk.debugToast(_me.toString());
        return _me;
    }

    @Override
    public JSONObject getPaymentDatas() {
        return _paymentDatas;
    }

    /**
     * Looks up by billId as a string; org.json's optJSONObject returns null for an unknown billId,
     * and the empty object is returned only if the lookup throws.
     */
    @Override
    public JSONObject getPaymentData(int pId) {
        try {
            return _paymentDatas.optJSONObject(String.valueOf(pId));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Sends the role data through the HuaweiApiClient built in onCreate; any failure, including a
     * call before onCreate, is printed and swallowed.
     */
    public void savePlayerInfo(String server, String prerank, String role, String sociaty) {
        try {
            SdkLog.log("game savePlayerInfo: begin");
            GamePlayerInfo player = new GamePlayerInfo();
            player.area = server;
            player.rank = prerank;
            player.role = role;
            player.sociaty = sociaty;
            HuaweiGame.HuaweiGameApi.savePlayerInfo(huaweiApiClient, player);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Fetches a buoy client for the current activity instead of using the cached buoyClient, and
     * swallows any failure.
     */
    public void hidefloat() {
        try {
            SdkLog.log("game hidefloat");

            BuoyClient client = Games.getBuoyClient(SdkEnv.getActivity());
            client.hideFloatWindow();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * The argument is ignored; every call re-reads all owned purchases and delivers each through
     * deliverProduct.
     */
    @Override
    public void query(int i) {
        this.queryPurchases();
    }

    /**
     * A null itemType returns without querying; any other value behaves like the public query.
     */
    private void query(int i, String itemType) {
        if (itemType == null) {
            return;
        }

        this.queryPurchases();
    }

    private void getPurchaseInfo(long versionCode) {

    }

    /**
     * Asks IAP for owned purchases of type 0 and hands each purchase and its signature to
     * deliverProduct. The data and signature lists are read by the same index, so they must be the
     * same length and in the same order.
     */
    private void queryPurchases() {
        IapRequestHelper.obtainOwnedPurchases(mIapClient, 0, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                if (ownedPurchasesResult == null) {
                    Log.e(TAG, "obtainOwnedPurchases result is null");
                    return;
                }
                Log.i(TAG, "obtainOwnedPurchases, success");
                List<String> purchaseDataList;
                List<String> signatures;

                if (ownedPurchasesResult.getInAppPurchaseDataList() != null) {
                    purchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
                    signatures = ownedPurchasesResult.getInAppSignature();
                    String data;
                    String signature;
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        data = purchaseDataList.get(i);
                        signature = signatures.get(i);
                        deliverProduct(data, signature);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                // Failures go to ExceptionHandle for display; no payment callback is sent from
                // here.
                ExceptionHandle.handle(SdkEnv.getActivity(), e);
            }
        });
    }

    /**
     * Records a pending request, e.g. billId 7 with reqId "r_123" stores key "7:r_123" with value
     * false.
     */
    private void addRequestIdToCache(int billId, String reqId) {
        SharedPreferences pref = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        pref.edit().putBoolean(billId + ":" + reqId, false).apply();
    }

    /**
     * A null reqId still forms a key through string concatenation, e.g. billId 7 gives "7:null",
     * which matches no entry that pay wrote.
     */
    private void removeCacheRequestId(int billId, String reqId) {
        SharedPreferences pref = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        pref.edit().remove(billId + ":" + reqId).apply();
    }

    /**
     * Shows only when the SdkConfig "debug" flag is true; the toast is posted to the UI thread, so
     * it can be called from IAP and auth callbacks on any thread.
     */
    private void debugToast(final String message) {
        if (!SdkConfig.config().getBoolean("debug", false))
            return;

        SdkEnv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkEnv.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Every path returns -1; the real outcome reaches builder.paymentResultListener later through
     * onPayCancel, onPayFailure or onPaySuccess. A billId must have a fee entry in SdkConfig with
     * a productId, or the request fails at once with code -1.
     */
    @Override
    public int pay(int billId, String payload) {
        try {
            Logger.debug(TAG, "start paying, billId: " + billId + ", payload : " + payload);
            // cancel first
            if (isPaying) {
                this.onPayCancel(billId, null);
                String msg = "[pay] 提交支付取消，请等待上次支付完成！" + billId;
                SdkLog.log(msg);
                debugToast("Payment cancelled！");
                return -1;
            }
            // Set before the config checks, so each early exit below goes through onPayFailure,
            // which clears it again.
            isPaying = true;
            //Payment id
            if (!(SdkConfig.config().payment == null ||
                    SdkConfig.config().payment.fees == null || !SdkConfig.config().payment.fees.containsKey(String.valueOf(billId)))) {
                SdkConfig.PaymentEntity.FeeEntity feeEntity = SdkConfig.config().payment.fees.get(String.valueOf(billId));
                if (feeEntity == null) {
                    this.onPayFailure(billId, null, -1);
                    String msg = "[pay] 该计费点没有配置或者没有数据，请检查！" + billId;
                    SdkLog.log(msg);
                    debugToast("该计费点没有配置或者没有数据，请检查！ID: " + billId);
                    return -1;
                } else {
                    String productId = feeEntity.productId;
                    // The request id is "r_" plus the current time in milliseconds; it travels in
                    // the developer payload and is later the key for purchase verification.
                    final String reqId = "r_" + System.currentTimeMillis();
                    final Activity activity = SdkEnv.getActivity();

                    // Saved so onActivityResult can report a null-intent failure or a cancel,
                    // where no developer payload is available.
                    this.payingBillId = billId;
                    this.payingReqId = reqId;
                    // deliverProduct parses this JSON back; the "payload" key is written only when
                    // payload is non-null.
                    JSONObject developerPayLoad = new JSONObject();
                    developerPayLoad.put("billId", billId);
                    developerPayLoad.put("reqId", reqId);
                    if (payload != null) {
                        developerPayLoad.put("payload", payload);
                    }
                    IapRequestHelper.createPurchaseIntent(mIapClient, productId, 0, developerPayLoad.toString(), new PurchaseIntentResultCallback() {
                        @Override
                        public void onSuccess(PurchaseIntentResult result) {
                            if (result == null) {
                                Log.d(TAG, "result is null");
                                debugToast("result is null");
                                return;
                            }

                            Status status = result.getStatus();
                            if (status == null) {
                                debugToast("status is null");
                                Log.d(TAG, "status is null");
                                return;
                            }
                            // Request code 4002 sends the purchase screen's result into the
                            // purchase branch of onActivityResult.
                            IapRequestHelper.startResolutionForResult(activity, status, 4002);
                        }

                        @Override
                        public void onFail(Exception exception) {
                            int returnCode = ExceptionHandle.handle(activity, exception);

                            // Code 60051 is not treated as a failure: queryPurchases delivers the
                            // purchase already owned. Any other nonzero code, and a return of 0,
                            // both report failure with that code.
                            if (returnCode != 0) {
                                Log.i(TAG, "createPurchaseIntent, returnCode: " + returnCode);
                                switch (returnCode) {
                                    case 60051:
                                        queryPurchases();
                                        break;
                                    default:
                                        debugToast("Payment failed: Error Code: " + returnCode);
                                        onPayFailure(billId, reqId, returnCode);
                                        break;
                                }
                            } else {
                                onPayFailure(billId, reqId, returnCode);
                                debugToast("Payment failed, Error Code: " + returnCode);
                            }

                        }
                    });
                    // The cache entry is written after the purchase request is started; the
                    // cancel, failure and success paths remove it by the same key.
                    addRequestIdToCache(billId, reqId);
                    return -1;
                }
            }
            this.onPayFailure(billId, null, -1);
            String msg = "[pay] 该计费点没有配置或者没有数据，请检查！" + billId;
            SdkLog.log(msg);
            debugToast("该计费点没有配置或者没有数据，请检查！ID: " + billId);
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            this.onPayFailure(billId, null, -2);
            return -1;
        }
    }

    /**
     * Without a payload the developer payload has no "payload" key, so deliverProduct passes null
     * and onPaySuccess uses the plain success callback unless new_pay_callback is on.
     */
    @Override
    public int pay(int billId) {
        return this.pay(billId, null);
    }

    /**
     * The listener is told only when one is set, but the pay state and cached request entry are
     * always reset, so a new pay can start afterwards.
     */
    private void onPayCancel(int billId, String reqId) {

        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentCanceled(billId);
            String msg = "[pay] 提交支付取消！" + billId;
            SdkLog.log(msg);
        }
        isPaying = false;
        payingBillId = 0;
        payingReqId = null;
        removeCacheRequestId(billId, reqId);
    }

    /**
     * The listener receives only billId; errorCode goes to the logs. The shown paths use -1 for
     * config, -2 for exceptions, 0 for a null intent, 1 for the signature, 3 for the purchase
     * state, 5 for empty data, 9000 for verification and IAP codes otherwise.
     */
    private void onPayFailure(int billId, String reqId, int errorCode) {

        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentFail(billId);
            String msg = "[pay] 提交支付失败！" + billId + ", errorCode = " + errorCode;
            SdkLog.log(msg);
            Log.e("pay", msg);
        }
        payingBillId = 0;
        payingReqId = null;
        removeCacheRequestId(billId, reqId);
        isPaying = false;
    }

    /**
     * Builds the order JSON for the new_pay_callback mode. onPaySuccess passes reqId as receipt,
     * so receipt, purchaseToken and transactionIdentifier all hold the request id, and
     * platformOrderNum holds the IAP order id when it is non-empty. Price fields come from the fee
     * config when the billId has an entry.
     */
    private void sendOrderCompleted(int billId, String payload, String receipt, String platformOrderId) {
        try {
            JSONObject result = new JSONObject();
            result.put("receipt", receipt);
            result.put("signature", "");
            result.put("purchaseToken", receipt);
            result.put("purchaseTime", "");
            result.put("country", "CN");
            result.put("platform", PLATFORM);
            result.put("payId", billId);
            result.put("payload", payload);
            result.put("appid", SdkConfig.config().appId);
            result.put("transactionIdentifier", receipt);
            result.put("package", AndroidSdk.getConfig(10));
            result.put("uuid", AndroidSdk.getConfig(11));

            if (platformOrderId != null && !"".equals(platformOrderId)) {
                result.put("platformOrderNum", platformOrderId);
            }

            SdkConfig.PaymentEntity.FeeEntity feeEntity = SdkConfig.config().payment.fees.get(String.valueOf(billId));

            if (feeEntity != null) {
                result.put("price_amount", feeEntity.price_amount);
                result.put("currency", feeEntity.currency);
                // A fee without a price yields the string "null", not a JSON null.
                result.put("price", feeEntity.price != null ? feeEntity.price : "null");
                result.put("name", feeEntity.title);
            }

            // Callers reach this only after checking that paymentResultListener is set; any
            // failure while building or sending is printed and swallowed, so no failure callback
            // follows.
            builder.paymentResultListener.onPaymentSuccessWithPayloadAndOrderInfo(billId, payload, result.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Delivery waits on AndroidSdk.verifyPurchase with the reqId; its onSuccess picks the success
     * callback and its onFail reports failure 9000. With new_pay_callback off, nopayload off and
     * payload "abc", billId 7 gets onPaymentSuccessWithPayload(7, "abc"); with payload null it
     * gets onPaymentSuccess(7).
     */
    private void onPaySuccess(final int billId, final String reqId, final String payload, final String platformOrderId) {
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onSuccess() {
                if (builder.paymentResultListener != null) {

                    boolean noPayload = SdkConfig.config().getBoolean("nopayload", false);
                    boolean newPayCallback = SdkConfig.config().getBoolean("new_pay_callback", false);
                    if (newPayCallback) {
                        sendOrderCompleted(billId, payload, reqId, platformOrderId);
                    } else if (payload != null && !noPayload) {
                        builder.paymentResultListener.onPaymentSuccessWithPayload(billId, payload);
                    } else {
                        builder.paymentResultListener.onPaymentSuccess(billId);
                    }
                    AndroidSdk.logPurchase(billId, platformOrderId);
                    Logger.debug(TAG, "[pay] 提交支付成功！" + billId);
                }
                // The cached request entry is removed even when no listener is set.
                removeCacheRequestId(billId, reqId);

            }

            @Override
            public void onFail() {
                Utils.showMessage(SdkEnv.getActivity(), "支付校验错误, 支付成功回调，但未能查询订单成功!");
                onPayFailure(billId, reqId, 9000);
            }

            // A result-code failure is not handled here, so that outcome sends no payment
            // callback.
            @Override
            public void onFailWithResultCode(int i) {

            }
        };

        AndroidSdk.verifyPurchase(reqId, billId, payload, resultListener, false);
        // isPaying is cleared as soon as verification starts, so a new pay may begin while this
        // one is still being verified; payingBillId and payingReqId are not cleared here.
        isPaying = false;
    }


    @Override
    public void openSettingPage() {

    }

    /**
     * Ends the process immediately, with no sign-out or listener callback.
     */
    public void destroy() {

        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void pauseGame() {

    }

    public boolean hasEnabled() {
        return this._enabled;
    }


    /**
     * Ad showing does nothing here, consistent with isAdSystemAvailable returning false; the
     * listener is never called.
     */
    @Override
    public void showFullAd(String adUnitId, AdListener listener) {

    }

    @Override
    public void showBanner(String adUnitId, int position) {

    }

    @Override
    public void showRewardAd(String id, AdListener listener) {

    }

    @Override
    public void showUserAgreement() {

    }

    @Override
    public void showPrivacy() {

    }

    //录屏
    @Override
    public void pauseRecording() {

    }

    @Override
    public void continueRecording() {

    }

    /**
     * Recording is not supported on this platform: isRecordingSupported and isRecording return
     * false, and the start, stop and share calls never invoke their feedback.
     */
    @Override
    public void startRecording(TaskFeedback feedback) {

    }

    @Override
    public void stopRecording(TaskFeedback feedback) {

    }

    @Override
    public void shareRecentRecordVideo(TaskFeedback feedback) {

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isRecordingSupported() {
        return false;
    }

    @Override
    public void showGameProtocol() {

    }

    /**
     * Always reports no photo-write permission, and the request method does nothing, so callers
     * get no later grant.
     */
    @Override
    public boolean hasPhotoWritePermission() {
        return false;
    }

    @Override
    public void requestPhotoWritePermission() {

    }

    /**
     * Returns the eager singleton; the platform integration relies on all callers sharing this one
     * instance.
     */
    public static HuaweiFacade Instance() {
        return _instance;
    }

}
