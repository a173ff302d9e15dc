/*
 * Handles the vip like on the profile page. A member whose stored vipExpire time is still in the
 * future toggles the like with likeType "1". Anyone else is sent to the membership dialog after an
 * analytics event records the source of the prompt.
 */
package app.explore.listeners

import android.view.View
import com.flurry.android.FlurryAgent
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.activity.me.VipDialogActivity
import com.tencent.mmkv.MMKV

class ExploreUserVipLikeClick(
    private val activity: ExploreUserPrincipalActivity
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        val vip =
            MMKVHelper.get("vipExpire", 0L, MMKV.defaultMMKV())
        // vipExpire defaults to 0 when nothing is stored, so a missing value counts as expired and
        // leads to the dialog.
        if (vip > System.currentTimeMillis()) {
            activity.likeType = "1"
            if (activity.likedVip) {
                activity.likeViewModel.delLike(activity.userId)
            } else {
                activity.likeViewModel.addLike(
                    activity.userId,
                    activity.likeType
                )
            }
        } else {

            val mapPublic: MutableMap<String, String> =
                HashMap()
            mapPublic["Source"] = "Premium_Member"
            FlurryAgent.logEvent("Show_Premium_Member", mapPublic)
            VipDialogActivity.start(activity)
        }
    }
}
