package app.login

import android.util.Log
import android.view.View
import app.rx.hooks.f_2
import com.next.easynavigation.view.EasyNavigationBar
import com.lanrebex.umeapp.ui.activity.MainActivity

class NavigationTabListener(private val activity: MainActivity) : EasyNavigationBar.e_2 {
    // Called when a tab is selected again
    override fun a(view: View?, position: Int): Boolean {
        Log.i("==onTabReSelectEvent==", "position===$position")
        return false
    }

    // Called when a tab is selected; sets the status bar style for that tab
    override fun b(view: View?, position: Int): Boolean {
        Log.i("==onTabSelectEvent==", "position===$position")
        // Positions 0 to 3 each get their own style. Any other position keeps the current one.
        when (position) {
            0 -> {
                // Each builder is fully configured before b() applies it. Tabs 0 and 3 pass
                // (false, 0.0f) here, and tabs 1 and 2 pass (true, 0.2f).
                f_2.a(activity).let({
                    it.a(false)
                    it.a(false, 0.0f)
                    it
                }).b()
            }
            1 -> {
                f_2.a(activity).let({
                    it.a(true)
                    it.a(true, 0.2f)
                    it
                }).b()
            }
            2 -> {
                f_2.a(activity).let({
                    it.a(false)
                    it.a(true, 0.2f)
                    it
                }).b()
            }
            3 -> {
                f_2.a(activity).let({
                    it.a(true)
                    it.a(false, 0.0f)
                    it
                }).b()
            }
        }
        return false
    }

}
