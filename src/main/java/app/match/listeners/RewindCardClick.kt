package app.match.listeners

import android.view.View
import android.widget.ImageView
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.fragment.match.MatchFragment
import com.lanrebex.umeapp.ui.view.MyRecycleView

/**
 * 回退
 */
class RewindCardClick(private val fragment: MatchFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // 回退
        val datas = fragment.homeMatchAdapter.getData()
        // Example: history [A,B,C]; C, the card skipped last, goes back on top of the deck and
        // history becomes [A,B].
        datas.add(0,fragment.rewindList[fragment.rewindList.size-1])
        fragment.rewindList.removeAt(fragment.rewindList.size-1)
        val mHomeRecycler = fragment.findView(R.id.homeRecycle) as MyRecycleView
        mHomeRecycler.layoutManager!!.scrollToPosition(0)
        fragment.homeMatchAdapter.notifyDataSetChanged()
        // Empty history disables rewind, so the next tap cannot index an empty list.
        if (fragment.rewindList.size == 0){
            (fragment.findView(R.id.lookBack) as ImageView).alpha = 0.2f
            (fragment.findView(R.id.lookBack) as ImageView).isEnabled = false
        }
    }
}
