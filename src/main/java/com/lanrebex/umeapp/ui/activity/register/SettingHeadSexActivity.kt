/*
 * Collects a display name, a gender and an avatar during registration, then passes all three to
 * SettingBirthdayActivity. Tapping setHead shows SettingHeadDescActivity while the
 * "is_show_head_desc" flag is false; otherwise it checks permissions and opens the Matisse picker.
 * Either route sends the chosen path to PhotoCropActivity, and the cropped file is uploaded
 * through transferUtility. UploadListener then writes the result into headUrl, which an
 * EventHeadImagePathBean event can also set. The continue button moves on only when both the name
 * and headUrl are non-empty.
 */
package com.lanrebex.umeapp.ui.activity.register

import app.login.register.AwsKeyObserver
import app.support.ReservedHolder
import app.support.S3TransferHelper
import org.jetbrains.anko.startActivity
import app.rx.hooks.onClick
import app.rx.hooks.todayDate
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.flurry.android.FlurryAgent
import com.gyf.barlibrary.ImmersionBar
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventHeadImagePathBean
import com.lanrebex.umeapp.ui.activity.photo.PhotoCropActivity
import com.lanrebex.umeapp.viewmodel.AwsViewModel
import java.io.File
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_setting_head_sex.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks

/**
 * EasyPermissions reports granted and denied permission requests back through PermissionCallbacks.
 */
class SettingHeadSexActivity :BaseActivity (), PermissionCallbacks{
	lateinit var imageHelper: ReservedHolder
	/**
	 * Each request code has a distinct value so onActivityResult can tell which screen returned,
	 * and requestCodePermission is matched by EasyPermissions.
	 */
	private  var requestCodeHeadDesc = 11
	private  var requestCodeAlbum = 22
	private  var requestCodePermission = 99
	private  var requestCodeCrop = 1000
	/**
	 * hasPermissions requires all three of these, so the picker opens at once only when every one
	 * is already granted.
	 */
	private var storagePermissions = arrayOf(
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.CAMERA
	)
	/**
	 * An empty string means no avatar yet, and both continue checks reject it.
	 */
	var headUrl = ""
	var gender = "Male"
	private lateinit var immersionBar: ImmersionBar
	private lateinit var awsViewModel: AwsViewModel
	lateinit var transferUtility: TransferUtility
	/**
	 * Set just before an upload starts, and read by UploadListener on completion to build the
	 * image URL.
	 */
	private var  uploadedKey = ""
	/**
	 * Assigned once when the activity is constructed, so upload durations are counted from then.
	 */
	private var startTime = System.currentTimeMillis()
	private fun getStartTime() = startTime
	lateinit var util: S3TransferHelper

	/**
	 * Delivered on the main thread because the Glide call loads into the headImage view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public fun event(bean: EventHeadImagePathBean) {
		headUrl = bean.headUrl
		Glide.with(this).load(bean.headUrl).into(headImage)
	}

	companion object {
		fun start(context: Context) {
			context.startActivity<SettingHeadSexActivity>()
		}
	}


	/**
	 * When any permission is missing, the request goes out with an empty rationale. A grant then
	 * reaches openImagePicker through onRequestPermissionsResult and onPermissionsGranted.
	 */
	private fun checkStoragePermission() {
		if (!EasyPermissions.hasPermissions(this, *storagePermissions)) {
			EasyPermissions.requestPermissions(
				this,
				"", requestCodePermission,
				*storagePermissions
			)
		}else{
			openImagePicker()
		}
	}

	/**
	 * The picker's result comes back in onActivityResult under requestCodeAlbum.
	 */
	private fun openImagePicker() {
			val selectionCreator = Matisse.from(this).choose(MimeType.ofAll())
			// selection settings are written straight into the picker's spec
			val selectionSpec = SelectionSpec.getInstance()
			selectionSpec.themeId = R.style.Matisse_Dracula
			selectionSpec.countable = false
			selectionCreator.maxSelectable(1)
			selectionSpec.originalable = true
			selectionSpec.originalMaxSize = 10
			selectionCreator.imageEngine(GlideEngine())
			selectionCreator.forResult(requestCodeAlbum)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_setting_head_sex)
		immersionBar = ImmersionBar.with(this)
		immersionBar.statusBarDarkFont(true, 0.0f)
		immersionBar.fitsSystemWindows(true)
		immersionBar.statusBarColor(R.color.white)
		immersionBar.init()

		EventBus.getDefault().register(this)
		awsViewModel = ViewModelProviders.of(this).get(AwsViewModel::class.java)

		// When the "user_info_flag" flag is true, the back button is hidden.
		if (MMKVHelper.get("user_info_flag",false)){
			setBackIsShow(View.GONE)
		}else{
			setBackIsShow(View.VISIBLE)
		}

		// The gender is read from the selection at click time and saved under "ge" even if the
		// screen does not move on. For example, an empty name stores the gender and nothing else
		// happens.
		contiune.onClick {
			val name = editName.text.toString()
			// womanLayout holds the male option in this layout
			if (womanLayout.isSelected) gender = "Male"
			else gender = "Female"
			MMKVHelper.put("ge",gender)
			if (name.isNotEmpty() && headUrl.isNotEmpty()){
				FlurryAgent.logEvent("Input_Basic_Information")
				SettingBirthdayActivity.start(this@SettingHeadSexActivity,headUrl,gender,
					name)
			}
		}
		cleanImage.onClick { editName.setText("") }
		editName.addTextChangedListener(object :TextWatcher{
			override fun afterTextChanged(s: Editable?) {
				// The button's selected state mirrors the condition the continue click checks.
				contiune.isSelected = !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(headUrl)
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				val newText = s.toString()
					// The clear icon shows only while the field holds text.
					cleanImage.visibility = if (newText.isEmpty()) View.GONE else View.VISIBLE
				}

		})

