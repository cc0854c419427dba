// Stand-in for the SDK core's plug-in interface (not served by any registry): the calls it forwards to a platform module.
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

public interface SdkFacade {
    void sdkInitialized(Context context);

    void onCreate(Activity activity, JSONObject cfg, AndroidSdk.Builder builder);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onPrivacyPolicyAgreed();

    void onQuit();

    boolean hasPlatformQuit();

    void login(String notifyUrl, UserCenterListener listener);

    void logout();

    boolean isLogin();

    JSONObject me();

    int pay(int billId);

    int pay(int billId, String payload);

    void query(int billId);

    JSONObject getPaymentDatas();

    JSONObject getPaymentData(int billId);

    JSONObject getConfig();

    String getProviderPlatformName();

    void track(String event);

    void track(String event, String value);

    void track(String category, String action, String label, int value);

    void track(String event, Map<String, Object> params);

    boolean isAdSystemAvailable();

    void loadFullAd(String placeId, AdListener listener);

    void showFullAd(String placeId, AdListener listener);

    void showRewardAd(String placeId, AdListener listener);

    void showBanner(String placeId, int position);

    void closeBanner();

    void openSettingPage();

    void pauseGame();

    void showUserAgreement();

    void showPrivacy();

    void showGameProtocol();

    void pauseRecording();

    void continueRecording();

    void startRecording(TaskFeedback feedback);

    void stopRecording(TaskFeedback feedback);

    void shareRecentRecordVideo(TaskFeedback feedback);

    boolean isRecording();

    boolean isRecordingSupported();

    boolean hasPhotoWritePermission();

    void requestPhotoWritePermission();
}
