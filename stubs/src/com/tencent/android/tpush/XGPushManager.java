// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's callers.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push registration, kept on the device: registering gives the install a token (made once and kept)
 * and binds an account to it; unregistering drops the binding. Each result is broadcast to the
 * app's XGPushBaseReceiver (action ACTION_FEEDBACK, package of the app), as the SDK does.
 * <p>
 * A notification click starts the app's activity with the extras EXTRA_CLICKED (true),
 * EXTRA_TITLE, EXTRA_CONTENT and EXTRA_CUSTOM_CONTENT; onActivityStarted reads them.
 */
public class XGPushManager {
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    static final String EXTRA_ERR_CODE = "err_code";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_CLICKED = "tpush_clicked";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String TYPE_REGISTER = "register";
    static final String TYPE_UNREGISTER = "unregister";
    static final String TYPE_SHOW = "show";
    static final String TYPE_CLICK = "click";

    private static final String PREF = "tpush_registration";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";

    private XGPushManager() {
    }

    /**
     * Registers the device without an account; an account bound earlier stays bound.
     */
    public static void registerPush(Context context) {
        SharedPreferences sp = prefs(context);
        register(context, sp.getString(KEY_ACCOUNT, null));
    }

    /**
     * Registers the device and binds the account to its token.
     */
    public static void registerPush(Context context, String account) {
        register(context, account);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
        Intent intent = feedback(context, TYPE_UNREGISTER);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        context.sendBroadcast(intent);
    }

    /**
     * The click that started this activity, or null when it was not started from a push
     * notification. A click is reported once.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            return null;
        }
        intent.removeExtra(EXTRA_CLICKED);
        return new XGPushClickedResult(intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
    }

    private static void register(Context context, String account) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        SharedPreferences.Editor editor = sp.edit().putString(KEY_TOKEN, token);
        if (account == null || account.isEmpty()) {
            editor.remove(KEY_ACCOUNT);
        } else {
            editor.putString(KEY_ACCOUNT, account);
        }
        editor.apply();
        Intent intent = feedback(context, TYPE_REGISTER);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        intent.putExtra(EXTRA_TOKEN, token);
        context.sendBroadcast(intent);
    }

    private static Intent feedback(Context context, String type) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FEEDBACK_TYPE, type);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
