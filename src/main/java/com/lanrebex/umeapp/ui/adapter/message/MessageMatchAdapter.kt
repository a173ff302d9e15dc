/*
 * Lists users matched with the current user. Each row shows a round avatar, the nickname, how long
 * ago the match happened and an unread marker until that user's home page has been visited. Pages
 * of ListBean items arrive through updateList, which either replaces or appends to the private
 * list and then redraws everything. Tapping a row opens that member's profile and edits the stored
 * item in place, so on rebind the marker is hidden and the time is measured from the tap.
 */
package com.lanrebex.umeapp.ui.adapter.message

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rx.hooks.getFormatTimeAgo
import app.rx.hooks.onClick
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.business.bean.MatchSuccessListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity

class MessageMatchAdapter :
    RecyclerView.Adapter<MessageMatchAdapter.ViewHolder>() {
    private val arrayList = ArrayList<MatchSuccessListObject.DataBean.PageInfoBean.ListBean>()

    /**
     * With isRefresh true the old items are dropped first: holding 20 items, a refresh with 10
     * leaves 10, while a non-refresh call with 10 leaves 30.
     */
    fun updateList(
        list: ArrayList<MatchSuccessListObject.DataBean.PageInfoBean.ListBean>
        , isRefresh: Boolean
    ) {
        if (isRefresh) {
            this.arrayList.clear()
        }
        this.arrayList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        return holder.bind(arrayList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return inflateViewHolder(parent)
    }

    @SuppressLint("CheckResult")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: MatchSuccessListObject.DataBean.PageInfoBean.ListBean, position: Int) {
            Glide.with(itemView).load(data.photo).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(itemView.findViewById<ImageView>(R.id.avatar))
            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = data.nickname

            val lastTime = itemView.findViewById<TextView>(R.id.time)
            lastTime.text = "Matched by " + getFormatTimeAgo(data.matchSuccessDate)
            // visitedHomePage 0 shows the unread marker and any other value hides it; both
            // branches set visibility because rows are reused.
            if (data.visitedHomePage == 0) {
                val conversationUnread =
                    itemView.findViewById<TextView>(R.id.conversation_unread)
                conversationUnread.visibility = View.VISIBLE
            } else {
                val conversationUnread =
                    itemView.findViewById<TextView>(R.id.conversation_unread)
                conversationUnread.visibility = View.GONE
            }
            val userView: LinearLayout = itemView.findViewById(R.id.userView)
            userView.onClick {
                ExploreUserPrincipalActivity.start(
                    itemView.context,
                    data.memberUid
                )
                // Uses the position captured at bind time, so it expects the list not to have
                // shifted since then. matchSuccessDate becomes the current time in milliseconds,
                // which getFormatTimeAgo formats on the rebind that notifyItemChanged triggers.
                arrayList[position].matchSuccessDate = System.currentTimeMillis()
                arrayList[position].visitedHomePage = 1
                notifyItemChanged(position)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun inflateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_match, parent, false)
        )
    }
}
