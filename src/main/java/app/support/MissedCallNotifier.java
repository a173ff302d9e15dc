/*
 * When run, re-posts a call notification with new text in place of the one under the same tag and
 * id. The caller supplies the builder and the owner's notification manager.
 */
package app.support;

import android.app.Notification;

public class MissedCallNotifier implements Runnable {


        public final NotificationOwner owner;
        public final Notification.Builder builder;

        public MissedCallNotifier(NotificationOwner owner, Notification.Builder builder) {

            this.owner = owner;
            this.builder = builder;
        }

        @Override
        public void run() {
            owner.notificationManager.cancel("tuikit_call_msg", 521);
            builder.setContentText("通话失去响应");
            Notification notification = builder.build();
            // Assigning flags and defaults replaces the values that build() produced.
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            notification.defaults = Notification.DEFAULT_ALL;
            owner.notificationManager.notify("tuikit_call_msg", 521, notification);
        }

}
