package com.lanrebex.umeapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.lanrebex.umeapp.business.bean.EventRecycleViewTouchBean
import org.greenrobot.eventbus.EventBus

/**
 * The match card list: a tap on it (a touch that ends where it began) is posted on EventBus as an
 * [EventRecycleViewTouchBean] with the screen position of the tap, for the match page to page the
 * top card's photos.
 */
class MyRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_UP -> {
                if (Math.abs(ev.rawX - downX) < touchSlop && Math.abs(ev.rawY - downY) < touchSlop) {
                    EventBus.getDefault().post(EventRecycleViewTouchBean().apply {
                        touchX = ev.rawX
                        touchY = ev.rawY
                    })
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
