/*
 * Fills the profile screen from a user-info response with the name, gender, formatted birthday,
 * optional signature and label, then rebuilds the photo adapter's list. Nothing is drawn unless
 * the response is non-null, returnCode is "1000" and result is non-null.
 */
package app.observers.profile

import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import app.rx.hooks.formatDate
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.ui.activity.me.MyProfileActivity

class ProfileUserInfoObserver<T>(private val profileActivity: MyProfileActivity) : Observer<T> {
    override fun onChanged(t: T) {
        var response = t as UserInfoObject?
        profileActivity.hideProgressBar()
        if (response != null && response.returnCode == "1000" && response.result != null) {

            profileActivity.findViewById<TextView>(ResourceIds.tvName).setText(response.result.userInfo.nickname)
            profileActivity.findViewById<TextView>(ResourceIds.tvGende).setText(response.result.userInfo.gender)

            profileActivity.findViewById<TextView>(ResourceIds.tvBirthday).setText(formatDate(response.result.userInfo.birthday))




            // The signature and label are written only when non-empty, so a blank value leaves the
            // text already on screen in place.
            if (!response.result.userInfo.signature.isNullOrEmpty()) {
                profileActivity.findViewById<TextView>(ResourceIds.tvSigayur).setText(response.result.userInfo.signature)
            }


            if (!response.result.userInfo.lable.isNullOrEmpty()) {
                profileActivity.findViewById<TextView>(ResourceIds.tvLab).setText(response.result.userInfo.lable)
            }
            if (!response.result.userInfo.lable.isNullOrEmpty()) {
                profileActivity.tagText = response.result.userInfo.lable
            }

            // The list is emptied first so that a repeated response does not append duplicate
            // photos. For example, an empty imgList with photo set gives a one-item list.
            profileActivity.settingPhotoAdapter.photoList().clear()
            profileActivity.settingPhotoAdapter.notifyDataSetChanged()
            // Without an image list, fall back to the single profile photo
            if (response.result.userInfo.imgList.isNullOrEmpty()) {
                if (!response.result.userInfo.photo.isNullOrEmpty()) {
                    profileActivity.settingPhotoAdapter.photoList().add(response.result.userInfo.photo)
                    profileActivity.settingPhotoAdapter.notifyDataSetChanged()
                }
            } else {
                // When imgList has entries, it replaces the whole set and the single photo field
                // is ignored.
                profileActivity.settingPhotoAdapter.photoList()
                    .addAll(response.result.userInfo.imgList)
                profileActivity.settingPhotoAdapter.notifyDataSetChanged()
            }
        }
    }
}
