/*
 * Once Glide delivers the bitmap, reports width divided by height as a float, e.g. 1080 by 720
 * gives 1.5; a null listener drops the result.
 */
package app.support

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class AspectRatioTarget(@JvmField val listener: AspectRatioLoader.AspectRatioListener?) :
    SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val aspectRatio = resource.width.toFloat() / resource.height
        listener?.onAspectRatio(aspectRatio)
    }
}
