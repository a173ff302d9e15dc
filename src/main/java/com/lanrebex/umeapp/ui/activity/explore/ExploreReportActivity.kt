/*
 * Lets the user report an article or another user by choosing one of six reasons, optionally
 * adding text, and attaching up to four cropped gallery photos. Each photo goes through TakePhoto
 * into takeSuccess. TakePhoto is created lazily, checks permissions through invoke and
 * onRequestPermissionsResult, and receives results through onActivityResult. takeSuccess shows the
 * photo in the grid and starts an S3 upload. One UploadListener per upload records the finished
 * URL in imageUrls under the photo's local path, and the removal callback drops it again. Tapping
 * the right title text joins the URLs that have completed so far and sends them, with the reason
 * and text, through the view model; ReportArticleObserver receives the result.
 */
package com.lanrebex.umeapp.ui.activity.explore

import com.gyf.barlibrary.ImmersionBar
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import app.explore.listeners.ReportArticleObserver
import app.rx.hooks.generateUuid
import app.rx.hooks.onClick
import app.rx.hooks.rotateImageFile
import app.rx.hooks.showToastCenter
import app.rx.hooks.todayDate
import app.support.IntentFactory
import app.support.S3TransferHelper
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TResult
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.library.flowlayout.SpaceItemDecoration
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.ui.adapter.explore.ExplorePhotoAdapter
import com.lanrebex.umeapp.ui.adapter.explore.ExploreReportReasonAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_explore_report.*
import kotlinx.android.synthetic.main.activity_base.tvRight
import java.io.File
import kotlin.math.min

class ExploreReportActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Created on first use by getTakePhoto; never read directly elsewhere, so every use goes
     * through that method.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Holds the call that was waiting for a permission so onRequestPermissionsResult can resume
     * it; null until invoke returns WAIT.
     */
    private var invokeParam: InvokeParam? = null
    lateinit var viewModel: ExploreViewModel

    /**
     * Wraps TakePhotoImpl in TakePhotoInvocationHandler so calls pass through invoke for
     * permission checks. The compression limit of 100 * 1024 = 102400 is applied again on every
     * call, not only on creation.
     */
    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto =
                TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        takePhoto!!.onEnableCompress(
            CompressConfig.Builder().setMaxSize(100 * 1024).create(),
            true
        )

        return takePhoto!!
    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // The non-null assertion throws if TakePhoto ever passes a null parameter.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards gallery and crop results so TakePhoto can deliver them to takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
    }

    lateinit var mImmersionBar: ImmersionBar
    private var articleId = ""
    private var againstUid = ""
    /**
     * The default of 1 is always replaced in onCreate, where a missing "type" extra gives 0.
     */
    private var type = 1
    /**
     * Overwritten by each takeSuccess; each upload's listener keeps its own copy, so overlapping
     * uploads don't mix up keys.
     */
    private var uploadPath = ""
    lateinit var util: S3TransferHelper
    lateinit var transferUtility: TransferUtility
    lateinit var explorePhotoAdapter: ExplorePhotoAdapter
    // Uploaded URL by the local path of the photo it was uploaded from.
    private var imageUrls = linkedMapOf<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_report)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.0f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()
        setActivityTitleText(getString(R.string.explore_report_activity_title))
        setActivityRightText("OK")
        util = S3TransferHelper()
        transferUtility = util.getTransferUtility(this)
        // Type 0 means an article report, so articleId is read; for type 1, articleId stays "" and
        // is sent as such.
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            articleId = intent.getStringExtra("articleId")
        }
        againstUid = intent.getStringExtra("againstUid")
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        // Must run before any pick so TakePhoto can restore its state after the activity is
        // recreated.
        getTakePhoto().onCreate(savedInstanceState)
        // The order matters: the selected index plus one is the reason code sent, so pornography
        // is 1 and others is 6.
        var reasonDatas = arrayListOf(
            getString(R.string.explore_report_pornography),
            getString(R.string.explore_report_advertising),
            getString(R.string.explore_report_drug),
            getString(R.string.explore_report_identity),
            getString(R.string.explore_report_fraud),
            getString(R.string.explore_report_others)
        )
        var reasonAdapter = ExploreReportReasonAdapter(reasonDatas)

        val gridLayoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        reasonList.layoutManager = gridLayoutManager
        // The report uses only URLs whose uploads have already completed; photos still uploading
        // are silently left out.
        tvRight.onClick {
            var select = reasonAdapter.selectedPosition
            // -1 means no reason is selected: no report request is made, the user is asked for one.
            if (select == -1) {
                showToastCenter(this, getString(R.string.explore_report_reason))
                return@onClick
            }
            var info = ecitInfo.text.toString().trim()
            var images = ""
            if (imageUrls.size > 0) {
                // Joins the URLs in insertion order with commas, for example u1 and u2 give
                // "u1,u2"; with none, images stays "".
                imageUrls.values.forEachIndexed { index, s ->
                    if (index == 0) {
                        images = s
                    } else {
                        images = "$images,$s"
                    }
                }
            }
            viewModel.reprotArticle(againstUid, articleId, images, info, select + 1, type)
        }
        reasonList.adapter = reasonAdapter
        imageList.layoutManager = GridLayoutManager(this, 3)
        // The first callback picks a gallery image with a square crop sized to the shorter screen
        // side: on a 1080x2340 screen the crop is 1080x1080. The output is written to a
        // millisecond-named file in externalCacheDir.
        explorePhotoAdapter = ExplorePhotoAdapter({
            val file = File(externalCacheDir, "${System.currentTimeMillis()}.png")
            val uri = Uri.fromFile(file)
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            val size = min(width, height)
            val cropOptions = CropOptions.Builder().setOutputX(size).setOutputY(size)
                .setWithOwnCrop(true).create()
            getTakePhoto().onPickFromGalleryWithCrop(uri, cropOptions)
        }, {
            // Removal callback: drops the URL of the photo at this position, if its upload completed.
            imageUrls.remove(explorePhotoAdapter.photoList[it])
        })
        // Caps the grid at four photos.
        explorePhotoAdapter.setMaxCount(4)
        imageList.addItemDecoration(SpaceItemDecoration(15))
        imageList.adapter = explorePhotoAdapter
        viewModel.reportAticleBean.observe(this, ReportArticleObserver(this))
    }

    override fun onDestroy() {
        // Releases the status bar setup made in onCreate before the activity is torn down.
        mImmersionBar.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the stored invokeParam back so TakePhoto can continue the operation that was
        // waiting for permission.
        PermissionManager.handlePermissionsResult(
            this,
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
            invokeParam,
            this
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves TakePhoto's pending state, such as the crop output, so a result can still be
        // handled after recreation.
        getTakePhoto().onSaveInstanceState(outState)
    }

    override fun takeSuccess(result: TResult?) {
        val result1 = result!!.image
        var path = result1.compressPath
        // Falls back to the compressed path when rotateImageFile returns null.
        var newPath = rotateImageFile(this, "$externalCacheDir${generateUuid()}", path) ?: path
        // The photo appears in the grid right away, before its upload finishes.
        explorePhotoAdapter.photoList.add(newPath)
        explorePhotoAdapter.notifyDataSetChanged()
        //抓取拍照的文件路径
        val file = File(newPath)
        // Builds the key from the stored uid, the current date and the file name, for example
        // user/<uid>/reprot/<date>/<name>.png.
        uploadPath = "user/${MMKVHelper.get("uid", "")}/reprot/${todayDate()}/${file.name}"
        var observer = transferUtility.upload(
            uploadPath, file,
            ObjectMetadata(), CannedAccessControlList.PublicRead
        )
        observer.setTransferListener(UploadListener(uploadPath, newPath))
    }

    /**
     * Only COMPLETED adds a URL, built from the path this upload was started with and kept under
     * its photo's local path. Progress and errors are ignored, so a failed upload contributes
     * nothing to the report.
     */
    inner class UploadListener(private val uploadPath: String, private val photoPath: String) : TransferListener {
        /**
         * Later completions for the same local path overwrite the earlier URL, so each photo has
         * at most one entry.
         */
        override fun onStateChanged(id: Int, newState: TransferState) {
            if (newState == TransferState.COMPLETED) {
                var path = "https://static.cdn.example/$uploadPath"
                imageUrls[photoPath] = path
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

        }

        override fun onError(id: Int, e: Exception) {

        }

    }

    /**
     * A failed pick changes nothing: the photo list and imageUrls stay as they were.
     */
    override fun takeFail(result: TResult?, msg: String?) {

    }

    /**
     * A cancelled pick likewise leaves all state untouched.
     */
    override fun takeCancel() {

    }

    companion object {
        /**
         * Type 0 makes onCreate read articleId, which is then sent with the report.
         */
        fun startForArticle(context: Context, againstUid: String, articleId: String) {
            context.startActivity(
                IntentFactory.createIntent(
                    context,
                    ExploreReportActivity::class.java,
                    "againstUid" to againstUid,
                    "articleId" to articleId,
                    "type" to 0
                )
            )
        }

        /**
         * Type 1 skips articleId, so the report goes out with an empty article id.
         */
        fun startForUser(context: Context, againstUid: String) {
            context.startActivity(
                IntentFactory.createIntent(
                    context,
                    ExploreReportActivity::class.java,
                    "againstUid" to againstUid,
                    "type" to 1
                )
            )
        }
    }
}
