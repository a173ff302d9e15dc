/*
 * Shows a full-screen prompt that asks for location permission and reports a grant back. A tap
 * requests the permissions through EasyPermissions when any is missing. A grant posts
 * EventRequestLocationBean(true), calls the static callback and closes the screen. A permanent
 * denial brings up the app-settings dialog, and permissions are checked again on return. Back
 * presses are swallowed, so the screen closes only after permission is granted.
 */
package com.lanrebex.umeapp.ui.fragment.match

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.rx.hooks.onClick
import app.support.IntentFactory
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.lanrebex.umeapp.base.BaseNoTitleActivity
import com.lanrebex.umeapp.business.bean.EventRequestLocationBean
import kotlinx.android.synthetic.main.activity_choosee_location.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class RequestLocationActivity : BaseNoTitleActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Passed to requestPermissions so EasyPermissions can match the result. The callbacks below do
     * not check it.
     */
    var requestCode = 11
    var locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    companion object{
        // Only one callback is held for all instances of this activity. setCallback replaces any
        // earlier one.
        private var callback: GrantCallback? = null
        fun start(context: Context){
            context.startActivity(
                IntentFactory.createIntent(
                    context,
                    RequestLocationActivity::class.java
                )
            )
        }
        fun setCallback(callback: GrantCallback){
            this.callback = callback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choosee_location)
        finsh.onClick{
            // If every permission is already held, the tap does nothing.
            if (!EasyPermissions.hasPermissions(this@RequestLocationActivity, *locationPermissions)) {
                EasyPermissions.requestPermissions(
                    this@RequestLocationActivity,
                    getString(R.string.location),
                    requestCode,
                    *locationPermissions
                )
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@RequestLocationActivity)
    }

    /**
     * EasyPermissions calls this with the granted subset, so it can run when only some of the
     * permissions were granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        EventBus.getDefault().post(EventRequestLocationBean(true))
        callback?.onGranted()
        finish()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {


        // Only a permanent denial gets the settings dialog. An ordinary denial leaves the screen
        // open for another tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this@RequestLocationActivity,
                perms
            )
        ) {
            val dialog: AppSettingsDialog.Builder =
                AppSettingsDialog.Builder(this@RequestLocationActivity)
            dialog.setRationale(getString(R.string.location_dialog_content))
            dialog.setTitle(getString(R.string.location_dialog_title))
            dialog.setNegativeButton(getString(R.string.location_dialog_not))
            dialog.setPositiveButton(getString(R.string.location_dialog_next))
            dialog.build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This request code marks the return from the app-settings screen opened by the dialog.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            //判断是否已经打开定位权限
            if (EasyPermissions.hasPermissions(
                    this@RequestLocationActivity,
                    *locationPermissions
                )
            ) {
                // This path calls the callback directly and posts no EventBus event.
                callback?.onGranted()
                finish()
            } else {
                Toast.makeText(
                    this@RequestLocationActivity,
                    App.appContext().getText(R.string.permission_application_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The empty body swallows Back, so the screen cannot be left without granting.
     */
    override fun onBackPressed() {

    }
    interface GrantCallback{
        fun onGranted()
    }
}
