/*
 * Copies temporary AWS credentials from an AwsObject response into MMKV under awsAccessKey,
 * awsSecretKey and sessionToken. Only a response whose returnCode is "1000" and whose result is
 * non-null is stored; any other response leaves earlier values in place.
 */
package app.login

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.LogUtils
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.AwsObject

object AwsCredentialsObserver : Observer<AwsObject> {

    override fun onChanged(t: AwsObject?) {
        if (null != t && t.returnCode == "1000" && t.result != null) {
            t.result.run {
                LogUtils.d("------>>>-set-awsAccessKey--");
                MMKVHelper.put("awsAccessKey", accessKeyId);
                MMKVHelper.put("awsSecretKey", secretAccessKey);
                MMKVHelper.put("sessionToken", sessionToken);
            }
        }
    }

}
