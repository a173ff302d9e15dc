package com.lanrebex.umeapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lanrebex.umeapp.R

/**
 * The empty state of a list: a centred line of text, shown while the list has nothing in it.
 * Callers show and hide it through its visibility; a tap on it asks for the list again.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.empty_view_text) })
    }
}
