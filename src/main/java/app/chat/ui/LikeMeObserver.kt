/*
 * Turns each like-summary result into the "who liked me" row at the top of a conversation
 * fragment, then asks that fragment to load its conversations. onChanged always calls onPre first;
 * only a non-null result with return code "1000" touches the views. With likes present it sets the
 * row's visibility from the like count, loads the first liker's photo, fills the count and message
 * texts, calls onNext, and only then initConversations. Every view is found through requireView,
 * so the fragment must have a view when a result arrives.
 */
package app.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ResourceIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.First3Object
import com.lanrebex.umeapp.moudule.im.FirstBean
import com.lanrebex.umeapp.moudule.im.UmeConversationFragment
import com.lanrebex.umeapp.ui.view.EmptyView
import jp.wasabeef.glide.transformations.BlurTransformation

open class LikeMeObserver(@JvmField val fragment: UmeConversationFragment) : Observer<First3Object> {

    /** Called first on every result, before the row is filled. */
    open fun onPre() {}

    /** Called once the row has been filled from a list of likes, with the like count. */
    open fun onNext(bean: FirstBean) {}

    override fun onChanged(data: First3Object?) {
        onPre()
        if (data != null && data.returnCode == "1000") {
            // A null or empty list hides the row and shows the empty view; the conversations are
            // loaded all the same.
            if ((data.result as First3Object.DataBean).likeMeFirst3List == null || (data.result as First3Object.DataBean).likeMeFirst3List.size <= 0) {
                fragment.requireView().findViewById<LinearLayout>(ResourceIds.item_left).visibility = View.GONE
                fragment.requireView().findViewById<EmptyView>(ResourceIds.messageEmpty).visibility = View.VISIBLE
                fragment.initConversations()
            } else {
                // A zero count with a non-empty list still hides the row and passes false to
                // setEmptyState, yet the photo and texts below are filled all the same.
                if ((data.result as First3Object.DataBean).userLikeCount == 0) {
                    fragment.requireView().findViewById<LinearLayout>(ResourceIds.item_left).visibility = View.GONE
                    UmeConversationFragment.setEmptyState(fragment,false)
                } else {
                    fragment.requireView().findViewById<LinearLayout>(ResourceIds.item_left).visibility = View.VISIBLE
                    UmeConversationFragment.setEmptyState(fragment,true)
                }
// MultiTransformation applies in order, so the image is blurred with radius 10 first and then
// cropped to a circle.
val options = RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(10), CircleCrop()))
                // Only the first entry's photo is shown; the list is known to be non-empty here.
                Glide.with(fragment.requireActivity()).asBitmap().load((data.result as First3Object.DataBean).likeMeFirst3List[0].photo).apply(
                    options
                ).into(fragment.requireView().findViewById<ImageView>(ResourceIds.imagHead))
                fragment.requireView().findViewById<TextView>(ResourceIds.LikeNum).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(ResourceIds.LikeNum).text = (data.result as First3Object.DataBean).userLikeCount.toString()
                fragment.requireView().findViewById<TextView>(ResourceIds.conversation_title).text = "Who liked me？"
                // The stored "gender" value defaults to an empty string, so a missing value, like
                // any value other than "Male", picks the second message.
                if (MMKVHelper.get("gender", "") == "Male") {
                    fragment.requireView().findViewById<TextView>(ResourceIds.conversation_at_msg).text =
                        "" + (data.result as First3Object.DataBean).userLikeCount + " girls liked me，lets go to macth"
                } else {
                    fragment.requireView().findViewById<TextView>(ResourceIds.conversation_at_msg).text =
                        "" + (data.result as First3Object.DataBean).userLikeCount + " boy liked me，lets go to macth"
                }

                // The hook gets the count as text, e.g. a count of 7 becomes "7", and runs before
                // the conversations are loaded.
                onNext(FirstBean((data.result as First3Object.DataBean).userLikeCount.toString()))
                fragment.initConversations()
            }
        }
    }
}