		// The male option starts selected, which matches the "Male" default of gender.
		womanLayout.isSelected = true
		womanLayout.onClick {
			womanLayout.isSelected = true
			manLayout.isSelected = false
			tvMale.setTextColor(Color.parseColor("#ffffff"))
			tvFamale.setTextColor(Color.parseColor("#2C2C2C"))
			imageWoman.setBackgroundResource(R.mipmap.set_man)
			iamgeFemale.setBackgroundResource(R.mipmap.set_woman_no)
	}

		// Deselecting womanLayout here makes the continue click produce "Female".
		manLayout.onClick {
			womanLayout.isSelected = false
			manLayout.isSelected = true
			tvMale.setTextColor(Color.parseColor("#2C2C2C"))
			tvFamale.setTextColor(Color.parseColor("#ffffff"))
			imageWoman.setBackgroundResource(R.mipmap.set_man_no)
			iamgeFemale.setBackgroundResource(R.mipmap.set_woman)
		}


		setHead.onClick {
			//引导页
			if (!MMKVHelper.get("is_show_head_desc",false)){
				// Started with requestCodeHeadDesc, so its result comes back through the head
				// description branch and must carry "chooseImgPath".
				SettingHeadDescActivity.start(this,requestCodeHeadDesc)
			}else{
				//上传
				checkStoragePermission()
			}
		}

			// The AwsKeyObserver built for this activity observes awsBean, which receives the
			// result of getAwsSts.
			awsViewModel.getAwsSts()
			awsViewModel.awsBean.observe(
				this,
				AwsKeyObserver(
					this
				)
			)
		}

	/**
	 * Both outcomes log "Upload_Avatar" with a duration in whole seconds from integer division, so
	 * 4500 ms is logged as "4".
	 */
	inner class UploadListener : TransferListener {
		override fun onError(id: Int, e: Exception) {
			LogUtils.d("====onError===",id.toString()+"==="+e.toString())
			hideProgressBar()
			val  analyticsMap: MutableMap<String, String> = HashMap()
			analyticsMap.put("Result","Failure")
			analyticsMap.put("Reason",e.toString())
			analyticsMap.put("Duration",(((System.currentTimeMillis() -getStartTime() )/ 1000).toString()))
			FlurryAgent.logEvent("Upload_Avatar",analyticsMap)
		}

		override fun onProgressChanged(
			id: Int,
			bytesCurrent: Long,
			bytesTotal: Long
		) {
			LogUtils.d("===onProgressChanged====",id.toString()+"===bytesTotal::" +bytesTotal+ " -----bytesCurrent--"+bytesCurrent)

		}

		/**
		 * Only COMPLETED is handled. The progress bar stays up for other states until onError or
		 * completion hides it.
		 */
		override fun onStateChanged(id: Int, newState: TransferState) {
			if (newState == TransferState.COMPLETED){
				// Builds the public URL from a fixed base plus the key the upload used.
				val path = "https://static.cdn.example/" +uploadedKey
				headUrl = path
				contiune.isSelected =   !TextUtils.isEmpty(editName.text.toString()) && !TextUtils.isEmpty(headUrl)
				Glide.with(this@SettingHeadSexActivity).load(path).into(headImage)
				val  analyticsMap: MutableMap<String, String> = HashMap()
				analyticsMap.put("Result","Success")
				analyticsMap.put("Duration",(((System.currentTimeMillis() - getStartTime() )/ 1000).toString()))
				FlurryAgent.logEvent("Upload_Avatar",analyticsMap)
				// The progress bar is hidden 1.5 seconds after completion, not at once.
				Handler().postDelayed({ hideProgressBar() }, 1500)
			}
		}

	}

	override fun onDestroy() {
		super.onDestroy()
		immersionBar.destroy()
		// Unregisters the EventBus subscription made in onCreate.
		EventBus.getDefault().unregister(this)
	}

	/**
	 * A denial is only logged, and the picker does not open.
	 */
	override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
		LogUtils.d("=====拒绝======")
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)
		// Any result other than RESULT_OK is dropped for every request code.
		if (resultCode != RESULT_OK) {
			return
		}
		if (requestCode == requestCodeHeadDesc ){
			if (intent != null){
				PhotoCropActivity.startForResult(this,intent.getStringExtra("chooseImgPath"),requestCodeCrop)
			}
		}

		if (requestCode == requestCodeAlbum) {
			// maxSelectable(1) limits the pick to one image, so the first path in the list is the
			// one chosen.
			val multipleImages = intent!!.getStringArrayListExtra("extra_result_selection_path")
			PhotoCropActivity.startForResult(this,multipleImages!![0],requestCodeCrop)
		}

		// The crop screen returns the cropped file path in "imgPath".
		if (requestCode == requestCodeCrop){
			if (intent != null){
				val imgPath =  intent.getStringExtra("imgPath")
				val  file = File(imgPath)
				showProgressBar()
				// For uid "42" and file "a.jpg", the key is "user/42/article/" followed by
				// todayDate() and "/a.jpg".
				val  imageKey = "user/${MMKVHelper.get("uid","")}/article/${todayDate()}/${file.name}"
				uploadedKey = imageKey
				transferUtility.upload(uploadedKey,file).setTransferListener(UploadListener())
			}
		}
	}

	/**
	 * Opens the picker whatever the requestCode is.
	 */
	override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
		openImagePicker()
	}


	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Forwarding the result lets EasyPermissions call onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
	}

}
