// The start: plays the SDK core that loads the huawei module, under Robolectric, and runs the steps of
// an input file (README: mvn -q test -Dtest=HuaweiFacadeExample -Dsurefire.failIfNoSpecifiedTests=false -Dinput=FILE).
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.sdk.SdkConfig;
import com.support.module.huawei.HuaweiFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs as a single Robolectric test, so an Activity, the main looper, toasts and dialogs exist
 * without a device. The input path comes from the "input" system property, and a missing property
 * makes Paths.get fail before anything runs.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiFacadeExample {
    /**
     * Obtained through Instance(), so every step below drives the same process-wide object.
     */
    private final HuaweiFacade facade = HuaweiFacade.Instance();
    private Activity activity;
    /**
     * Members that become extras of the sign-in screen's result; when null, every sign-in screen
     * is answered as closed.
     */
    private JSONObject account;
    /**
     * Number of toasts already printed, compared with ShadowToast's running count so each toast
     * prints once.
     */
    private int toasts = 0;
    /**
     * The dialog already handled, so settle does not press the same dialog's button again on later
     * passes.
     */
    private AlertDialog dialog = null;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // The whole file is read as UTF-8 and parsed as one JSON object. Its "sdk", "products",
        // "account", "huawei" and "steps" members drive the run, and all of them are optional.
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("input"))), StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.setActivity(activity);
        // SdkConfig is loaded before onCreate so the module sees its settings when it starts; an
        // absent "sdk" loads an empty object.
        SdkConfig.load(input.optJSONObject("sdk") == null ? new JSONObject() : input.optJSONObject("sdk"));
        JSONArray products = input.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            // Each product goes into IapClient.CATALOGUE. productId is required, and the other
            // fields default to empty or zero, e.g. {"productId":"gold_100","microPrice":6000000}.
            IapClient.CATALOGUE.add(new ProductInfo(p.getString("productId"), p.optString("currency"), p.optString("price"), p.optLong("microPrice")));
        }
        account = input.optJSONObject("account");
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        // Both listeners print every callback instead of acting on it, so the output shows what
        // the module reported.
        builder.paymentResultListener = printing(PaymentResultListener.class);
        UserCenterListener userCenter = printing(UserCenterListener.class);

        System.out.println("> start");
        // Follows the core's start order: onCreate with the "huawei" config, then sdkInitialized,
        // then onResume, then settle to drain whatever they posted.
        facade.onCreate(activity, input.optJSONObject("huawei"), builder);
        facade.sdkInitialized(activity.getApplication());
        facade.onResume(activity);
        settle();
        JSONArray steps = input.optJSONArray("steps");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            // A step is split on whitespace; the first word picks the action and later words are
            // its arguments, e.g. "pay 1 gold" calls pay(1, "gold") and "pay 1" passes a null
            // payload.
            String[] w = steps.getString(i).trim().split("\\s+");
            System.out.println("> " + steps.getString(i));
            switch (w[0]) {
                case "login": facade.login(null, userCenter); break;
                case "logout": facade.logout(); break;
                case "isLogin": System.out.println("= " + facade.isLogin()); break;
                case "me": System.out.println("= " + facade.me()); break;
                case "payments": System.out.println("= " + facade.getPaymentDatas()); break;
                case "payment": System.out.println("= " + facade.getPaymentData(Integer.parseInt(w[1]))); break;
                case "pay": System.out.println("= " + facade.pay(Integer.parseInt(w[1]), w.length > 2 ? w[2] : null)); break;
                // The query step always passes 0, whatever follows the word.
                case "query": facade.query(0); break;
                case "track":
                    Map<String, Object> params = new HashMap<>();
                    // Words after the event name are key=value pairs split at the first "=", so
                    // "note=a=b" maps note to "a=b". Every value is passed as a String.
                    for (String kv : Arrays.copyOfRange(w, 2, w.length)) {
                        params.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
                    }
                    facade.track(w[1], params);
                    break;
                case "resume": facade.onResume(activity); break;
                case "pause": facade.onPause(activity); break;
                case "update": facade.checkUpdate(activity); break;
                case "quit": facade.onQuit(); break;
                case "hidefloat": facade.hidefloat(); break;
                case "saveplayer": facade.savePlayerInfo(w[1], w[2], w[3], w[4]); break;
                case "config": System.out.println("= " + facade.getConfig()); break;
                case "platform": System.out.println("= " + facade.getProviderPlatformName()); break;
                default: System.out.println("unknown step: " + w[0]);
            }
            // Settles after every step so callbacks, toasts and screens the step triggered print
            // before the next step's header.
            settle();
        }
    }

    /** A listener that prints each callback with its arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T printing(Class<T> type) {
        // The proxy implements only the given interface, and every method prints and returns null,
        // which suits void callbacks.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println("callback " + type.getSimpleName() + "." + method.getName() + Arrays.toString(args));
            return null;
        });
    }

    /** Runs the main looper, prints each new toast and dialog, and answers each screen opened for result. */
    private void settle() throws Exception {
        // Each pass handles at most one thing, in this order: a new showing dialog, then a screen
        // awaiting a result, then one queued looper task. It returns only when none is left, so
        // work posted by a handler is picked up on a later pass.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            printToast();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                System.out.println("dialog: " + shadowOf(latest).getTitle() + " / " + shadowOf(latest).getMessage()
                        + " [" + latest.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + latest.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
                // The negative button is always the one pressed. The looper is idled so the
                // dismissal takes effect before isShowing is printed.
                latest.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                looper.idle();
                System.out.println("dialog: negative pressed, showing=" + latest.isShowing());
            } else if (screen != null) {
                // answer feeds the result back through onActivityResult, which may post more work
                // or open another screen for the next pass.
                answer(screen);
            } else if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                return;
            }
        }
    }

    private void printToast() {
        // Only counts are compared, so if two toasts appear between checks only the latest text
        // prints.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The user on a screen the module opened: the payment screen is closed; the sign-in screen signs in the input's account, or is closed. */
    private void answer(ShadowActivity.IntentForResult screen) throws Exception {
        Intent data = null;
        int resultCode = Activity.RESULT_CANCELED;
        // Request 4002, the payment screen, always returns RESULT_CANCELED with an empty Intent
        // rather than null data.
        if (screen.requestCode == 4002) {
            System.out.println("screen " + screen.intent.getAction() + " (request 4002): the user closes it");
            data = new Intent();
        } else if (account != null) {
            System.out.println("screen " + screen.intent.getAction() + " (request " + screen.requestCode + "): signs in " + account);
            data = new Intent();
            for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.putExtra(key, account.getString(key));
            }
            resultCode = Activity.RESULT_OK;
        } else {
            System.out.println("screen " + screen.intent.getAction() + " (request " + screen.requestCode + "): the user closes it");
        }
        facade.onActivityResult(screen.requestCode, resultCode, data);
    }
}
