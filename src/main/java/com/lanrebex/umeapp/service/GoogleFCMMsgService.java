/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications and forwards refreshed
 * push tokens to OfflinePushHelper. onMessageReceived reads the notification body and the "type"
 * data field, picks a target activity for the types "follow", "newLike" or "comment", wraps it in
 * a PendingIntent, and hands both to showNotification. showNotification posts on one fixed channel
 * with one fixed notification id, so each new push replaces the one still shown rather than
 * stacking.
 */
package com.lanrebex.umeapp.service;

import app.offline.OfflinePushHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tencent.mmkv.MMKV;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserFansListActivity;
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity;

public class GoogleFCMMsgService extends FirebaseMessagingService {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String msg = remoteMessage.getNotification().getBody();

        // A missing or empty "type" ends handling with nothing shown, and any type outside the
        // three branches below is likewise dropped without a notification.
        String type = remoteMessage.getData().get("type");//推送类型
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if ("follow".equals(type)) {//你有新的关注
            Intent intent = new Intent(this, ExploreUserFansListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The user's own followers page, with the extras that the Me tab opens it with.
            intent.putExtra("type", 1);
            // The uid comes from the default MMKV store and falls back to an empty string when
            // none has been saved.
            intent.putExtra("uid", MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV()));
            intent.putExtra("gender", "");
            //设置延迟意图
            PendingIntent pendingIntent = PendingIntent.getActivity(GoogleFCMMsgService.this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            showNotification(msg, pendingIntent);
        } else if ("newLike".equals(type)) {//你的动态有了新的喜爱
            Intent intent = new Intent(this, LikeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //设置延迟意图
            PendingIntent pendingIntent = PendingIntent.getActivity(GoogleFCMMsgService.this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            showNotification(msg, pendingIntent);
        } else if ("comment".equals(type)) {//你的动态消息有了新的评论
            // The article id is read only for comment pushes; when the data has no "articleId"
            // key, the extra is put as null.
            String articleId = remoteMessage.getData().get("articleId");
            Intent intent = new Intent(this, ExploreDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("articleId", articleId);
            //设置延迟意图
            PendingIntent pendingIntent = PendingIntent.getActivity(GoogleFCMMsgService.this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            showNotification(msg, pendingIntent);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is assigned before updatePushConfig runs, so that call runs after the helper's
        // pushToken field holds the new token.
        OfflinePushHelper.getInstance().pushToken = token;
        OfflinePushHelper.Holder.INSTANCE.updatePushConfig();
    }


    @Override
    public void onSendError(@NonNull String s, @NonNull Exception e) {
        super.onSendError(s, e);
    }

    public final void showNotification(String msg, PendingIntent pendingIntent){
        //创建作为Notification的声音
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The same channel id is passed to the builder and to the channel created below; they must
        // match for the notification to show on Android 8.0 and later.
        String channelId = "1000";
        //创建通知对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(GoogleFCMMsgService.this, channelId)
                .setTicker("ume")
                .setSmallIcon(R.mipmap.icon_app)
                .setContentText(msg)

                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel that already exists with this id is a no-op, so calling this on
            // every push is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, "notification", NotificationManager.IMPORTANCE_DEFAULT);
            //最后在notificationmanager中创建该通知渠道，
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 is fixed, so posting replaces whatever notification this method showed before.
        notificationManager.notify(0, builder.build());
    }


}
