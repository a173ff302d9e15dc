/*
 * Turns an offline-push Intent into an OfflineMessage. It reads the "ext" extra as JSON and parses
 * it with Gson into an OfflineMessageContainer. It returns the inner message only for an accepted
 * type and channel, and null on every other path. A parsed message of another kind also shows a
 * notice on the UI thread.
 */
package app.offline;

import app.chat.ui.OfflineMessage;
import app.chat.ui.OfflineMessageContainer;
import app.rx.hooks.AppUtilsKt;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrebex.umeapp.base.App;

public class OfflineMessageParser {

    public static OfflineMessage parseOfflineMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        OfflineMessageContainer message = null;
        String jsonStr = bundle.getString("ext");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            try {
                // A parse failure is swallowed, which leaves message null, so the method falls
                // through to return null.
                message = gson.fromJson(jsonStr, OfflineMessageContainer.class);
            } catch (Exception e) {
            }
            if (message != null && message.message != null) {
                // Accepted means type 1 with channel 1 or 2: type 1 with channel 2 is returned,
                // while type 2 takes the else branch.
                if (message.message.type == 1
                    && (message.message.channel == 1 || message.message.channel == 2)) {
                    return message.message;
                } else {
                    PackageManager pm = App.Companion.appContext().getPackageManager();
                    ApplicationInfo ai = App.Companion.appContext().getApplicationInfo();
                    CharSequence appName = pm.getApplicationLabel(ai);
                    AppUtilsKt.showOnUiThread("您的应用 " + appName + " 版本太低，不支持打开该离线消息");
                }
            }
        }
        return null;
    }
}
