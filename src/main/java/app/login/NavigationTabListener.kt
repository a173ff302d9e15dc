package app.login

import android.util.Log
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.next.easynavigation.view.EasyNavigationBar
import com.lanrebex.umeapp.ui.activity.MainActivity

class NavigationTabListener(private val activity: MainActivity) : EasyNavigationBar.OnTabClickListener {
    // Called when a tab is selected again
    override fun onTabReSelectEvent(view: View?, position: Int): Boolean {
        Log.i("==onTabReSelectEvent==", "position===$position")
        return false
    }

    // Called when a tab is selected; sets the status bar style for that tab
    override fun onTabSelectEvent(view: View?, position: Int): Boolean {
        Log.i("==onTabSelectEvent==", "position===$position")
        // Positions 0 to 3 each get their own style. Any other position keeps the current one.
        when (position) {
            0 -> {
                // Each builder is fully configured before init() applies it. Tabs 0 and 3 pass
                // (false, 0.0f) here, and tabs 1 and 2 pass (true, 0.2f).
                ImmersionBar.with(activity).let({
                    it.fitsSystemWindows(false)
                    it.statusBarDarkFont(false, 0.0f)
                    it
                }).init()
            }
            1 -> {
                ImmersionBar.with(activity).let({
                    it.fitsSystemWindows(true)
                    it.statusBarDarkFont(true, 0.2f)
                    it
                }).init()
            }
            2 -> {
                ImmersionBar.with(activity).let({
                    it.fitsSystemWindows(false)
                    it.statusBarDarkFont(true, 0.2f)
                    it
                }).init()
            }
            3 -> {
                ImmersionBar.with(activity).let({
                    it.fitsSystemWindows(true)
                    it.statusBarDarkFont(false, 0.0f)
                    it
                }).init()
            }
        }
        return false
    }

}
