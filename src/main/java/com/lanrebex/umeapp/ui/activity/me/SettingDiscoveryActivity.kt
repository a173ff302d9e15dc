/*
 * Edits the user's discovery preferences and saves them through the view model when the title
 * bar's right text is tapped. Those preferences are a distance slider, an age range slider, a
 * gender choice and a map-picked location. onCreate wires the sliders, gender layouts and buttons
 * into the distance, age, gender and coordinate fields, and it registers with EventBus so that
 * location picks and pay requests arrive as events. Picking a location needs an unexpired VIP time
 * and location permission. The permission result flows through EasyPermissions into the
 * PermissionCallbacks methods. A Play Billing client is connected at creation, and pay events are
 * turned into SKU queries only after setup succeeds. Finished purchases are consumed and then
 * reported to the server.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.gyf.barlibrary.ImmersionBar
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.observers.profile.DiscoverySettingObserver
import app.observers.profile.SettingBillingListener
import app.observers.profile.SettingMatchsetObserver
import app.observers.profile.SettingPayObserver
import app.observers.profile.UserInfoExpireObserver
import app.rx.hooks.onClick
import app.support.createIntent
import app.util.DialogUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventPayBean
import com.lanrebex.umeapp.business.bean.GoogleAddressBean
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_setting_discovery.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so the location permission result can be
 * delivered back here from onRequestPermissionsResult.
 */
