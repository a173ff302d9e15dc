package com.lanrebex.umeapp.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lanrebex.umeapp.R

/**
 * A small round avatar of the "who liked me" row on the match page.
 */
class MatchLikeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val size = resources.getDimensionPixelSize(R.dimen.match_like_avatar_size)

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /** Always the avatar size, whatever layout params the row gives it. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(size, size)
    }

    /** Loads the photo at url, cropped to a circle; head_df stands in while it loads or if it fails. */
    fun setImage(url: String?) {
        Glide.with(this).load(url).placeholder(R.mipmap.head_df).error(R.mipmap.head_df)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(this)
    }
}
