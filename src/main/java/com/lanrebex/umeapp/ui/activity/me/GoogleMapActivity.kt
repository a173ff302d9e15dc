/*
 * Shows a map, lets the user pan it to choose a point, and lists nearby addresses. The chosen
 * address goes back to whoever listens on EventBus. onCreate wires the views and asks for the map.
 * onMapReady then stores the map, connects the location client and hooks the camera listeners, and
 * onConnected centres on the last known fix. Each settled camera position runs updateAddress,
 * which reverse-geocodes on a worker thread and replaces the list's head item. Only the first
 * successful run also asks Places for nearby entries, which are appended after the head. Tapping a
 * row or the notice layout posts a GoogleAddressBean and finishes.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import app.support.IntentFactory
import app.core.base.ui.adapter.address.GoogleAddressAdapter
import app.observers.profile.GoogleMapPlaceListener
import app.rx.hooks.dpToPx
import app.rx.hooks.getRealScreenSize
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import app.util.DialogUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.GoogleAddressBean
import com.yinglan.scrolllayout.ScrollLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_google_map.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import java.util.Arrays
import java.util.Locale

class GoogleMapActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleApiClient.ConnectionCallbacks,
    GoogleMap.OnMyLocationClickListener {


    /**
     * Assigned in onMapReady before the location client exists, so onConnected and the camera
     * listeners always find it set.
     */
    lateinit var map: GoogleMap
    private var apiClient: GoogleApiClient? = null

    /**
     * Registers this activity for connection callbacks. The client is built only from onMapReady,
     * so it stays null until the map is ready.
     */
    @Synchronized
    fun createApiClient() {
        apiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
    }


    /**
     * Centres the map at zoom 15 with a marker on the cached last fix and geocodes it. It then
     * asks for updates every 5 s (at most every 3 s) at balanced accuracy and 0.1 m displacement,
     * but LocationResultCallback ignores them.
     */
    override fun onConnected(bundle: Bundle?) {
        var location: Location? = null
        try {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        } catch (e1: SecurityException) {
            e1.printStackTrace()

        }
        // Null when no fix is cached; then the camera and the list are left for the camera
        // listener to fill.
        if (location != null) {
            map.clear()

            var latLng = LatLng(location.latitude, location.longitude)
            var markerOptions = MarkerOptions()
            markerOptions.position(latLng)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15F))
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dingwei))
            map.addMarker(markerOptions)

            updateAddress(this, location.latitude, location.longitude)
        }

        var request=
        LocationRequest.create()
        request.interval = 5000
        request.fastestInterval = 3000
        request.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        request.smallestDisplacement = 0.1F
        // Like getLastLocation, this throws SecurityException without location permission.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, LocationResultCallback(), Looper.getMainLooper())
        } catch (e1: SecurityException) {
            e1.printStackTrace()
        }

    }

    override fun onConnectionSuspended(cause: Int) {
    }

    /**
     * Returning false lets the map run its default my-location behaviour.
     */
    override fun onMyLocationButtonClick(): Boolean {
        return false
    }

    override fun onMyLocationClick(location: Location) {


    }


    companion object {

        /**
         * The "isHaveNot" extra makes onCreate show notLayout.
         */
        fun startWithNotice(context: Context) {
            context.startActivity(
                IntentFactory.createIntent(context, GoogleMapActivity::class.java, *arrayOf<Pair<String, Any?>>("isHaveNot" to true))
            )
        }

        fun start(context: Context) {
            context.startActivity(
                IntentFactory.createIntent(context, GoogleMapActivity::class.java, *arrayOf<Pair<String, Any?>>())
            )
        }
    }

    private lateinit var immersionBar: ImmersionBar
    private lateinit var adapter: GoogleAddressAdapter

    /**
     * Mirrors the "isHaveNot" extra; false when the activity is launched through start.
     */
    var haveNot = false

    private val permissions = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_map)
        setActivityTitleText("Position")
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.keyboardEnable(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()

        haveNot = intent.getBooleanExtra("isHaveNot", false)
        if (haveNot) {
            notLayout.visibility = View.VISIBLE
        } else {
            notLayout.visibility = View.GONE
        }

        // Posts a bean flagged isDelLocation instead of an address, then closes.
        notLayout.onClick {
            var google = GoogleAddressBean()
            google.isDelLocation = true
            EventBus.getDefault().post(google)
            finish()
        }


        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady arrives later; everything that needs the map or the location client starts
        // there.
        mapFragment.getMapAsync(this)

        //设置google的 用户界面
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            val autocompleteFragment = supportFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment

            autocompleteFragment.setPlaceFields(
                Arrays.asList(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.LAT_LNG
                )
            )
            // 自动补全
            autocompleteFragment.setOnPlaceSelectedListener(
                GoogleMapPlaceListener(this)
            )
        }

        adapter =
            GoogleAddressAdapter(this)
        list_view.adapter = adapter

        list_view.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the geocoded head item and later positions are Places results, so
                // either kind can be posted.
                EventBus.getDefault().post(adapter.items[position])
                finish()
            }
        })
        // Offsets are in pixels: minimum 200, maximum half the real screen height (a 1920 px
        // screen gives 960), exit 320 dp converted to pixels. The panel starts in the exit state.
        mScrollLayout.setMinOffset(200)
        mScrollLayout.setMaxOffset((getRealScreenSize(this)[1] * 0.5).toInt())
        mScrollLayout.setExitOffset(dpToPx(this, 320F))
        mScrollLayout.setIsSupportExit(true)
        mScrollLayout.setAllowHorizontalScroll(true)
        mScrollLayout.setOnScrollChangedListener(scrollListener)
        mScrollLayout.setToExit()
    }

    /**
     * Progress is scaled to 0–255, but every branch is empty, so scrolling changes nothing else.
     */
    private val scrollListener = object : ScrollLayout.OnScrollChangedListener {

        override fun onScrollFinished(status: ScrollLayout.Status) {
            if (status == ScrollLayout.Status.EXIT) {

            }
        }

        override fun onScrollProgressChanged(progress: Float) {
            val progress2 = (255 * progress).toInt()
            if (progress2 > 255) {

            } else if (progress2 < 0) {

            }

        }

        override fun onChildScroll(offset: Int) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()

        // The client is null if the map never became ready.
        if (apiClient != null) {
            apiClient!!.disconnect();
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        map = googleMap

        map.setOnMyLocationButtonClickListener(this)
        map.setOnMyLocationClickListener(this)

        // Built only after map is assigned, because onConnected draws on it.
        createApiClient()
        apiClient!!.connect()

        map.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener{
            override fun onCameraMove() {
            }
        })

        // Fires when the camera settles. It geocodes the new centre, redraws the single marker
        // there and hides the floating pin image.
        map.setOnCameraChangeListener(object : GoogleMap.OnCameraChangeListener{
            override fun onCameraChange(position: CameraPosition) {

                updateAddress(this@GoogleMapActivity, position.target.latitude ,position.target.longitude )

                map.clear()
                var latLng = LatLng(position.target.latitude , position.target.longitude )
                var markerOptions = MarkerOptions()
                markerOptions.position(latLng)
                markerOptions.draggable(true)
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dingwei))
                map.addMarker(markerOptions)

                 dingweiImage.visibility = View.GONE


            }
        })

        // While the camera moves, the marker is removed and the pin image is shown at the centre.
        // onCameraChange reverses this when movement ends.
        googleMap.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener{
            override fun onCameraMoveStarted(reason: Int) {
                dingweiImage.visibility = View.VISIBLE
                map.clear()

                          }
        })

    }

    /**
     * Forwards results to EasyPermissions with this activity as the receiver.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * Stays true until the first geocode with two or more results. It decides whether the head
     * item is inserted or replaced and whether Places is queried.
     */
    var isFirstIn = true

    /**
     * Each call builds one GoogleAddressBean from the geocoder results and puts it at index 0 of
     * the adapter list.
     */
    fun updateAddress( context: Context,  latitude: Double,  longitude: Double) {

        var geocoder = Geocoder(context, Locale.getDefault())

        // Asks for up to 5 results. The lookup blocks, so it runs on a worker thread, one lookup
        // at a time, and the list changes on the main thread. A failed lookup gives no results.
        Observable.fromCallable { geocoder.getFromLocation(latitude, longitude, 5) }
            .subscribeOn(Schedulers.single())
            .onErrorReturnItem(ArrayList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { addressList ->
        try {

            var item = GoogleAddressBean()

            // The address comes from the first result, the name from the second, and the
            // coordinates from the first.
            item.address = addressList[0].getAddressLine(0)
            // Needs at least two results. With fewer, the catch below is reached before the old
            // head item is replaced, so it stays.
            item.name = addressList[1].getAddressLine(0)
            item.latitude = addressList[0].latitude.toString()
            item.longitude = addressList[0].longitude.toString()
            // After the first run, the old head is dropped before insertion. For example, [geo,
            // p1, p2] becomes [geo', p1, p2], so Places entries stay below it.
            if (!isFirstIn) {
                if (adapter.items.size > 0) {
                    adapter.items.removeAt(0)
                }
            }
            adapter.items.add(0, item)

            // Shows the loading dialog and asks Places once for the current place. Each likelihood
            // becomes an item appended after the head.
            if (isFirstIn) {
                DialogUtil.showLoading(this)
                val placeFields = Arrays.asList(
                    Place.Field.NAME,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG
                )

                // Construct a PlacesClient
                val placesClient = Places.createClient(this)
                // Use fields to define the data types to return.
                val request =
                    FindCurrentPlaceRequest.newInstance(placeFields)

                val placeResponse = placesClient.findCurrentPlace(request)
                placeResponse.addOnSuccessListener{ response ->
                    val placeLikelihoods = response.placeLikelihoods;
                    if (!placeLikelihoods.isEmpty()) {

                        for ( placeLikelihood in  placeLikelihoods) {

                            var item = GoogleAddressBean()
                            item.address = placeLikelihood.place.address
                            item.name = placeLikelihood.place.name
                            item.latitude = placeLikelihood.place.latLng!!.latitude.toString()
                            item.longitude = placeLikelihood.place.latLng!!.longitude.toString()
                            adapter.items.add( item)

                        }
                    }

                    // Refreshes the list and dismisses the dialog even when Places returned
                    // nothing.
                    adapter.notifyDataSetChanged()
                    DialogUtil.dismissLoading()

                }.addOnFailureListener(DismissLoadingFailureListener)
                // Set before the Places reply arrives, so a camera move in the meantime replaces
                // the head rather than adding another one.
                isFirstIn = false

            }
            // Refreshes the list for the head change; the Places results refresh it again when
            // they arrive.
            adapter.notifyDataSetChanged()


        } catch (e: Exception) {
            e.printStackTrace()
        }
        }
    }

}
