/*
 * Runs the app's main screen: a four-tab bottom bar over the match, explore, message and me
 * fragments, with a center add image. onCreate gets the view models and asks Firebase for a push
 * token only when Play services are available. It also registers with EventBus and starts the AWS
 * STS request, whose result goes to AwsCredentialsObserver. An EventBean opens the phone login
 * screen at most once until onNewIntent rearms loginCheckPending, and EventLoginOut finishes the
 * activity. When EasyPermissions reports a grant, pickImages opens Matisse, and onActivityResult
 * hands the chosen paths to AddTrendsActivity.
 */
package com.lanrebex.umeapp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.http.EventBean
import app.login.AwsCredentialsObserver
import app.login.NavigationTabListener
import app.login.StoragePermissionClick
import app.offline.OfflinePushHelper
import app.rx.hooks.isGooglePlayAvailable
import app.rx.hooks.onClick
import app.rx.hooks.showOnUiThread
import app.support.IntentFactory
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.next.easynavigation.view.EasyNavigationBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.business.bean.EventLoginOut
import com.lanrebex.umeapp.ui.activity.register.PhoneLoginActivity
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment
import com.lanrebex.umeapp.ui.fragment.explore.ExploreFragment
import com.lanrebex.umeapp.ui.fragment.me.MeFragment
import com.lanrebex.umeapp.ui.fragment.message.MessageFragment
import com.lanrebex.umeapp.viewmodel.AwsViewModel
import com.lanrebex.umeapp.viewmodel.RegisterViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseNoTitleActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show it.
     */
    var lastBackPressTime = 0L

    companion object Launcher {
        /**
         * Builds the intent through IntentFactory with no extras.
         */
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, MainActivity::class.java, *arrayOf()))
        }
    }

    /**
     * One-shot guard for the login redirect: set true in onCreate and onNewIntent, and cleared by
     * the first EventBean that arrives.
     */
    var loginCheckPending = true

    /**
     * Request code that the Matisse result comes back under; onActivityResult acts only on this
     * value.
     */
    var pickImageRequestCode = 11

    /**
     * Opens Matisse for all MIME types, allowing up to 9 items, with the original-file option on
     * and a cap of 10 for originals; the result returns to onActivityResult.
     */
    fun pickImages() {
        // Matisse picker setup
        val creator = Matisse.from(this).choose(MimeType.ofAll())
        creator.theme(R.style.Matisse_Dracula)
        creator.countable(false)
        creator.maxSelectable(9)
        creator.originalEnable(true)
        creator.maxOriginalSize(10)
        creator.imageEngine(GlideEngine())
        creator.forResult(pickImageRequestCode)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only if at least one permission was permanently denied; an
        // ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Neither requestCode nor perms is checked, so any grant opens the picker.
        pickImages()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and picker results other than RESULT_OK, are ignored.
        if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK) {
                // Reads the path list Matisse stores under this extra; the !! makes a null data
                // intent throw a NullPointerException here.
                var list = data!!.getStringArrayListExtra("extra_result_selection_path") as ArrayList<String>
                AddTrendsActivity.start(
                    this,
                    list
                )
            }
        }
    }

    override fun onBackPressed() {
        // Example: with the last hint at 10000 ms, a press at 12000 gives 2000, not over 3000, so
        // the activity finishes; a press at 14000 gives 4000, so it shows the hint again and
        // resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            showOnUiThread("Press again to exit Ume")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * Both are assigned in onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerViewModel: RegisterViewModel
    lateinit var awsViewModel: AwsViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // ViewModelProviders.of(this) scopes these view models to this activity, so they persist
        // across configuration changes.
        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)
        awsViewModel = ViewModelProviders.of(this).get(AwsViewModel::class.java)
        // The push token is only requested when Play services are available. On success, the same
        // token goes to userClient, the "fcmToken" MMKV entry and OfflinePushHelper.
        if (isGooglePlayAvailable()) {
            var firebaseInstanceId = FirebaseInstanceId.getInstance()
            firebaseInstanceId.instanceId.addOnCompleteListener { task: Task<InstanceIdResult> ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }
                val token = task.result.token
                registerViewModel.userClient(token)
                MMKVHelper.put("fcmToken", token)
                OfflinePushHelper.getInstance().pushToken = token
            }
        }
        // Pairs with unregister in onDestroy; the two @Subscribe methods get events only in
        // between.
        EventBus.getDefault().register(this)
        loginCheckPending = true
        // The list order must match tabTexts and both icon arrays: index 0 is match, 1 explore, 2
        // message and 3 me.
        val fragmentList = ArrayList<Fragment>()
        val matchFragment = HomePageFragment()
        val exploreFragment = ExploreFragment()
        val messageFragment = MessageFragment()
        val mineFragment = MeFragment()
        fragmentList.add(matchFragment)
        fragmentList.add(exploreFragment)
        fragmentList.add(messageFragment)
        fragmentList.add(mineFragment)
        val tabTexts = arrayOf(
            getString(R.string.home_tab_match),
            getString(R.string.home_tab_explore),
            getString(R.string.home_tab_message),
            getString(R.string.home_tab_me)
        )

        // Pages neither swipe nor smooth-scroll, and the divider line is transparent with height
        // 0. MODE_ADD shows the center add image, and tab clicks go to NavigationTabListener.
        bottomNavigation.defaultSetting()
            .titleItems(tabTexts)
            .fragmentList(fragmentList)
            .fragmentManager(supportFragmentManager)
            .smoothScroll(false)
            .canScroll(false)
            .selectIconItems(
                intArrayOf(
                    R.mipmap.home_match_sel,
                    R.mipmap.home_explore_sel,
                    R.mipmap.home_message_sel,
                    R.mipmap.home_me_sel
                )
            )
            .normalIconItems(
                intArrayOf(
                    R.mipmap.home_match_no,
                    R.mipmap.home_explore_no,
                    R.mipmap.home_message_no,
                    R.mipmap.home_me_no
                )
            )
            .navigationHeight(50)
            .tabTextSize(10)
            .normalTextColor(Color.parseColor("#9C9C9C"))
            .selectTextColor(Color.parseColor("#D600E9"))
            .lineColor(Color.parseColor("#00000000"))
            .lineHeight(0)
            .centerImageRes(R.mipmap.home_add_sel)
            .centerIconSize(1f)
            .centerAlignBottom(true)
            .mode(EasyNavigationBar.MODE_ADD)
            .centerLayoutRule(0)
            .centerLayoutBottomMargin(0)
            .setOnTabClickListener(NavigationTabListener(this))
            .build()
        // Clicks on addExplore are handled by StoragePermissionClick, which receives this
        // activity.
        addExplore.onClick(
            StoragePermissionClick(this)
        )
        // Starts the STS credential request; awsBean's value reaches AwsCredentialsObserver, bound
        // to this activity's lifecycle.
        awsViewModel.getAwsSts()
        awsViewModel.awsBean.observe(this,AwsCredentialsObserver)
    }

    var  requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    var storagePermissionRequestCode = 11

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep holding and delivering to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EventBean triggers the redirect, whatever its content; MAIN delivery keeps startActivity
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBean) {
        if (loginCheckPending) {
            loginCheckPending = false
            PhoneLoginActivity.start(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Rearms the guard, so after a new intent the next EventBean opens login again.
        loginCheckPending = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: EventLoginOut) {
        LogUtils.d("--------EventLoginOut----")
        // A logout event closes this screen.
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
