package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of the fragments shown as pages, of a ViewPager (user-visible hint) or of the main tab bar
 * (show/hide): it tells the page when it comes into view and when it leaves it. The pages override
 * these hooks under several names; each name of a pair is called at the same moment.
 */
abstract class ViewPagerAdapterLazyFragment : Fragment() {

    private var inView = false

    open fun onLazyLoad() {}
    open fun lazyLoad() {}
    open fun onLazyLoadStop() {}
    open fun onLazyInit() {}
    open fun onLazyStop() {}
    open fun onLazyUnload() {}
    open fun onFragmentVisible() {}
    open fun onFragmentInvisible() {}
    open fun onFragmentResume() {}
    open fun onFragmentPause() {}
    open fun onVisible() {}
    open fun onInvisible() {}

    /** The view with this id in the page's layout (what a synthetic view property would give). */
    fun findView(id: Int): View = requireView().findViewById(id)

    private fun update() {
        val visible = isResumed && userVisibleHint && !isHidden
        val root = view
        // A page shown before its first layout waits for it, so that the pages nested in its own
        // pager exist when the hooks run.
        if (visible && root != null && !root.isLaidOut) {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, orr: Int, ob: Int) {
                    v.removeOnLayoutChangeListener(this)
                    update()
                }
            })
            return
        }
        if (visible == inView) return
        inView = visible
        if (visible) {
            onLazyLoad(); lazyLoad(); onLazyInit(); onFragmentVisible(); onFragmentResume(); onVisible()
        } else {
            onLazyLoadStop(); onLazyStop(); onLazyUnload(); onFragmentInvisible(); onFragmentPause(); onInvisible()
        }
    }

    override fun onResume() {
        super.onResume()
        update()
    }

    override fun onPause() {
        super.onPause()
        update()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        update()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        update()
    }
}
