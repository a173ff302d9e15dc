/*
 * Shows a swipeable stack of match cards and loads it for the user's position. On view creation it
 * checks location permission. If granted, it reads a location and asks UserManageViewModel for the
 * first page of matches. If not, it opens RequestLocationActivity, whose static callback later
 * runs the same loading path. Clicks, swipes and LiveData results go to listener and observer
 * classes that are handed this fragment and work through its public fields and homeMatchAdapter.
 * Photo-flip taps arrive over EventBus between onFragmentResume and onFragmentPause, and location
 * updates and the service binding are released in onDestroyView.
 */
package com.lanrebex.umeapp.ui.fragment.match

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
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.PagerSnapHelper
import app.match.listeners.DiscoverySettingClick
import app.match.listeners.EmptyGuideListener
import app.match.listeners.LikeHistoryClick
import app.match.listeners.LikeMeObserver
import app.match.listeners.MatchCardSwipeListener
import app.match.listeners.MatchListObserver
import app.match.listeners.QuickLikeClick
import app.match.listeners.RewindCardClick
import app.match.listeners.UserInfoObserver
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.onClick
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.business.bean.EventRecycleViewTouchBean
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import com.lanrebex.umeapp.service.LocationForegroundService
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity
import com.lanrebex.umeapp.ui.adapter.Match.HomeMatchAdapter
import com.lanrebex.umeapp.ui.widget.card.CardItemTouchHelperCallback
import com.lanrebex.umeapp.ui.widget.card.CardLayoutManager
import com.lanrebex.umeapp.viewmodel.LikeViewModel
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import kotlinx.android.synthetic.main.fragment_match.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import unnamed.ViewPagerAdapterLazyFragment
import java.util.Locale
import com.app.hubert.library.NewbieGuide

class MatchFragment : ViewPagerAdapterLazyFragment() {

    /**
     * The current position is overwritten by the last known fix, then the cache or fallback pair,
     * then by every locationListener update. Each match request sends whichever pair is set at
     * that moment.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * Both values are pixel thresholds computed in onViewCreated from the display size. While
     * bottomLimit is still 0, onEvent ignores any tap with y above 0.
     */
    private var halfWidth = 0f
    private var bottomLimit = 0f

