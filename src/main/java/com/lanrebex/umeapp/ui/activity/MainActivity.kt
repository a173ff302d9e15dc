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
import app.offline.ThirdPushTokenMgr
import app.rx.hooks.isGooglePlayAvailable
import app.rx.hooks.onClick
import app.rx.hooks.showOnUiThread
import app.support.IntentFactory
import a.h.a.a.e_2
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
import k.a.c2.y
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Hosts the four bottom tabs, opens the image picker through the permission callbacks, and listens
 * on EventBus for login prompts and logout.
 */
class MainActivity : BaseNoTitleActivity(), EasyPermissions.PermissionCallbacks {

    var lastBackPressTime = 0L

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, MainActivity::class.java, arrayOf()))
        }
    }

    /**
     * Makes a burst of EventBean posts open the login screen once. It is set again in onCreate and
     * on every new intent.
     */
    var loginCheckPending = true

    var pickImageRequestCode = 11

    fun pickImages() {
        // Matisse picker setup
        val creator = a.g0.a.a_2(this).a(a.g0.a.b.ofAll())
        creator.b_3.d = R.style.Matisse_Dracula
        creator.b_3.f = false
        creator.b(9)
        creator.b_3.s = true
        creator.b_3.u = 10
        creator.b_3.p = a.g0.a.l.b.a_2()
        creator.a(pickImageRequestCode)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (y.a(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * Any grant opens the picker, whatever the requestCode or however many of perms were granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        pickImages()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode) {
            // Only RESULT_OK passes the selected paths on to AddTrendsActivity. Any other result
            // code is ignored.
            if (resultCode == RESULT_OK) {
                var list = data!!.getStringArrayListExtra("extra_result_selection_path") as ArrayList<String>
                AddTrendsActivity.start(
                    this,
                    list
                )
            }
        }
    }

    override fun onBackPressed() {
        // With lastBackPressTime starting at 0, the first press always only shows the prompt.
        // Presses at 0 ms and 2500 ms exit. Presses at 0 ms and 3500 ms only prompt again.
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            showOnUiThread("Press again to exit Ume")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    lateinit var registerViewModel: RegisterViewModel
    lateinit var awsViewModel: AwsViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)
        awsViewModel = ViewModelProviders.of(this).get(AwsViewModel::class.java)
        // The push token is only requested when Play services are available. On success, the same
        // token goes to userClient, the "fcmToken" MMKV entry and ThirdPushTokenMgr.
        if (isGooglePlayAvailable()) {
            var firebaseInstanceId = FirebaseInstanceId.getInstance()
            firebaseInstanceId.instanceId.addOnCompleteListener { task: Task<InstanceIdResult> ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }
                val token = task.result.token
                registerViewModel.userClient(token)
                MMKVHelper.put("fcmToken", token)
                ThirdPushTokenMgr.getInstance().setPushToken(token)
            }
        }
        // Paired with unregister in onDestroy, so both @Subscribe handlers live exactly as long as
        // this activity.
        EventBus.getDefault().register(this)
        loginCheckPending = true
        val fragmentList = ArrayList<Fragment>()
        val matchFragment = HomePageFragment()
        val exploreFragment = ExploreFragment()
        val messageFragment = MessageFragment()
        val mineFragment = MeFragment()
        fragmentList.add(matchFragment)
        fragmentList.add(exploreFragment)
        fragmentList.add(messageFragment)
        fragmentList.add(mineFragment)
        // Must stay in the same order as fragmentList and both icon arrays: match, explore,
        // message, me.
        val tabTexts = arrayOf(
            getString(R.string.home_tab_match),
            getString(R.string.home_tab_explore),
            getString(R.string.home_tab_message),
            getString(R.string.home_tab_me)
        )

        bottomNavigation.g()
            .a(tabTexts)
            .a(fragmentList)
            .a(supportFragmentManager)
            .a(false)
            .c(false)
            .b(
                intArrayOf(
                    R.mipmap.home_match_sel,
                    R.mipmap.home_explore_sel,
                    R.mipmap.home_message_sel,
                    R.mipmap.home_me_sel
                )
            )
            .a(
                intArrayOf(
                    R.mipmap.home_match_no,
                    R.mipmap.home_explore_no,
                    R.mipmap.home_message_no,
                    R.mipmap.home_me_no
                )
            )
            .g(50)
            .k(10)
            .h(Color.parseColor("#9C9C9C"))
            .j(Color.parseColor("#D600E9"))
            .f(Color.parseColor("#00000000"))
            .d(0)
            .a(R.mipmap.home_add_sel)
            .a(1f)
            .b(true)
            .e(1)
            .b(0)
            .c(0)
            .a(NavigationTabListener(this))
            .c()
        addExplore.onClick(
            StoragePermissionClick(this)
        )
        // The request starts before the observer is attached. LiveData still hands the latest
        // value to the observer once it becomes active.
        awsViewModel.getAwsSts()
        awsViewModel.awsBean.observe(this,AwsCredentialsObserver.instance)
    }

    var  requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    var storagePermissionRequestCode = 11

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBean) {
        if (loginCheckPending) {
            loginCheckPending = false
            PhoneLoginActivity.start(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loginCheckPending = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: EventLoginOut) {
        e_2.a("--------EventLoginOut----")
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        y.a(requestCode, permissions, grantResults, this)
    }
}
