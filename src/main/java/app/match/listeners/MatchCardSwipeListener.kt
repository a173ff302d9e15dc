/*
 * Handles the results of swiping the match card deck. onSwiping records the drag direction in
 * swipedRight and shows an indicator. onSwiped then records the card in a rewind history capped at
 * three, sends a like or a delete through likeViewModel, and requests the next page when the deck
 * runs low. After enough swipes it shows a one-time photo guide or opens the upload page, and
 * stores a flag in MMKVHelper for each so neither repeats.
 */
package app.match.listeners

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.support.CardSwipeCallback
import com.app.hubert.library.NewbieGuide
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import com.lanrebex.umeapp.ui.adapter.Match.HomeMatchAdapter
import com.lanrebex.umeapp.ui.fragment.match.MatchActivity
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment

class MatchCardSwipeListener(private val matchFragment: MatchFragment) :
    CardSwipeCallback<MatchsetListObject.DataBean.Content> {
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder?,
        t: MatchsetListObject.DataBean.Content?,
        direction: Int
    ) {
        // The history keeps the three most recent cards: with [A,B,C], swiping D gives [B,C,D].
        if (matchFragment.rewindList.size >= 3){
            matchFragment.rewindList.removeAt(0)
        }
        // t!! throws if the callback passes a null card; the rewind button is enabled now that the
        // history is non-empty.
        matchFragment.rewindList.add(t!!)
        (matchFragment.findView(R.id.lookBack) as ImageView).alpha = 1.0f
        (matchFragment.findView(R.id.lookBack) as ImageView).isEnabled = true
        if (matchFragment.swipedRight){
            matchFragment.likeViewModel.addLike(t.memberUid, "0")
            // A right swipe also opens MatchActivity with the card's photo, uid and nickname,
            // except for cards whose type is -1.
            if (t.type != -1) MatchActivity.start(
                matchFragment.activity!!,
                t.photo,
                t.memberUid,
                t.nickname
            )
        }else{
            matchFragment.likeViewModel.delLike(t.memberUid)
        }
        // Prefetches once fewer than three cards remain. page is incremented before the request,
        // so MatchListObserver passes false as the second argument to updateItems.
        if (matchFragment.homeMatchAdapter.getData().size < 3){
            matchFragment.page += 1
            matchFragment.viewModel.getmatchuserList(matchFragment.page,matchFragment.latitude,matchFragment.longitude)
        }
        // The cast throws if the holder is not a HomeMatchAdapter.ViewHolder; the card view's
        // alpha is then reset to full opacity.
        val cardHolder = viewHolder as HomeMatchAdapter.ViewHolder
        cardHolder.itemView.alpha = 1f
        matchFragment.swipeCount += 1
        // The guide needs at least three swipes, a card with more than one image (null imgs counts
        // as 0), and no stored firstMorePhoto value.
        if (matchFragment.swipeCount >= 3 && (t.imgs?.size ?: 0) > 1 && matchFragment.firstMorePhoto.isNullOrEmpty()){
            // 展示更换照片的引导页
            val guideBuilder = NewbieGuide.with(matchFragment.activity)
            guideBuilder.setOnGuideChangedListener(EmptyGuideCompleteListener())
            guideBuilder.alwaysShow(false)
            guideBuilder.setLayoutRes(R.layout.lead_change_image, R.id.next)
            guideBuilder.setEveryWhereCancelable(true)
            guideBuilder.setLabel("lead_change_image")
            guideBuilder.build().show()
            // Storing "no" makes firstMorePhoto non-empty, so this guide never triggers again.
            matchFragment.firstMorePhoto = "no"
            MMKVHelper.put("isFirstaMorePhoto", matchFragment.firstMorePhoto)
            // Returning here skips the upload check, so on the swipe that shows the guide the
            // upload page cannot also open.
            return
        }
        // Opens the upload page once, after five swipes, when the user's own photoList holds one
        // or two photos; UserInfoObserver fills photoList.
        if (matchFragment.swipeCount >= 5 && !matchFragment.photoList.isNullOrEmpty() && matchFragment.photoList.size <= 2 && matchFragment.loadMorePhoto.isNullOrEmpty()){
            matchFragment.loadMorePhoto = "no"
            MMKVHelper.put("isLoadMorePhoto",matchFragment.loadMorePhoto)
            matchFragment.openUploadPage()
        }
    }

    override fun onSwiping(
        viewHolder: RecyclerView.ViewHolder?,
        ratio: Float,
        direction: Int
    ) {
        // onSwiped reads swipedRight at release, so the last direction seen here decides like or
        // delete.
        val cardHolder = viewHolder as HomeMatchAdapter.ViewHolder
        // 滑动中
        if (direction == ItemTouchHelper.LEFT) {
            cardHolder.rightImageView.visibility = View.VISIBLE
            // A left drag shows rightImageView and a right drag shows leftImageView.
            matchFragment.swipedRight = false
        } else if (direction == ItemTouchHelper.RIGHT) {
            matchFragment.swipedRight = true
            cardHolder.leftImageView.visibility = View.VISIBLE
        }else{
            // A neutral direction hides both indicators but leaves swipedRight as it was.
            cardHolder.leftImageView.visibility = View.GONE
            cardHolder.rightImageView.visibility = View.GONE
        }
    }

    override fun onClear() {

    }
}
