/*
 * Handles a date picked in the birthday picker: it stores the date on SettingBirthdayActivity as
 * selectedDate, shows it in the timeSelect label and marks the finsh view selected.
 */
package app.login.register

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.register.SettingBirthdayActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BirthdaySelectListener(val outer: SettingBirthdayActivity) : TimePickerView.OnTimeSelectListener {

    override fun onTimeSelect(date: Date?, v: View) {
        // The stored form is yyyy-MM-dd (for example 1995-03-07), while the label uses MMM d, yyyy
        // (Mar 7, 1995). The English locale keeps the month names the same on every device.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        outer.selectedDate = formatter.format(date)
        val days = outer.findViewById<TextView>(R.id.timeSelect)
        days.text = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(date)
        val finish = outer.findViewById<TextView>(R.id.finsh)
        finish.isSelected = true
    }
}
