/*
 * Whatever value arrives, the profile photo grid is redrawn and the progress bar is hidden.
 */
package app.observers.profile

import androidx.lifecycle.Observer
import com.lanrebex.umeapp.ui.activity.me.MyProfileActivity

class ProfileImagesObserver<T>(private val profileActivity: MyProfileActivity) : Observer<T> {
    override fun onChanged(t: T) {
        profileActivity.settingPhotoAdapter.notifyDataSetChanged()
        profileActivity.hideProgressBar()
    }
}
