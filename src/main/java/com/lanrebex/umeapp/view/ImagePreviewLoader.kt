/*
 * Feeds the zoomable preview screen with pictures. Each path is loaded by Glide into the given
 * ImageView, and a listener tells the preview's MySimpleTarget whether the load succeeded or
 * failed. onStop and clearMemory pass the screen's lifecycle and memory requests on to Glide.
 */
package com.lanrebex.umeapp.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget

/**
 * Loads the pictures of the full-screen preview with Glide and tells the preview page whether the
 * picture came.
 */
class ImagePreviewLoader : IZoomMediaLoader {

    /**
     * Glide.with(context) binds the request to this fragment, so Glide pauses or drops it along
     * with the fragment.
     */
    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        Glide.with(context).load(path).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // The preview is told of the failure with no drawable. Returning false lets Glide
                // finish its usual failure handling on the ImageView.
                simpleTarget.onLoadFailed(null)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Only the fact of success is passed on; the drawable itself reaches the view
                // through into(imageView).
                simpleTarget.onResourceReady()
                // Returning false is what lets Glide still set the drawable into imageView after
                // the preview has been told.
                return false
            }
        }).into(imageView)
    }

    override fun onStop(context: Fragment) {
        // Pauses the Glide requests of this fragment only.
        Glide.with(context).onStop()
    }

    override fun clearMemory(c: Context) {
        // Clears Glide's shared in-memory cache for the whole app, not just the preview; Glide
        // requires this call on the main thread.
        Glide.get(c).clearMemory()
    }
}
