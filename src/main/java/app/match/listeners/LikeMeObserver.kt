/*
 * Refreshes the like-me strip each time new data arrives. It clears the old avatars, then either
 * fills the strip with overlapping avatars and a capped count, or hides the strip and the count. A
 * null response, or a returnCode other than "1000", clears the avatars but leaves both views'
 * visibility unchanged.
 */
package app.match.listeners

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.First3Object
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment
import com.lanrebex.umeapp.ui.view.MatchLikeImageView

/**
 * 喜欢自己的Observer，当有新的喜欢自己的人时，会刷新LikeMeLayout
 */
class LikeMeObserver(private val fragment: MatchFragment) : Observer<First3Object?> {

    override fun onChanged(likeMeResponse: First3Object?) {
        (fragment.findView(R.id.headLayout) as LinearLayout).removeAllViews()
        if (likeMeResponse != null && likeMeResponse.returnCode == "1000") {
            // The list must be non-null and non-empty; otherwise control falls through to the code
            // that hides the strip and the count.
            if (!(null == likeMeResponse.result.likeMeFirst3List || likeMeResponse.result.likeMeFirst3List.size <= 0)) {
                (fragment.findView(R.id.likeMeLayout) as LinearLayout).visibility =
                    if (likeMeResponse.result.likeMeFirst3List.size > 0) View.VISIBLE else View.GONE
                (fragment.findView(R.id.tvLikeMeNum) as TextView).visibility =
                    View.VISIBLE
                // The count is capped for display: 150 shows "99+", while 42 shows "42".
                if (likeMeResponse.result.userLikeCount > 99) (fragment
                    .findView(R.id.tvLikeMeNum) as TextView).text =
                    "99+" else (fragment
                    .findView(R.id.tvLikeMeNum) as TextView).text =
                    likeMeResponse.result.userLikeCount.toString()
                // Adds one MatchLikeImageView per list entry, in list order.
                for ((index, likeMeBean) in likeMeResponse.result.likeMeFirst3List.withIndex()) {
                    val matchLikeImageView = MatchLikeImageView(fragment.requireActivity())
                    // The first avatar keeps default layout params; each later one gets a left
                    // margin of -15 px, so it overlaps the one before it.
                    if (index != 0){
                        val lp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        lp.setMargins(-15,0,0,0)
                        matchLikeImageView.layoutParams = lp
                    }
                    matchLikeImageView.setImage(likeMeBean.photo)
                    (fragment.findView(R.id.headLayout) as LinearLayout)
                        .addView(matchLikeImageView)
                }
                // Returns early so the hiding code below runs only for an empty or null list.
                return
            }
            // 为0则不显示
            (fragment.findView(R.id.tvLikeMeNum) as TextView).visibility = View.GONE
            (fragment.findView(R.id.likeMeLayout) as LinearLayout).visibility = View.GONE
        }
    }
}
