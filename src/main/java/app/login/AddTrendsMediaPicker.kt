package app.login

import a.g0.a.a_2
import a.g0.a.b
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.ui.activity.AddTrendsActivity
import com.lanrebex.umeapp.ui.adapter.explore.ExplorePhotoAdapter
import kotlin.jvm.functions.Function0

class AddTrendsMediaPicker(private val activity: AddTrendsActivity) : Function0<Unit> {
    // Opens the Matisse picker; the mime filter depends on what is already selected
    override fun invoke() {
        val photoAdapter: ExplorePhotoAdapter = activity.explorePhotoAdapter
        if (photoAdapter.photoList.size == 0) {
            // The three branches set identical options and differ only in the mime filter, so any
            // setting change must be made in all three.
            val selectionCreator = a_2(activity).a(b.ofAll())
            selectionCreator.b_3.d = R.style.Matisse_Dracula
            selectionCreator.b_3.f = false
            selectionCreator.b(9)
            selectionCreator.b_3.s = true
            selectionCreator.b_3.u = 10
            selectionCreator.b_3.p = a.g0.a.l.b.a_2()
            // The result comes back to the activity under activity.requestCode.
            selectionCreator.a(activity.requestCode)
        } else {
            if (activity.isImage) {
                val selectionCreator = a_2(activity).a(b.ofImage())
                selectionCreator.b_3.d = R.style.Matisse_Dracula
                selectionCreator.b_3.f = false
                selectionCreator.b(9)
                selectionCreator.b_3.s = true
                selectionCreator.b_3.u = 10
                selectionCreator.b_3.p = a.g0.a.l.b.a_2()
                selectionCreator.a(activity.requestCode)
            } else {
                val selectionCreator = a_2(activity).a(b.ofVideo())
                selectionCreator.b_3.d = R.style.Matisse_Dracula
                selectionCreator.b_3.f = false
                selectionCreator.b(9)
                selectionCreator.b_3.s = true
                selectionCreator.b_3.u = 10
                selectionCreator.b_3.p = a.g0.a.l.b.a_2()
                selectionCreator.a(activity.requestCode)
            }
        }
    }
}
