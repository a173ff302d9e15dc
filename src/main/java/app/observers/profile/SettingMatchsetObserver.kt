/*
 * Finishes a save of match settings. The loading dialog is dismissed whatever the result. On
 * returnCode "1000", the chosen settings are logged to FlurryAgent, the server message is shown as
 * a toast, the static success callback fires and the activity closes.
 */
package app.observers.profile

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.flurry.android.FlurryAgent
import app.util.DialogUtil
import app.ids.ResourceIds
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.SaveMatchsetObject
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity

class SettingMatchsetObserver<T>(private val settingActivity: SettingDiscoveryActivity) : Observer<T> {
    override fun onChanged(t: T) {
        val response = t as SaveMatchsetObject?

        DialogUtil.dismissLoading()

        if (response?.returnCode == "1000") {
            var map = hashMapOf<String,String>()

            map["Distance"] = settingActivity.distance.toString()
            // For example, minAge 18 and maxAge 30 give "18 ' '30 ".
            map["Age"] =settingActivity.minAge.toString()+" ' '"+settingActivity.maxAge+" "
            map["Gender"]=settingActivity.gender
            // Male takes precedence if both layouts are selected, and ShowMe is "All" when neither
            // is.
            if (settingActivity.findViewById<LinearLayout>(ResourceIds.maleLayout).isSelected) {
                map["ShowMe"]="Male"
            } else if (settingActivity.findViewById<LinearLayout>(ResourceIds.femaleLayout).isSelected) {
                map["ShowMe"]="Female"
            } else {
                map["ShowMe"]="All"
            }
            map["Location"]=settingActivity.address
            FlurryAgent.logEvent("Click_Match_Settings_OK",map)

            showToastCenter(settingActivity,response.errorMessage)
            // successCallback is a static nullable field, and when it is unset the call is
            // skipped.
            SettingDiscoveryActivity.successCallback?.onSuccess()
            settingActivity.finish()
        }
    }
}