class SettingDiscoveryActivity() : BaseActivity(), EasyPermissions.PermissionCallbacks {
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial leads anywhere: it opens the app settings screen, whose return
        // is handled in onActivityResult; a plain denial does nothing.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            AppSettingsDialog.Builder(this)
                .setRationale(getString(R.string.location_dialog_content)/*提示信息*/)
                .setTitle(getString(R.string.location_dialog_title))
                .setNegativeButton(getString( R.string.location_dialog_not))
                .setPositiveButton(getString( R.string.location_dialog_next)).build().show()
        }
    }
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        GoogleMapActivity.start(this)
    }
    /**
     * Starts at 25000, the value the distance slider's top position maps to, which matches the
     * slider being placed at 100 before its listener is attached.
     */
    var distance:Int = 25000
    /**
     * The bounds stay at 18 and 100 until the age slider moves; 100 is what any right thumb
     * position at 35 or above maps to.
     */
    var maxAge:Int  = 100
    var minAge:Int  = 18
    var gender:String  = "male"
    /**
     * Default coordinates that are sent with the saved settings unless a GoogleAddressBean event
     * replaces them.
     */
    var latitude:String  = "40.844782"
    var longitude:String  = "-73.860803"
    var address : String  = ""
    lateinit var viewModel: UserManageViewModel
    lateinit var mImmersionBar: ImmersionBar
    var permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private val permissionRequestCode = 11
    companion object {

        /**
         * Held in the companion, so it is shared by all instances and outlives any single activity
         * until it is reset through setCallback.
         */
        var successCallback: SuccessCallback? = null

        fun setCallback(callback: SuccessCallback?) {
            successCallback = callback
        }

        fun setMinAge(activity: SettingDiscoveryActivity, minAge: Float) {
            // The float is truncated toward zero, so 24.9 becomes 24.
            activity.minAge = minAge.toInt()
        }

        /**
         * Always puts the "address" extra, which onCreate reads with !! and would otherwise throw
         * on.
         */
        fun start(context: Context, address: String) {
            val intent = createIntent(
                context, SettingDiscoveryActivity::class.java,
                "address" to address
            )
            context.startActivity(intent)
        }
    }

    interface SuccessCallback {

        fun onSuccess()

    }

    /**
     * Delivered on the main thread, so the TextView can be touched directly; it only arrives while
     * the activity is registered, from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(data: GoogleAddressBean) {
        address = data.name
        longitude = data.longitude
        latitude = data.latitude
        tvLocation.text = data.name
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // EasyPermissions uses this request code for the return from the app settings screen,
            // so the permission is checked again rather than trusting the resultCode.
            AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE->{
                if(EasyPermissions.hasPermissions(this, *permissions)){
                    GoogleMapActivity.start(this)
                }else{
                    Toast.makeText(this, App.appContext().getText(R.string.permission_application_failed),Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_discovery)
        setActivityTitleText(getString(R.string.me_setting_discovery_activity_title))
        setActivityRightText("OK")
        // Registration must come before any event can be posted; both @Subscribe methods rely on
        // it, and onDestroy undoes it.
        EventBus.getDefault().register(this)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.run {
            statusBarDarkFont(true, 0F)
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            init()
        }
        // ViewModelProviders gives back the same instance for the same owner and class, so
        // userManageViewModel and viewModel refer to one object.
        userManageViewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)
        distanceProgress.setIndicatorTextDecimalFormat("0km")
        // The progress is set before the listener is attached, so no callback fires here and
        // distance keeps its 25000 default.
        distanceProgress.setProgress(100F)
        address = intent.getStringExtra("address")!!
        tvLocation.text = address

        distanceProgress.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }
            override fun onRangeChanged(view: RangeSeekBar, b: Float, percent: Float, isLeft: Boolean) {

                distance = b.toInt()
                var progressDistance:Int = distance
                // Only the exact top value counts as unlimited. For example, b = 42.7 gives
                // distance 42 and "42km", while b = 100 gives distance 25000 and "100km+".
                if(b == 100F){
                    distance = 25000
                    distanceProgress.setIndicatorText("100km+")
                }else{
                    distanceProgress.setIndicatorText("${progressDistance}km")
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }
        })
        // The slider only spans 18 to 35, so ages above 35 can be stored only through the 35+ case
        // below.
        ageProgress.setRange(18F,35F)
        ageProgress.setIndicatorTextDecimalFormat("0")
        ageProgress.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

            override fun onRangeChanged(
                view: RangeSeekBar,
                lv: Float,
                rv: Float,
                isLeft: Boolean
            ) {
                minAge = lv.toInt()
                maxAge = rv.toInt()
                var progressRv = maxAge
                // For example, rv = 30.6 keeps maxAge 30 and shows "30", while rv = 35 stores 100
                // but shows "35+".
                if (rv >= 35F) {
                    maxAge = 100
                   ageProgress.rightSeekBar.setIndicatorText("35+")
                } else {
                   ageProgress.rightSeekBar.setIndicatorText("$progressRv")
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }
        })


        maleLayout.onClick {
            maleLayout.isSelected = true
            femaleLayout.isSelected = false
            allLayout.isSelected = false
            // The stored gender is the lowercased text of the label view, so it follows whatever
            // string resource that label displays.
            gender = male.text.toString().toLowerCase()
            imageWoman.setBackgroundResource(R.mipmap.set_man)
            iamgeFemale.setBackgroundResource(R.mipmap.set_woman_no)
        }
        //女性
        femaleLayout.onClick {
            maleLayout.isSelected = false
            femaleLayout.isSelected = true
            allLayout.isSelected = false
            gender =female.text.toString().toLowerCase()
            imageWoman.setBackgroundResource(R.mipmap.set_man_no)
            iamgeFemale.setBackgroundResource(R.mipmap.set_woman)
        }
        //「全部」
        allLayout.onClick {
            maleLayout.isSelected = false
            femaleLayout.isSelected = false
            allLayout.isSelected = true
            gender = all.text.toString().toLowerCase()
            imageWoman.setBackgroundResource(R.mipmap.set_man_no)
            iamgeFemale.setBackgroundResource(R.mipmap.set_woman_no)
        }
        tvRight.onClick {
            DialogUtil.showLoading(this)
            // Sends the current fields as they stand; the outcome is delivered through
            // saveMatchsetBean to SettingMatchsetObserver.
            viewModel.usermatchset(maxAge = maxAge, minAge = minAge, distance = distance, gender = gender,latitude=latitude,longitude=longitude,address=address)
        }
        //发现设置
        viewModel.getuserMatchSettings()
        userManageViewModel.androidPayBean.observe(this, SettingPayObserver(this))
        userManageViewModel.userInfoBean.observe(this, UserInfoExpireObserver)
        viewModel.saveMatchsetBean.observe(this, SettingMatchsetObserver(this))
        viewModel.matchsetBean.observe(this,DiscoverySettingObserver(this))
        chooseLocation.onClick {
            // vipExpire is compared with the current epoch milliseconds, so a missing value of 0
            // always sends the user to the VIP dialog.
            var vipExpire = MMKVHelper.get("vipExpire", 0L, MMKV.defaultMMKV())
            if(vipExpire > System.currentTimeMillis()){
                // The map opens immediately when both location permissions are already held;
                // otherwise the result comes back through onPermissionsGranted or
                // onPermissionsDenied.
                if(!EasyPermissions.hasPermissions(this,  *permissions)){
                    EasyPermissions.requestPermissions(this@SettingDiscoveryActivity, getString(R.string.location), permissionRequestCode, *permissions)
                }else{
                    GoogleMapActivity.start(this@SettingDiscoveryActivity)
                }
            }else{
                VipDialogActivity.start(this@SettingDiscoveryActivity)
            }

        }
        // The builder requires enablePendingPurchases before build; purchasesListener receives
        // every purchase update for this client.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesListener).enablePendingPurchases().build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // billingReady is set only on a successful setup, and onEvent ignores pay
                    // requests until then.
                    billingReady = true
                }
            }
            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bar set up from ImmersionBar in onCreate is released here.
        mImmersionBar.destroy()
        EventBus.getDefault().unregister(this)

    }
    var billingReady = false
    /**
     * Each purchase in a successful, non-null update is consumed so the in-app product can be
     * bought again.
     */
    val purchasesListener: PurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {

            list.forEach { purchase ->
                consumePurchase(purchase)
            }

        }
    }
    var billingClient : BillingClient? = null
    lateinit var userManageViewModel: UserManageViewModel
    var productId:String = ""

    /**
     * Turns a pay event into a details query for a single INAPP SKU. The id is wrapped in a
     * Ref.ObjectRef so that SettingBillingListener receives it as a shared holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventPayBean) {
        if(billingReady){
            val client = billingClient!!
            val targetSKU = Ref.ObjectRef<String>()
            targetSKU.element = data.id
            val skuList = ArrayList<String>()
            skuList.add(targetSKU.element)

            val params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP).setSkusList(ArrayList(skuList)).build()
            client.querySkuDetailsAsync(params, SettingBillingListener(this, targetSKU, client))
        }

    }

    fun consumePurchase(purchase: Purchase) {

        // A purchase without a token throws here, before any consume call is made.
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))
            .build()
        billingClient!!.consumeAsync(consumeParams)
        { billingResult: BillingResult, outToken: String ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                // Reports the purchase to the server only after consumption succeeds, sending
                // whatever productId holds at that moment together with the purchase's order id
                // and token.
                userManageViewModel.androidPay(productId, purchase.orderId, purchase.purchaseToken)
        }

    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@SettingDiscoveryActivity)
    }
}