    private var isFrist = false
    lateinit var likeViewModel: LikeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so layout params on the root of
        // fragment_match are not resolved against the container.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_match, null, false)
    }

    lateinit var viewModel: UserManageViewModel

     var swipeCount = 0

    private var locationManager: LocationManager? = null
    private var animation: Animation? = null
    /**
     * Stays empty when there is no last known fix, no address is found, or the lookup throws.
     * Otherwise it is filled later by the background geocode.
     */
    var locality: String = ""

    // Taps above the bottom area flip photos: right half shows the next one, left half the previous one
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventRecycleViewTouchBean) {
        // For example, on a 1080×1920 screen halfWidth is 540 and bottomLimit is 1440, so a tap at
        // (700, 500) shows the next photo and one at (700, 1500) does nothing.
        val x = data.touchX

        val y = data.touchY

        if (y > bottomLimit) {
            return
        }
        if (x > halfWidth) {
            adapter.showNext()
        } else {
            adapter.showPrevious()
        }
    }

    /**
     * Sent with every match request and set back to 1 when discovery settings succeed, so the list
     * starts over.
     */
    var page = 1

    var rewindList: ArrayList<MatchsetListObject.DataBean.Content> = arrayListOf()

    private val adapter = HomeMatchAdapter()

    /** The card adapter, as the swipe and click listeners reach it. */
    val homeMatchAdapter: HomeMatchAdapter get() = adapter

    /** Direction of the current swipe, set by MatchCardSwipeListener.onSwiping: true = right (like). */
    var swipedRight = false

    /**
     * Holds the stored "firstin" flag. Empty means the slide guide has not been shown yet.
     */
    private var firstIn: String = ""

    //首次滑动显示更多
    var firstMorePhoto: String = ""


    //加载更多图片提示只跳一次
    var loadMorePhoto: String = ""

    var photoList = ArrayList<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ViewModels are scoped to the fragment rather than its view, so they outlive a view
        // re-creation, and the observers added below reattach to the same data.
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        likeViewModel = ViewModelProviders.of(this).get(LikeViewModel::class.java)

        val config = ImmersionBar.with(this.requireActivity())
        config.statusBarDarkFont(true, 0f)
        config.init()

        val activity = requireActivity()
        // The spread passes each array entry as a separate permission. All of them must be held
        // for the direct path.
        val granted = EasyPermissions.hasPermissions(activity, *locationPermissions)
        if (!granted) {
            RequestLocationActivity.start(activity)
        }else{
            loadLocationAndMatches()
        }
        // Match settings are requested whether or not permission is held.
        viewModel.getuserMatchSettings()
        // The callback is stored statically in RequestLocationActivity, and each new view of this
        // fragment replaces it. It is invoked only after the user grants, which comes after this
        // line has run, so setting it after start still works.
        RequestLocationActivity.setCallback(object : RequestLocationActivity.GrantCallback{
            override fun onGranted() {
                loadLocationAndMatches()
            }

        })
        // Also a static slot, replaced per view. It restarts the list from page 1 with the
        // coordinates held at that moment.
        SettingDiscoveryActivity.successCallback = object : SettingDiscoveryActivity.SuccessCallback{
            override fun onSuccess() {
                page = 1
                rewindList.clear()
                showLoading()
                viewModel.getmatchuserList(page, latitude, longitude)
            }

        }

       // The result arrives in first3Bean, observed at the end of this method. LiveData hands its
       // latest value to an observer added later, so requesting first loses nothing.
       viewModel.likemyfirst3andCount()

        // The rewind button starts dimmed to 0.2 alpha and disabled.
        lookBack.alpha = 0.2f
        lookBack.isEnabled = false

        firstIn = MMKVHelper.get("firstin", "").toString()
        if (firstIn.isEmpty()) {
            val guide = NewbieGuide.with(this.activity)
            guide.setOnGuideChangedListener(EmptyGuideListener())
            guide.alwaysShow(false)
            guide.setLayoutRes(R.layout.lead_slide, R.id.next)
            guide.setEveryWhereCancelable(true)
            guide.setLabel("lead_slide")
            guide.build().show()

            // The flag is written right after show(), so later views skip the guide even if it is
            // dismissed at once.
            MMKVHelper.put("firstin", "no")
        }


        firstMorePhoto = MMKVHelper.get("isFirstaMorePhoto", "").toString()

        loadMorePhoto = MMKVHelper.get("isLoadMorePhoto", "").toString()

        // Each click handler receives this fragment and acts through its members.
        mathch.onClick(DiscoverySettingClick(this))

        likeMeLayout.onClick(LikeHistoryClick(this))

        lookBack.onClick(RewindCardClick(this))

        imageSupperLike.onClick(QuickLikeClick(this))

        val metrics = activity.resources.displayMetrics
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels


        // Integer division happens before the conversion: a width of 1081 gives 540.0.
        halfWidth = (widthPixels / 2).toFloat()
        bottomLimit = (heightPixels * 0.75).toFloat()

        homeRecycle.itemAnimator = DefaultItemAnimator()
        // PagerSnapHelper makes a fling settle on a single card.
        PagerSnapHelper().attachToRecyclerView(homeRecycle)
        homeRecycle.adapter = adapter
        // The swipe callback gets the adapter and its items list. MatchCardSwipeListener is
        // notified of swipes through it.
        val callback =
                CardItemTouchHelperCallback(homeRecycle.adapter!!, adapter.items)

        callback.listener = MatchCardSwipeListener(this)
        val touchHelper = ItemTouchHelper(callback)
        // CardLayoutManager is given the touch helper. The helper is attached only after the
        // layout manager is set on the RecyclerView.
        val layoutManager = CardLayoutManager(homeRecycle, touchHelper)

        homeRecycle.layoutManager = layoutManager
        touchHelper.attachToRecyclerView(homeRecycle)


        // Observers are bound to the view's lifecycle, so a new view adds no second set.
        viewModel.userInfoBean.observe(
                viewLifecycleOwner,
                UserInfoObserver(this)
        )



        viewModel.matchsetListBean.observe(
                viewLifecycleOwner,
            MatchListObserver(this)
        )



        viewModel.first3Bean.observe(viewLifecycleOwner, LikeMeObserver(this))

    }

    fun openUploadPage(){
        UpLoadActivity.start(requireActivity())
    }

    fun showLoading(){
        // Each call loads a fresh animation into the field and restarts it. LinearInterpolator
        // keeps the speed constant instead of easing at the ends.
        val loadingLayout: LinearLayout = matchLayoutSearchLoading
        loadingLayout.visibility = View.VISIBLE
        val imageView: ImageView = matchIvLoading
        imageView.visibility = View.VISIBLE
        animation = AnimationUtils.loadAnimation(activity, R.anim.search_loading)
        val line = LinearInterpolator()
        animation?.interpolator = line
        imageView.startAnimation(animation)
    }
    @SuppressLint("MissingPermission")
    fun loadLocationAndMatches(){
        // The match request below is sent once with whatever coordinates are set by then. Later
        // locationListener updates only change the fields for future requests.
        showLoading()
        //開啟服務
        val intent = Intent(requireActivity(), LocationForegroundService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. When it connects,
        // LocationServiceConnection starts its foreground notification.
        requireActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        val locationService = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = locationService
        // The last known network fix is read before updates are requested, so it may be missing or
        // old.
        val location = locationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        // Both providers report to the same listener at most every 3000 ms with no minimum
        // distance.
        locationService.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0f, locationListener)
        locationService.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0f, locationListener)
        if(location != null){
            latitude = location.latitude
            longitude = location.longitude
            val geocoder = Geocoder(activity, Locale.getDefault())
            // The geocoder may wait on the network, so it runs off the main thread; only the
            // locality waits for it.
            Thread {
                var locationGet = ""
                try {
                    // Any exception from the lookup leaves the locality empty.
                    val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    locationGet = if(addresses.isNotEmpty()) addresses[0].locality else ""
                    locationGet = locationGet.replace("null", "")
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Posting to mainHandler makes the field write happen on the main thread.
                mainHandler.post { locality = locationGet }
            }.start()
        }
        //没有定位时，获取缓存经纬度
        if(location == null){
            val noCacheValue = 0.0
            val cacheLongitude: Double = MMKVHelper.get("longitude", noCacheValue)
            val cacheLatitude: Double = MMKVHelper.get("latitude", noCacheValue)
            // A cached longitude of exactly 0.0 counts as no cache, and the fixed fallback pair is
            // used instead.
            if(cacheLongitude != 0.0){
                longitude = cacheLongitude
                latitude = cacheLatitude
            }else{
                // fallback coordinates when nothing is cached
                val fallbackLongitude:Double = -73.860803
                val fallbackLatitude:Double = 40.844782
                longitude = fallbackLongitude
                latitude = fallbackLatitude
            }


        }
        viewModel.getmatchuserList(page, latitude, longitude)

//获取用户信息
        val userId = MMKVHelper.get("uid", "").toString()
        // If no uid is stored, the empty string is passed on as is.
        viewModel.getUserInfo(userId)
    }

    /**
     * The service binder is cast to LocationForegroundService.LocalBinder to start its foreground
     * notification. Disconnection is ignored.
     */
    class LocationServiceConnection : ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as LocationForegroundService.LocalBinder).startForegroundNotification()
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }

    }
    /**
     * A single instance is kept so that onDestroyView unbinds the same connection object that was
     * bound.
     */
    private val serviceConnection: ServiceConnection = LocationServiceConnection()

    /**
     * The listener only stores the new coordinates. It starts no request and does no geocoding.
     */
    private val locationListener: LocationListener = object : LocationListener{
        override fun onLocationChanged(location: Location) {
            latitude = location.latitude
            longitude = location.longitude
        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }

    }

    /**
     * Runs posted work on the main thread; used to hand back the geocoder result.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private var locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun onFragmentPause() {
        // The isRegistered checks keep repeated pause or resume calls from unregistering or
        // registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onFragmentResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }



    override fun onDestroyView() {
        // locationManager is non-null only after loadLocationAndMatches has run, so unbinding and
        // removing updates happen only when they were set up. Clearing it makes a second call do
        // nothing.
        if(locationManager != null) {
            requireActivity().unbindService(serviceConnection)
            locationManager!!.removeUpdates(locationListener)
            locationManager = null
        }
        super.onDestroyView()
    }


}
