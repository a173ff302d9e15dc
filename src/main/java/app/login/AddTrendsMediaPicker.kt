/*
 * Opens the Matisse media picker for AddTrendsActivity and returns the picks to it under
 * activity.requestCode. The media types offered depend on the activity's current photo list. Every
 * branch applies the same theme, limits and Glide image engine, so a change to one limit has to be
 * made in all three branches.
 */
package app.login

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.AddTrendsActivity
import com.lanrebex.umeapp.ui.adapter.explore.ExplorePhotoAdapter
import kotlin.Function0

class AddTrendsMediaPicker(private val activity: AddTrendsActivity) : Function0<Unit> {
    // Opens the Matisse picker; the mime filter depends on what is already selected
    override fun invoke() {
        val photoAdapter: ExplorePhotoAdapter = activity.explorePhotoAdapter
        // With nothing selected yet, all media types are offered. Once photoList holds anything,
        // activity.isImage limits the picker to images when it is true and to videos otherwise.
        if (photoAdapter.photoList.size == 0) {
            val selectionCreator = Matisse.from(activity).choose(MimeType.ofAll())
            selectionCreator.theme(R.style.Matisse_Dracula)
            selectionCreator.countable(false)
            selectionCreator.maxSelectable(9)
            selectionCreator.originalEnable(true)
            selectionCreator.maxOriginalSize(10)
            selectionCreator.imageEngine(GlideEngine())
            // forResult starts the picker. The chosen items come back to the activity's result
            // handling under requestCode, not to this class.
            selectionCreator.forResult(activity.requestCode)
        } else {
            if (activity.isImage) {
                val selectionCreator = Matisse.from(activity).choose(MimeType.ofImage())
                selectionCreator.theme(R.style.Matisse_Dracula)
                selectionCreator.countable(false)
                selectionCreator.maxSelectable(9)
                selectionCreator.originalEnable(true)
                selectionCreator.maxOriginalSize(10)
                selectionCreator.imageEngine(GlideEngine())
                selectionCreator.forResult(activity.requestCode)
            } else {
                val selectionCreator = Matisse.from(activity).choose(MimeType.ofVideo())
                selectionCreator.theme(R.style.Matisse_Dracula)
                selectionCreator.countable(false)
                selectionCreator.maxSelectable(9)
                selectionCreator.originalEnable(true)
                selectionCreator.maxOriginalSize(10)
                selectionCreator.imageEngine(GlideEngine())
                selectionCreator.forResult(activity.requestCode)
            }
        }
    }
}
