/*
 * Fills the discovery settings screen from a match-settings response once it arrives. It reads the
 * coordinates, the distance and age range, and the gender preference from the response and writes
 * them into the activity's fields and onto its sliders and gender toggles. Any response that is
 * null, has a return code other than "1000", or has no result is ignored, so the screen keeps its
 * current state. Gender is matched against the on-screen label texts, so those labels must be set
 * before this runs.
 */
package app.observers.profile

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jaygoo.widget.RangeSeekBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.MatchsetObject
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity
import java.util.Locale

/**
 * Keeps the activity so it can write its fields and look up its views on each emission.
 */
class DiscoverySettingObserver(private val discoveryActivity: SettingDiscoveryActivity) : Observer<Any> {

    override fun onChanged(t: Any?) {
        val response = t as MatchsetObject?
        if (response == null || response.returnCode != "1000" || response.result == null) return
        // Update local traits
        if ((response.result as MatchsetObject.DataBean).lat != 0.0) {
            discoveryActivity.latitude = (response.result as MatchsetObject.DataBean).lat.toString()
        }
        if ((response.result as MatchsetObject.DataBean).lon != 0.0) {
            discoveryActivity.longitude = (response.result as MatchsetObject.DataBean).lon.toString()
        }
        // The slider stops at 100; for example, a distance of 150 shows as 100 here, while the
        // next assignment still stores 150.
        if ((response.result as MatchsetObject.DataBean).distance >= 100) {
            discoveryActivity.findViewById<RangeSeekBar>(R.id.distanceProgress).setProgress(100f)
        } else {
            discoveryActivity.findViewById<RangeSeekBar>(R.id.distanceProgress).setProgress(
                ((response.result as MatchsetObject.DataBean).distance).toFloat()
            )
        }
        // The right thumb stops at 35; for example, agel 20 and ager 40 show as 20 to 35, while
        // maxAge still stores 40.
        if ((response.result as MatchsetObject.DataBean).ager >= 35) {
            discoveryActivity.findViewById<RangeSeekBar>(R.id.ageProgress).setProgress(
                (response.result as MatchsetObject.DataBean).agel.toFloat(),
                35f
            )
        } else {
            discoveryActivity.findViewById<RangeSeekBar>(R.id.ageProgress).setProgress(
                (response.result as MatchsetObject.DataBean).agel.toFloat(),
                (response.result as MatchsetObject.DataBean).ager.toFloat()
            )
        }
        // The activity's fields take the unclamped server values, whatever the sliders show.
        discoveryActivity.distance = (response.result as MatchsetObject.DataBean).distance
        SettingDiscoveryActivity.setMinAge(
            discoveryActivity,
            (response.result as MatchsetObject.DataBean).agel.toFloat()
        )
        discoveryActivity.maxAge = (response.result as MatchsetObject.DataBean).ager
        // The labels are lowercased with the default locale, so the comparisons below only match a
        // lowercase server value in that locale.
        val male: String = discoveryActivity.findViewById<TextView>(R.id.male).getText().toString()
            .lowercase(Locale.getDefault())
        val female: String = discoveryActivity.findViewById<TextView>(R.id.female).getText().toString()
            .lowercase(Locale.getDefault())
        val all: String = discoveryActivity.findViewById<TextView>(R.id.all).getText().toString()
            .lowercase(Locale.getDefault())
        // With no server gender, the stored "ge" value decides, and gender follows the selection.
        // If it is the male label (the set-up stores "Male"), female is selected; any other value,
        // including empty, selects male.
        if ((response.result as MatchsetObject.DataBean).gender.isNullOrEmpty()) {
            // This comparison ignores case, while the branch that uses the server gender compares
            // with == and so is case-sensitive.
            if (!MMKVHelper.get("ge", "").equals(male, ignoreCase = true)) {
                discoveryActivity.gender = male
                discoveryActivity.findViewById<LinearLayout>(R.id.maleLayout).setSelected(true)
                discoveryActivity.findViewById<ImageView>(R.id.imageWoman)
                    .setBackgroundResource(R.mipmap.set_man)
                discoveryActivity.findViewById<ImageView>(R.id.iamgeFemale)
                    .setBackgroundResource(R.mipmap.set_woman_no)
            } else {
                discoveryActivity.gender = female
                discoveryActivity.findViewById<LinearLayout>(R.id.femaleLayout).setSelected(true)
                discoveryActivity.findViewById<ImageView>(R.id.imageWoman)
                    .setBackgroundResource(R.mipmap.set_man_no)
                discoveryActivity.findViewById<ImageView>(R.id.iamgeFemale)
                    .setBackgroundResource(R.mipmap.set_woman)
            }
        } else {
            // The server value is stored as is; if it matches none of the three labels, no view is
            // changed.
            discoveryActivity.gender = (response.result as MatchsetObject.DataBean).gender
            if (discoveryActivity.gender == male) {
                discoveryActivity.findViewById<LinearLayout>(R.id.maleLayout).setSelected(true)
                discoveryActivity.findViewById<ImageView>(R.id.imageWoman)
                    .setBackgroundResource(R.mipmap.set_man)
                discoveryActivity.findViewById<ImageView>(R.id.iamgeFemale)
                    .setBackgroundResource(R.mipmap.set_woman_no)
            } else if (discoveryActivity.gender == female) {
                discoveryActivity.findViewById<LinearLayout>(R.id.femaleLayout).setSelected(true)
                discoveryActivity.findViewById<ImageView>(R.id.imageWoman)
                    .setBackgroundResource(R.mipmap.set_man_no)
                discoveryActivity.findViewById<ImageView>(R.id.iamgeFemale)
                    .setBackgroundResource(R.mipmap.set_woman)
            } else if (discoveryActivity.gender == all) {
                discoveryActivity.findViewById<LinearLayout>(R.id.maleLayout).setSelected(false)
                discoveryActivity.findViewById<LinearLayout>(R.id.femaleLayout).setSelected(false)
                // Only this branch clears the male and female layouts before selecting "all", and
                // both icons show their unselected images.
                discoveryActivity.findViewById<LinearLayout>(R.id.allLayout).setSelected(true)
                discoveryActivity.findViewById<ImageView>(R.id.imageWoman)
                    .setBackgroundResource(R.mipmap.set_man_no)
                discoveryActivity.findViewById<ImageView>(R.id.iamgeFemale)
                    .setBackgroundResource(R.mipmap.set_woman_no)
            }
        }
    }
}
