/*
 * Lets the user pick one image and returns its path to the activity that started this one for a
 * result. Both the continue button and the header image call checkPermissions. It opens the
 * Matisse picker at once when storage and camera access are already granted, and otherwise asks
 * through EasyPermissions. The system's permission result is forwarded to EasyPermissions, whose
 * granted callback opens the picker. onActivityResult sends the first chosen path back under
 * chooseImgPath and finishes.
 */
package com.lanrebex.umeapp.ui.activity.register

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.rx.hooks.onClick
import com.blankj.utilcode.util.LogUtils
import com.gyf.barlibrary.ImmersionBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import pub.devrel.easypermissions.EasyPermissions

class SettingHeadDescActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * The caller must be an Activity; it receives the picked path under chooseImgPath in its
         * onActivityResult with the same requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(
                Intent(
                    context, SettingHeadDescActivity::class.java
                ), requestCode
            )
        }
    }

    var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Passed to EasyPermissions and handed back in its callbacks.
     */
    var permissionRequestCode = 88

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial only logs, which leaves the user on this screen to tap again.
        LogUtils.d("=====拒绝======")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        openImagePicker()
    }

    fun checkPermissions() {
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(this, "", permissionRequestCode, *permissions)
        } else {
            openImagePicker()
        }
    }

    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private var imageRequestCode = 11
    fun openImagePicker() {
        Matisse.from(this)
            .choose(MimeType.ofAll())
            .theme(R.style.Matisse_Dracula)
            .countable(false)
            .maxSelectable(1)
            .originalEnable(true)
            .maxOriginalSize(10)
            .imageEngine(GlideEngine())
            .forResult(imageRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves this screen open with no result set.
        if (resultCode != RESULT_OK) {
            return
        } else if (requestCode == imageRequestCode) {
            // Matisse puts the chosen file paths in this extra; !! throws if data or the list is
            // missing.
            val list = data!!.getStringArrayListExtra("extra_result_selection_path")!!
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("chooseImgPath", list[0])
            )
            finish()
        }
    }

    lateinit var mImmersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_head)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.apply {
            statusBarDarkFont(true, 0.0f)
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            init()
        }
        // Records, on every creation, that this screen has been shown.
        MMKVHelper.put("is_show_head_desc", true)
        findViewById<TextView>(R.id.contiune).onClick {

            checkPermissions()
        }
        findViewById<ImageView>(R.id.headBg).onClick {

            checkPermissions()
        }

    }

    override fun onDestroy() {
        mImmersionBar.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed for EasyPermissions to call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }
}
