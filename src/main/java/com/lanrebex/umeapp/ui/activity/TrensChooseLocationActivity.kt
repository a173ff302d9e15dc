/*
 * Offers one action: tapping find resolves a city from the device's last known network location,
 * posts it on EventBus as an EventLocationBean, then closes. Any failure or missing result sends
 * an empty string instead. ImmersionBar is set up in onCreate and released in onDestroy.
 */
package com.lanrebex.umeapp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventLocationBean
import kotlinx.android.synthetic.main.activity_trend_choose_location.*
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class TrensChooseLocationActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, TrensChooseLocationActivity::class.java, *arrayOf()))
        }
    }

    /**
     * The annotation only silences lint. Without the location permission at runtime,
     * getLastKnownLocation throws a SecurityException, which the catch below turns into null.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend_choose_location)
        // ImmersionBar setup
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.0f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setActivityTitleText(getString(R.string.trend_location_activity_title))
        // Tapping find posts the user's current city, as ChooseLocationActivity names it: the last
        // network fix, described by the geocoder. Then this screen closes.
        find.onClick {
            val city = try {
                val last = (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                // The city is null when there is no cached fix, when the geocoder returns no
                // address, or when the address has no locality; maxResults 1 keeps only the first
                // match.
                last?.let { Geocoder(this, Locale.getDefault()).getFromLocation(it.latitude, it.longitude, 1).firstOrNull()?.locality }
            } catch (e: Exception) {
                null
            }
            // A null city is posted as an empty string, so the event never carries null.
            EventBus.getDefault().post(EventLocationBean(city ?: ""))
            finish()
        }
    }

    lateinit var immersionBar: ImmersionBar
    override fun onDestroy() {
        // Paired with ImmersionBar.with(this) in onCreate. It runs before super.onDestroy().
        immersionBar.destroy()
        super.onDestroy()
    }
}
