/*
 * Lets the user pick a birth date in a year-month-day wheel picker, then forwards it with the
 * headPath, gender and name extras to ChooseLocationActivity. The picker opens on selectedDate
 * when it splits into three dash-separated parts, otherwise on today. Its range runs from
 * 1900-01-01 to 2030-01-01. The finish button refuses to go on while selectedDate is empty.
 */
package com.lanrebex.umeapp.ui.activity.register

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import app.login.register.BirthdaySelectListener
import com.flurry.android.FlurryAgent
import app.rx.hooks.onClick
import app.rx.hooks.showToastCenter
import app.support.IntentFactory
import com.bigkoo.pickerview.TimePickerView
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SettingBirthdayActivity : BaseActivity() {

    companion object {
        /**
         * These extras are read back in onCreate, and the finish handler dereferences them with
         * !!, so opening this activity without them makes finish throw.
         */
        fun start(context: Context, headPath: String, gender: String, name: String) {
            context.startActivity(
                IntentFactory.createIntent(
                    context, SettingBirthdayActivity::class.java,
                    "headPath" to headPath,
                    "gender" to gender,
                    "name" to name,
                )
            )
        }
    }

    /**
     * Read as yyyy-MM-dd. While it is empty, the picker opens on today and finish is refused.
     */
    var selectedDate = ""
    lateinit var mImmersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_birthday)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.apply {
            statusBarDarkFont(true, 0.0f)
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            init()
        }

        val headPath = intent.getStringExtra("headPath")
        val gender = intent.getStringExtra("gender")
        val name = intent.getStringExtra("name")
        findViewById<TextView>(R.id.finsh).apply {
            isSelected = false
        }
        findViewById<TextView>(R.id.timeSelect).onClick {
            var selectedTime = selectedDate
            if (TextUtils.isEmpty(selectedTime)) {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                selectedTime = sdf.format(Date())
            }
            // A value that does not split into three parts falls back to today; for example,
            // 1995-07 is replaced.
            var dataString = selectedTime.split("-")
            if (dataString.size != 3) {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                selectedTime = sdf.format(Date())
                dataString = selectedTime.split("-")
            }


            val startDate = Calendar.getInstance()
            startDate.set(1900, 0, 1)
            val endDate = Calendar.getInstance()
            endDate.set(2030, 0, 1)
            val selectDate = Calendar.getInstance()
            if (dataString.size == 3) {
                // Calendar months are zero-based, so 1995-07-14 becomes set(1995, 6, 14). A
                // non-numeric part makes toInt throw.
                selectDate.set(
                    dataString[0].toInt(),
                    dataString[1].toInt() - 1,
                    dataString[2].toInt()
                )
            } else {
                selectDate.timeInMillis = System.currentTimeMillis()
            }

            val pvTime = TimePickerView.Builder(this, BirthdaySelectListener(this))
            pvTime.apply {
                setType(TimePickerView.Type.YEAR_MONTH_DAY)
                setDividerColor(Color.DKGRAY)
                // Blank labels hide the unit text beside each wheel column.
                setLabel("", "", "", "", "", "")
                setContentSize(20)
                isCenterLabel(false)
                setDate(selectDate)
                setRangDate(startDate, endDate)
                build().show()
            }
        }

        findViewById<TextView>(R.id.finsh).onClick {
            if (selectedDate.isEmpty()) {
                showToastCenter("Please select the date of birth")
                return@onClick
            }
            FlurryAgent.logEvent("Inupt_Birthday")
            // The argument order here is date, gender, name, headPath, unlike the headPath,
            // gender, name order of start.
            ChooseLocationActivity.start(this, selectedDate, gender!!, name!!, headPath!!)
            // Finishing takes this step off the back stack, so going back from the location screen
            // skips it.
            finish()
        }

    }

    override fun onDestroy() {
        mImmersionBar.destroy()
        super.onDestroy()
    }
}
