/*
 * Applies a fetched notification-settings response to the notification screen. Only a response
 * with return code "1000" and a non-null result is applied; any other response leaves the screen
 * unchanged. The main switch decides whether the quiet-hours start and end fields can be clicked
 * and how they are coloured. The four feature switches and the two time texts are then set, and
 * the times are also passed to the activity's own state.
 */
package app.observers.profile

import android.graphics.Color
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.GetNotificationObject
import com.lanrebex.umeapp.ui.activity.me.SettingNotificationActivity

class NotificationSettingObserver(private val notificationActivity: SettingNotificationActivity) : Observer<Any> {

    override fun onChanged(t: Any?) {
        val response = t as GetNotificationObject?
        if (response != null && response.returnCode == "1000" && response.result != null) {
            // The server sends flags as integers; only 1 means on, so 0 or any other value reads
            // as off.
            val notification = response.result!!.notification == 1
            val notSw = notificationActivity.findViewById<Switch>(R.id.notSw)
            notSw.isChecked = notification
            if (notification) {
                // The flag passed to onTimeClicked tells which field was tapped: false for the
                // start field, true for the end field.
                notificationActivity.findViewById<TextView>(R.id.tvStartTime).onClick { SettingNotificationActivity.onTimeClicked(notificationActivity, false) }
                notificationActivity.findViewById<TextView>(R.id.tvEndTime).onClick { SettingNotificationActivity.onTimeClicked(notificationActivity, true) }
                notificationActivity.findViewById<TextView>(R.id.line).setTextColor(Color.parseColor("#2C2C2C"))
                notificationActivity.findViewById<TextView>(R.id.tvStartTime).setTextColor(Color.parseColor("#2C2C2C"))
                notificationActivity.findViewById<TextView>(R.id.tvEndTime).setTextColor(Color.parseColor("#2C2C2C"))
            } else {
                // Clearing the listeners makes the time fields ignore taps while notifications are
                // off.
                notificationActivity.findViewById<TextView>(R.id.tvStartTime).setOnClickListener(null)
                notificationActivity.findViewById<TextView>(R.id.tvEndTime).setOnClickListener(null)
                notificationActivity.findViewById<TextView>(R.id.line).setTextColor(Color.parseColor("#9C9C9C"))
                notificationActivity.findViewById<TextView>(R.id.tvStartTime).setTextColor(Color.parseColor("#9C9C9C"))
                notificationActivity.findViewById<TextView>(R.id.tvEndTime).setTextColor(Color.parseColor("#9C9C9C"))
            }

            // Each of these switches is on only when its field equals 1.
            notificationActivity.findViewById<Switch>(R.id.followSw).isChecked = response.result!!.newFollow == 1
            notificationActivity.findViewById<Switch>(R.id.ratingSw).isChecked = response.result!!.ratings == 1
            notificationActivity.findViewById<Switch>(R.id.detailSw).isChecked = response.result!!.showNoticeDetail == 1
            notificationActivity.findViewById<Switch>(R.id.likeSw).isChecked = response.result!!.whoLikesMe == 1

            // The labels show the times exactly as received, and the setters below store the same
            // strings for later use by the activity.
            notificationActivity.findViewById<TextView>(R.id.tvStartTime).text = response.result!!.beginTime
            notificationActivity.findViewById<TextView>(R.id.tvEndTime).text = response.result!!.endTime
            SettingNotificationActivity.setStartTime(notificationActivity, response.result!!.beginTime)
            SettingNotificationActivity.setEndTime(notificationActivity, response.result!!.endTime)
        }
    }
}
