/*
 * The screen loads the signed-in user's settings by the uid stored under "uid". A tap on any one
 * switch, or any picked time, sends a new request built from all five switches and both quiet-hour
 * strings. NotificationSettingObserver is handed the activity, and SaveNotificationObserver gets
 * each save result. startTime and endTime are private state that save() sends as they stand. From
 * outside the class they change only through the companion's setters.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.observers.profile.NotificationSettingObserver
import app.observers.profile.SaveNotificationObserver
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import java.util.Locale

/**
 * Push notification settings: a master switch, four kinds of notice, and quiet hours ("HH:mm" to
 * "HH:mm"). Every change the user makes is saved at once, and the screen then shows the settings
 * as the server holds them.
 */
class SettingNotificationActivity : BaseActivity() {

    private lateinit var viewModel: UserManageViewModel
    private lateinit var immersionBar: ImmersionBar
    private var startTime = ""
    private var endTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setContentView(R.layout.activity_setting_notification)
        setActivityTitleText(getString(R.string.me_setting_notification_activity_title))
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        // Each switch saves the whole set, not just itself: save() reads all five isChecked values
        // at the moment of the tap.
        for (id in arrayOf(R.id.notSw, R.id.followSw, R.id.ratingSw, R.id.detailSw, R.id.likeSw)) {
            findViewById<Switch>(id).onClick { save() }
        }
        viewModel.notificationBean.observe(this, NotificationSettingObserver(this))
        viewModel.saveNotificationBean.observe(this, SaveNotificationObserver)
        // This second observer on the save result only triggers load(); it ignores the value it
        // receives.
        viewModel.saveNotificationBean.observe(this, Observer { load() })
        load()
    }

    private fun load() {
        viewModel.getUserNotificationSettings(MMKVHelper.get("uid", "").toString())
    }

    /**
     * Maps a switch to the 1/0 flag the save call takes: checked gives 1, unchecked gives 0.
     */
    private fun flag(id: Int) = if (findViewById<Switch>(id).isChecked) 1 else 0

    private fun save() {
        viewModel.saveOrUpdateNotification(flag(R.id.notSw), flag(R.id.followSw), flag(R.id.ratingSw),
            flag(R.id.detailSw), flag(R.id.likeSw), startTime, endTime)
    }

    /** Picks the start (isEnd false) or end (isEnd true) of the quiet hours, then saves. */
    private fun pickTime(isEnd: Boolean) {
        // An empty or malformed time opens the picker at 00:00. For example, "".split(":") gives
        // [""], whose toIntOrNull is null, while "22:30" opens at hour 22, minute 30.
        val current = (if (isEnd) endTime else startTime).split(":")
        val hour = current.getOrNull(0)?.toIntOrNull() ?: 0
        val minute = current.getOrNull(1)?.toIntOrNull() ?: 0
        // The picker uses 24-hour mode. A pick of 7 and 5 is stored and shown as "07:05", with
        // Locale.US keeping the digits ASCII, and is then saved at once.
        TimePickerDialog(this, { _, h, m ->
            val time = String.format(Locale.US, "%02d:%02d", h, m)
            if (isEnd) endTime = time else startTime = time
            findViewById<TextView>(if (isEnd) R.id.tvEndTime else R.id.tvStartTime).text = time
            save()
        }, hour, minute, true).show()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, SettingNotificationActivity::class.java))
        }

        fun onTimeClicked(activity: SettingNotificationActivity, isEnd: Boolean) = activity.pickTime(isEnd)

        /**
         * Both setters write the private times that save() sends next and that pickTime opens the
         * picker at.
         */
        fun setStartTime(activity: SettingNotificationActivity, time: String) {
            activity.startTime = time
        }

        fun setEndTime(activity: SettingNotificationActivity, time: String) {
            activity.endTime = time
        }
    }

    /**
     * The status bar helper is released before the superclass teardown runs.
     */
    override fun onDestroy() {
        immersionBar.destroy()
        super.onDestroy()
    }
}
