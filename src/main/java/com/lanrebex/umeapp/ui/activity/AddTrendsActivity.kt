/*
 * Builds and sends a post made of photos or one video, plus a title, a text, a topic and a
 * location. Media arrive from the start intent and the picker result through addMedia. It fixes
 * the post's kind from the first file, fills the adapter and uploadedImages side by side, and
 * starts an S3 upload per file, plus a cover frame for a video. Topic and location arrive as
 * EventBus events from their chooser screens. publish waits until every upload and the cover have
 * finished, then hands the fields to ExploreViewModel.insertArticle.
 */
package com.lanrebex.umeapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import app.login.AddTrendsMediaPicker
import app.login.InsertArticleObserver
import app.login.RemovePhotoAction
import app.rx.hooks.onClick
import app.rx.hooks.showToastCenter
import app.rx.hooks.todayDate
import app.support.IntentFactory
import app.support.S3TransferHelper
import app.util.DialogUtil
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventLocationBean
import com.lanrebex.umeapp.business.bean.EventSelectTopBean
import com.lanrebex.umeapp.business.bean.MediaImageBean
import com.lanrebex.umeapp.business.bean.PushExploreImageUrlBean
import com.lanrebex.umeapp.ui.adapter.explore.ExplorePhotoAdapter
import com.lanrebex.umeapp.viewmodel.ExploreViewModel
import kotlinx.android.synthetic.main.activity_add_trends.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection

/**
 * Composes a post ("trend"): the photos or the one video picked on the main screen, more picked
 * here, a title, a text, a topic and a location. Each medium is uploaded to S3 as soon as it is
 * picked; Post sends the article once every upload has finished.
 */
class AddTrendsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, paths: ArrayList<String>) {
            // The paths travel under the extra "paths", which onCreate reads back.
            context.startActivity(IntentFactory.createIntent(context, AddTrendsActivity::class.java, "paths" to paths))
        }
    }

    lateinit var viewModel: ExploreViewModel
    lateinit var explorePhotoAdapter: ExplorePhotoAdapter
    // Photos (true) or a single video (false): a post holds one kind only.
    var isImage = true
    // The picker's result comes back under this code.
    val requestCode = 12
    // One entry per picked medium, in the adapter's order; the url is filled when its upload ends.
    val uploadedImages: MutableList<PushExploreImageUrlBean> = arrayListOf()
    private var videoCover = MediaImageBean()
    private var coverUploading = false
    private var topic = ""
    private var location = ""
    private var transferUtility: TransferUtility? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_trends)
        setActivityTitleText(getString(R.string.add_trends_title))
        setActivityRightText(getString(R.string.add_trends_post))
        // Registered here and unregistered in onDestroy, so topic and location events reach only a
        // live screen.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this).get(ExploreViewModel::class.java)
        explorePhotoAdapter = ExplorePhotoAdapter(AddTrendsMediaPicker(this), RemovePhotoAction(this))
        addPhotoList.layoutManager = GridLayoutManager(this, 3)
        addPhotoList.adapter = explorePhotoAdapter
        addTopic.onClick { TrendsChooseHotActivity.start(this) }
        addLocation.onClick { TrensChooseLocationActivity.start(this) }
        getRightView().onClick { publish() }
        // A missing "paths" extra counts as no media.
        addMedia(intent.getStringArrayListExtra("paths") ?: arrayListOf())

        viewModel.insertAticleBean.observe(this, InsertArticleObserver(this))
        // No result, or a return code other than 1000, counts as failure; the server's message is
        // shown when there is one.
        viewModel.insertAticleBean.observe(this, Observer {
            // InsertArticleObserver handles success; a failure takes the spinner down here.
            if (it == null || it.returnCode != "1000") {
                DialogUtil.dismissLoading()
                showToastCenter(this, it?.errorMessage ?: getString(R.string.add_trends_failed))
            }
        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's own request code with an OK result and data adds media.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            addMedia(data.getStringArrayListExtra("extra_result_selection_path") ?: arrayListOf())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopic(event: EventSelectTopBean) {
        topic = event.topic
        addTopic.text = "#${event.topic}#"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocation(event: EventLocationBean) {
        location = event.location
        addLocation.text = event.location
    }

    private fun addMedia(paths: List<String>) {
        if (paths.isEmpty()) return
        if (explorePhotoAdapter.photoList.isEmpty()) {
            // Only the first file decides the kind. A name whose guessed type starts with video
            // makes a video post, and a name with no guess counts as a photo.
            isImage = URLConnection.guessContentTypeFromName(paths[0])?.startsWith("video") != true
            explorePhotoAdapter.setMultiple(isImage)
        }
        // Free slots out of 9 photos or 1 video. With 7 photos held and 5 picked, room is 2 and
        // only the first 2 new paths are kept; with a video held, room is 0.
        val room = (if (isImage) 9 else 1) - explorePhotoAdapter.photoList.size
        for (path in paths.take(room)) {
            explorePhotoAdapter.photoList.add(path)
            val image = PushExploreImageUrlBean()
            // A video keeps scale 1 here; the cover's scale is set in uploadCover.
            image.scale = if (isImage) scaleOf(path) else 1f
            uploadedImages.add(image)
            // The callback writes the URL into the same bean, so publish can tell by an empty url
            // that this upload is still running.
            upload(File(path), if (isImage) "article" else "vedio") { image.url = it }
            if (!isImage) uploadCover(path)
        }
        explorePhotoAdapter.notifyDataSetChanged()
    }

    /** Width over height of a picture, which the lists divide their cell width by. */
    private fun scaleOf(path: String): Float {
        val options = BitmapFactory.Options()
        // Reads only the size from the file header, without allocating pixels. A file that cannot
        // be decoded leaves the sizes unset and gives 1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // A 4000x3000 photo gives 1.333.
        return if (options.outWidth > 0 && options.outHeight > 0) options.outWidth.toFloat() / options.outHeight else 1f
    }

    /** The video's frame at 1 s becomes its cover picture. */
    private fun uploadCover(path: String) {
        val cover = MediaImageBean()
        cover.scale = 1f
        // Replaced before the frame is taken, so a failed extraction leaves a cover with no url
        // and scale 1.
        videoCover = cover
        // An exception or a null frame returns here without setting coverUploading, so publish
        // does not wait for a cover.
        val frame = try {
            MediaMetadataRetriever().run {
                setDataSource(path)
                // The time is in microseconds, so 1000000 is 1 s.
                getFrameAtTime(1000000).also { release() }
            }
        } catch (e: RuntimeException) {
            null
        } ?: return
        cover.scale = frame.width.toFloat() / frame.height
        // The file is named by the current time in ms. It goes in the external cache when there is
        // one, else the internal cache.
        val file = File(externalCacheDir ?: cacheDir, "${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Set before the upload starts and cleared in its callback; publish refuses to send while
        // it is true.
        coverUploading = true
        upload(file, "article") {
            cover.url = it
            coverUploading = false
        }
    }

    private fun upload(file: File, folder: String, done: (String) -> Unit) {
        val uid = MMKVHelper.get("uid", "").toString()
        val key = "user/$uid/$folder/${todayDate()}/${file.name}"
        // Created on the first upload and reused by later ones.
        val utility = transferUtility ?: S3TransferHelper().getTransferUtility(this).also { transferUtility = it }
        utility.upload(key, file, ObjectMetadata(), CannedAccessControlList.PublicRead)
            .setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED calls done, with a URL built from the same key.
                    if (state == TransferState.COMPLETED) done("https://static.cdn.example/$key")
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

                override fun onError(id: Int, ex: Exception) {}
            })
    }

    private fun publish() {
        val title = addTitle.text.toString().trim()
        val content = addContent.text.toString().trim()
        // Checks run in order: at least one medium, then every upload and the cover finished. Each
        // refusal shows a toast and sends nothing.
        if (uploadedImages.isEmpty()) {
            showToastCenter(this, getString(R.string.add_trends_no_media))
            return
        }
        if (uploadedImages.any { it.url.isNullOrEmpty() } || coverUploading) {
            showToastCenter(this, getString(R.string.add_trends_uploading))
            return
        }
        DialogUtil.showLoading(this)
        if (isImage) {
            // A photo post sends a copy of the image list, no video URL, kind 0 and an empty
            // cover.
            viewModel.insertArticle(title, content, location, topic, ArrayList(uploadedImages), "", 0, MediaImageBean())
        } else {
            // A video post sends the single entry's URL as the video, kind 1, and the cover from
            // uploadCover.
            viewModel.insertArticle(title, content, location, topic, arrayListOf(), uploadedImages[0].url, 1, videoCover)
        }
    }
}
