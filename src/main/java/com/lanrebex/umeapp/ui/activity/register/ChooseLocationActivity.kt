/*
 * Gathers the device location as one step of registration and submits it through
 * UserManageViewModel.setUserInfo, together with the birthday, gender, name and head path taken
 * from the intent extras. On creation it reads the extras and calls requestLocation only if every
 * location permission is already held, then observes setUserInfoBean with BasicInfoObserver.
 * requestLocation binds LocationForegroundService, starts GPS and network updates whose listener
 * overwrites latitude and longitude, and reverse-geocodes the cached network fix into a locality.
 * The finish button either asks for the missing permissions or stores the coordinates in
 * MMKVHelper and submits whatever the fields hold at that moment.
 */
package com.lanrebex.umeapp.ui.activity.register

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.ids.ResourceIds
import app.support.IntentFactory
import app.login.register.BasicInfoObserver
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.service.LocationForegroundService
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class ChooseLocationActivity : BaseActivity(),
        EasyPermissions.PermissionCallbacks {

    private lateinit var viewModel: UserManageViewModel
    private lateinit var immersionBar: ImmersionBar
    private var latitude = 0.0
    private var longitude = 0.0
    private var locality = ""
    private var headPath = ""
    private var gender = ""
    private var name = ""
    private var locationManager: LocationManager? = null
    private var brithday = ""
    /**
     * Coarse and fine location are checked and requested together; hasPermissions needs all of
     * them, so holding only coarse still counts as missing.
     */
    private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Passed by the finish button to requestPermissions; the permission callbacks below never
     * compare against it.
     */
    private val permissionRequestCode = 11
    /**
     * An ordinary one-time denial does nothing, so the user has to press finish again. Only a
     * permanent denial opens the settings dialog, and its outcome returns through onActivityResult
     * with DEFAULT_SETTINGS_REQ_CODE.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val dialog = AppSettingsDialog.Builder(this)
            dialog.setRationale(getString(R.string.location_dialog_content))
            dialog.setTitle(getString(R.string.location_dialog_title))
            dialog.setNegativeButton(getString(R.string.location_dialog_not))
            dialog.setPositiveButton(getString(R.string.location_dialog_next))
            dialog.build().show()
        }
    }

    /**
     * Starts location as soon as EasyPermissions reports a grant; neither requestCode nor perms is
     * inspected.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        requestLocation()
    }

    companion object {
        /**
         * These keys must match the getStringExtra keys read in onCreate, including the "brithDay"
         * spelling.
         */
        fun start(context: Context, brithDay: String, gender: String, name: String, headPath: String) {
            context.startActivity(
                    IntentFactory.createIntent(
                            context,
                            ChooseLocationActivity::class.java,
                            Pair("headPath", headPath),
                            Pair("gender", gender),
                            Pair("name", name),
                            Pair("brithDay", brithDay))
            )
        }
    }


    /**
     * Casts the binder to LocationForegroundService.LocalBinder to start the foreground
     * notification, so a binder of any other type would throw ClassCastException; disconnection is
     * ignored.
     */
    class LocationServiceConnection : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {}

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            (binder as LocationForegroundService.LocalBinder).startForegroundNotification()
        }
    }

    /**
     * Only the coordinate fields change here; locality is not recomputed and nothing is submitted,
     * so later fixes reach the view model only when finish is pressed.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            latitude = location.latitude
            longitude = location.longitude

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    private val serviceConnection: LocationServiceConnection = LocationServiceConnection()

    /**
     * The lint check is suppressed because each caller gets here only after a permission check or
     * a grant callback.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        bindService(
                Intent(this, LocationForegroundService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
        )
        // The immediate geocode uses only the network provider's cached fix; GPS fixes arrive
        // later through the listener.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val lastLocation =
                locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        // A 3000 ms minimum interval with 0 m distance means updates keep coming about every 3 s
        // even without movement; both providers share one listener, so whichever reports last sets
        // the coordinates.
        locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                3000,
                0f,
                locationListener
        )
        locationManager?.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                3000,
                0f,
                locationListener
        )
        var cityName = ""
        try {
            // With no cached fix, cityName stays empty and latitude and longitude keep their
            // earlier values, which blocks the automatic submit below.
            if (lastLocation != null) {
                val geocoder = Geocoder(this, Locale.getDefault())
                val lastResults = geocoder.getFromLocation(
                        lastLocation.latitude,
                        lastLocation.longitude, 1
                )
                latitude = lastLocation.latitude
                longitude = lastLocation.longitude
                cityName = if (lastResults.isNotEmpty()) lastResults[0].locality else ""
            }
            // strip "null" text left in the geocoded name
            cityName = cityName.replace("null", "")
        } catch (e: Exception) {
            // A geocoder failure such as an IOException lands here, leaving cityName empty instead
            // of crashing.
            e.printStackTrace()
        }
        // Overwritten on every call, so a failed geocode clears a city found earlier.
        locality = cityName

        // Submits automatically only when a city name was found; otherwise nothing is sent until
        // the user presses finish.
        if (!TextUtils.isEmpty(locality)) {
            MMKVHelper.put("latitude", latitude)
            MMKVHelper.put("longitude", longitude)
            // A missing uid is sent as an empty string because of the "" default.
            var uid = MMKVHelper.get("uid", "").toString()
            viewModel.setUserInfo(brithday, gender, name, headPath, uid, locality, longitude.toString(), latitude.toString())
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // returning from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Reached after the user returns from system settings; the permissions are checked
            // again because the user may have left them off.
            if (EasyPermissions.hasPermissions(this, *locationPermissions))
                requestLocation()
            else
                Toast.makeText(
                        this,
                        App.appContext().getText(R.string.permission_application_failed),
                        Toast.LENGTH_SHORT
                ).show()
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        setContentView(R.layout.activity_choosee_location)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fullScreen(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()


        // The extras must be read before requestLocation below, because that call can submit them
        // right away.
        headPath = intent.getStringExtra("headPath")
        gender = intent.getStringExtra("gender")
        name = intent.getStringExtra("name")
        brithday = intent.getStringExtra("brithDay")

        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            requestLocation()
        }

        val finish: TextView = findViewById(ResourceIds.finsh)
        onClick(finish) {
            if (!EasyPermissions.hasPermissions(this, *locationPermissions)) {
                EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.location),
                        permissionRequestCode,
                        *locationPermissions
                )
            } else {
                // If no fix has arrived yet, latitude and longitude are still 0.0 and locality is
                // empty, and those values are stored and submitted as they are; a press after an
                // automatic submit sends the data again.
                MMKVHelper.put("latitude", latitude)
                MMKVHelper.put("longitude", longitude)
                var uid = MMKVHelper.get("uid", "").toString()
                viewModel.setUserInfo(
                        brithday,
                        gender,
                        name,
                        headPath,
                        uid,
                        locality,
                        longitude.toString(),
                        latitude.toString()
                )

            }

        }
        // Both submission paths, automatic and via finish, report their result through this
        // observer.
        viewModel.setUserInfoBean
                .observe(this,
                        BasicInfoObserver(this)
                )
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()
        // the service is only bound once location requests have started
        if (locationManager != null) {
            unbindService(serviceConnection)
        }
        // A single call removes the shared listener from both the GPS and network providers.
        locationManager?.removeUpdates(locationListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

}
