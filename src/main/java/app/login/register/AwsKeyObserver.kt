/*
 * Reacts to an AwsObject response by saving the returned access key id, secret key and session
 * token in MMKV. It then gives SettingHeadSexActivity a new S3TransferHelper, a transfer utility
 * built from that helper, and a new ReservedHolder.
 */
package app.login.register

import android.util.Log
import androidx.lifecycle.Observer
import app.support.ReservedHolder
import app.support.S3TransferHelper
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AwsObject
import com.lanrebex.umeapp.ui.activity.register.SettingHeadSexActivity

class AwsKeyObserver(val activity: SettingHeadSexActivity) : Observer<AwsObject?> {
    override fun onChanged(response: AwsObject?) {
        // Nothing happens unless the response is non-null, has return code "1000" and has a
        // result, so the activity's fields keep their earlier values otherwise.
        if (response != null && response.returnCode == "1000" && response.result != null) {
            Log.d("---subScribeResult--", "------subScribeResult------------------")
            val accessKey = response.result.accessKeyId
            MMKVHelper.put("awsAccessKey", accessKey)
            val awsSecretKey = response.result.secretAccessKey
            MMKVHelper.put("awsSecretKey", awsSecretKey)
            val sessionToken = response.result.sessionToken
            MMKVHelper.put("sessionToken", sessionToken)
            activity.util = S3TransferHelper()
            activity.transferUtility = activity.util.getTransferUtility(activity)

            activity.imageHelper = ReservedHolder()
        }
    }
}
