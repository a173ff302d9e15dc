/*
 * Hosts a single conversation list inside this fragment's own container, adding it through the
 * child fragment manager each time the view is created.
 */
package com.lanrebex.umeapp.ui.fragment.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.moudule.im.UmeConversationFragment
import unnamed.ViewPagerAdapterLazyFragment

class MessageListFragment : ViewPagerAdapterLazyFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_message_list, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val conversationFragment = UmeConversationFragment()
        // Using replace rather than add means a recreated view swaps out any earlier list instead
        // of stacking a second one on top.
        childFragmentManager.beginTransaction().replace(R.id.chartListView, conversationFragment).commitAllowingStateLoss()
        // Running the transaction at once attaches the child before this method returns.
        childFragmentManager.executePendingTransactions()
    }

    override fun onVisible() {

    }

    override fun onInvisible() {
    }
}
