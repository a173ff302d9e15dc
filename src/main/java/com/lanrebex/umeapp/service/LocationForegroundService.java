/*
 * Bound service that promotes itself to a foreground service while the app obtains location
 * information. Binding returns the single LocalBinder made in the constructor; the client then
 * calls startForegroundNotification on it, which on Android 8.0 and later creates a notification
 * channel once and calls startForeground with a fixed notification. On older versions that call
 * starts nothing in the foreground and only returns the service. onDestroy takes the service out
 * of the foreground and removes the notification.
 */
package com.lanrebex.umeapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.base.App;

public class LocationForegroundService extends Service {

    public LocalBinder binder;
    /**
     * Caches the channel so it is created at most once per service instance.
     */
    public NotificationChannel notificationChannel = null;

    public LocationForegroundService() {
        this.binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("ForegroundService", "--->onCreate");
    }

    @Override
    public void onDestroy() {
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ForegroundService", "--->onStartCommand");
        // The result is the base Service default; the service is meant to be driven through
        // binding.
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {

        public LocationForegroundService startForegroundNotification() {
            //8.0以上需要特殊处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only the first call creates and registers the channel; later calls reuse it.
                if (notificationChannel == null) {
                    // The package name is used as both channel id and name, and the builder below
                    // must use the same id.
                    NotificationChannel channel = new NotificationChannel(getPackageName(),
                            getPackageName(), NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    notificationChannel = channel;
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getPackageName());
                builder.setContentIntent(PendingIntent.getActivity(LocationForegroundService.this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))  //设置PendingIntent
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))  //设置下拉列表中的大图标
                        .setSmallIcon(R.mipmap.icon_app)   //设置状态栏内小图标
                        .setContentText(App.Companion.appContext().getString(R.string.getting_location_information))
                        .setWhen(System.currentTimeMillis());    //设置显示通知时间
                Notification notification = builder.build();
                //通知的id不能为0 不然通知会无效
                LocationForegroundService.this.startForeground(110, notification);
            }
            // Returning the outer service gives the bound client a direct reference to it, on
            // every Android version.
            return LocationForegroundService.this;
        }
    }
}
