package app.support;

import android.app.NotificationManager;

/**
 * Holds the notification manager that a notifier posts through.
 */
public class NotificationOwner {
    public final NotificationManager notificationManager;

    public NotificationOwner(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }
}
