/*
 * Click handler for one history row that passes the keyword bound at construction to the adapter,
 * ignoring the clicked view.
 */
package app.explore.history.click

import android.view.View
import com.lanrebex.umeapp.ui.adapter.explore.ExploreHistoryAdapter

class HistoryItemClick(
    private val holder: ExploreHistoryAdapter.ViewHolder,
    private val keyword: String
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // 当Item被点击的时候，调用的是Adapter中的回调
        holder.adapter.itemClickCallback.invoke(keyword)
    }
}
