/*
 * Drops an entry from AddTrendsActivity's uploadedImages by position.
 */
package app.login

import com.lanrebex.umeapp.ui.activity.AddTrendsActivity
import kotlin.Function1

class RemovePhotoAction(private val activity: AddTrendsActivity) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // An index at or beyond the list size is ignored rather than throwing.
        if (activity.uploadedImages.size > index) {
            activity.uploadedImages.removeAt(index)
        }
    }

}
