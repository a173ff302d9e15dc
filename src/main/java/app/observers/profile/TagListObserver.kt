/*
 * Collects tag names from a label-list response into the activity's allTags list. It then asks the
 * activity to redraw its tags. The redraw runs on every path, so the screen is redrawn even when
 * the request fails or returns no tags.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.LableListObject
import com.lanrebex.umeapp.ui.activity.me.SettingTagActivity

class TagListObserver(private val activity: SettingTagActivity) : Observer<Any> {

    override fun onChanged(t: Any?) {
        val response = t as LableListObject?
        if (response != null && response.returnCode == "1000") {
            val sysDicts = response.result!!.sysDicts
            if (!sysDicts.isNullOrEmpty()) {
                for (dicts in sysDicts) {
                    // Names are appended, and any entries already in allTags are kept.
                    activity.allTags.add(dicts.name)
                }
                // Render tags
                SettingTagActivity.refreshTags(activity)
            } else {
                SettingTagActivity.refreshTags(activity)
            }
        } else {
            SettingTagActivity.refreshTags(activity)
        }
    }
}
