/*
 * Sizes the imageBg view of the host's activity once AspectRatioLoader reports an image's aspect
 * ratio, and records the chosen height in imageBgHeight.
 */
package app.explore.listeners

import android.widget.ImageView
import app.ids.ResourceIds
import app.rx.hooks.getScreenWidth
import app.support.AspectRatioLoader
import com.lanrebex.umeapp.base.App
import kotlin.math.min

class ImageBgScaler(val host:UserInfoObserver<*>):AspectRatioLoader.AspectRatioListener{
    override fun onAspectRatio(aspectRatio: Float) {
        val dm = host.activity.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        val imgBg = host.activity.findViewById<ImageView>(ResourceIds.imageBg)
        val imgLayoutParams = imgBg.layoutParams
        // screenWidth divided by the ratio gives the height: 1080 / 0.5 is 2160, which is cut to
        // the screen height and then capped by getScreenWidth. A ratio of 0 gives Infinity, so the
        // screen height is used.
        val width = screenWidth / aspectRatio
        var height = min(width, screenHeight.toFloat())
        val maxScreenHeight = getScreenWidth(App.appContext())
        if (height.toInt() > maxScreenHeight) {
            imgLayoutParams.height = maxScreenHeight
            height = maxScreenHeight.toFloat()
        } else { //小于最大高度，按比例放大
            imgLayoutParams.height = height.toInt()
        }
        imgBg.layoutParams = imgLayoutParams
        host.activity.imageBgHeight = height.toInt()
    }
}
