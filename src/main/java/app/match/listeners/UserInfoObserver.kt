/*
 * Keeps the fragment's photoList in step with the user's own image list, which
 * MatchCardSwipeListener checks before opening the upload page.
 */
package app.match.listeners

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment

class UserInfoObserver(private val fragment: MatchFragment) : Observer<UserInfoObject?> {
    override fun onChanged(responseBean: UserInfoObject?) {
        // responseBean!! throws on a null response; a null or empty imgList leaves the previous
        // photoList in place.
        if (!responseBean!!.result.userInfo.imgList.isNullOrEmpty()) fragment.photoList = responseBean.result.userInfo.imgList
    }
}
