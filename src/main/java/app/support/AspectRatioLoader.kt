/*
 * Loads an image URL as a bitmap with Glide and reports its width-to-height ratio to the listener
 * through AspectRatioTarget.
 */
package app.support

import android.content.Context
import com.bumptech.glide.Glide

class AspectRatioLoader {
    fun loadAspectRatio(
        context: Context,
        url: String,
        listener: AspectRatioListener
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(AspectRatioTarget(listener))
    }

    interface AspectRatioListener {
        fun onAspectRatio(aspectRatio: Float)
    }
}
