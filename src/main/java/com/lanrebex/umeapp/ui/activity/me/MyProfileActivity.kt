/*
 * Shows the signed-in user's profile and lets them edit it: a three-column media grid that can be
 * reordered by dragging, filled from the gallery and uploaded to S3, plus rows that open the
 * signature, name and tag editors. onCreate wires the adapter's pick, drag and delete callbacks,
 * requests user info for the stored uid, and hands the LiveData results to two observers. A picked
 * image goes to the crop screen and then to upload; any other file replaces the grid and uploads
 * at once. UploadListener reads uploadPath and isArticle to turn the finished upload into a URL
 * and saves the whole list through viewModel.updateImgs. These two fields always hold the values
 * of the most recent upload started.
 */
package com.lanrebex.umeapp.ui.activity.me

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.FlurryAgent
import app.observers.profile.ProfileImagesObserver
import app.observers.profile.ProfileUserInfoObserver
import pub.devrel.easypermissions.EasyPermissions
import com.gyf.barlibrary.ImmersionBar
import app.rx.hooks.generateUuid
import app.rx.hooks.onClick
import app.rx.hooks.rotateImageFile
import app.rx.hooks.todayDate
import app.support.IntentFactory
import app.support.S3TransferHelper
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.app.MMKVHelper
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.EventUsetInfoRufBean
import com.lanrebex.umeapp.ui.activity.photo.PhotoCropActivity
import com.lanrebex.umeapp.ui.adapter.me.SettingPhotoAdapter
import com.lanrebex.umeapp.ui.view.SpaceItemDecoration
import com.lanrebex.umeapp.viewmodel.UserManageViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import java.io.File
import java.net.URLConnection
import java.util.Collections
import kotlinx.android.synthetic.main.activity_my_profile.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyProfileActivity : BaseActivity() {

    private lateinit var immersionBar: ImmersionBar
    lateinit var s3TransferHelper: S3TransferHelper
    lateinit var transferUtility: TransferUtility
    lateinit var viewModel: UserManageViewModel
    lateinit var settingPhotoAdapter: SettingPhotoAdapter
    /**
     * EasyPermissions checks all three together, so the picker only opens once every one is
     * granted.
     */
    var permissions = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
    /**
     * Shares its value with pickRequestCode. Permission results and activity results arrive
     * through different callbacks, so onActivityResult only ever sees 11 as the picker.
     */
    var permissionRequestCode = 11
    var pickRequestCode = 11
    /**
     * Object key of the latest upload. Set by uploadFile and read by UploadListener on completion
     * to build the public URL.
     */
    var uploadPath = "";
    /**
     * Passed unchanged to the tag editor when the tag row is tapped.
     */
    var tagText = "";


    /**
     * Supports drag only. Long-press is off, so a drag starts only when the adapter calls
     * startDragAction, and the swipe flags are 0.
     */
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // photoList uses a GridLayoutManager, so cells can move in all four directions. A
            // linear list would move only vertically, and any other manager allows no drag.
            val dragFlags: Int = when (recyclerView.layoutManager) {
                is GridLayoutManager -> {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
                is LinearLayoutManager -> {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                else -> {
                    0
                }
            }
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val sourcePosition = source.adapterPosition
            val targetPosition = target.adapterPosition
            // A move onto a position at or past photos.size returns false and is refused, so only
            // real photo entries can be drop targets.
            if (settingPhotoAdapter.photos.size > targetPosition) {
                // Adjacent swaps turn the move into a remove-and-insert. For [A,B,C,D] moving 0 to
                // 2, swapping (0,1) then (1,2) gives [B,C,A,D], not a plain exchange of A and C.
                if (sourcePosition < targetPosition) {
                    for (index in sourcePosition until targetPosition) {
                        Collections.swap(settingPhotoAdapter.photos, index, index + 1)
                    }
                } else {
                    //从下面拉动到上面
                    for (index in sourcePosition downTo targetPosition + 1) {
                        Collections.swap(settingPhotoAdapter.photos, index, index - 1)
                    }
                }
                // The list is already reordered at this point, so a single move notification
                // matches the data and animates the cell.
                settingPhotoAdapter.notifyItemMoved(sourcePosition, targetPosition)
                return true
            }
            return false
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        // 当手指选择了某个item方法
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
        }

        // Runs once when the drag ends. The new order is saved here instead of in onMove, so a
        // drag across many cells sends only one update.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(0)
            settingPhotoAdapter.notifyDataSetChanged()
            viewModel.updateImgs(settingPhotoAdapter.photos);
        }
    })

    companion object {
        fun start(context: Context) {
            val intent = IntentFactory.createIntent(context, MyProfileActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * True when the upload is a cropped image, false for other media. It chooses the key's folder
     * and whether the listener clears the grid before adding the URL.
     */
    var isArticle = false;
    var cropRequestCode = 1000;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f)
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.white).init();
        val title: String = getString(R.string.my_setting_profile)
        setActivityTitleText(title)
        // Registered here and unregistered in onDestroy, so onEvent can fire only while the
        // activity exists.
        EventBus.getDefault().register(this)
        s3TransferHelper = S3TransferHelper()
        transferUtility = s3TransferHelper.getTransferUtility(this)

        viewModel = ViewModelProviders.of(this).get(UserManageViewModel::class.java)


        // If any permission is missing, this call only requests them and does not open the picker.
        // The picker then opens on a later tap, once all are granted.
        fun choosePhoto() {
            if (!EasyPermissions.hasPermissions(this, *permissions)) {
                // Request permissions
                EasyPermissions.requestPermissions(
                    this, "",
                    permissionRequestCode, *permissions
                )
            } else {
                // Up to 9 items can be selected, but onActivityResult uses only the first path.
                Matisse.from(this) // Activity or Fragment
                    .choose(MimeType.ofAll()) // Choose which types of media to display, eg: video, images and so on
                    .theme(R.style.Matisse_Dracula)
                    .countable(false)
                    .maxSelectable(9)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .imageEngine(GlideEngine())
                    .forResult(pickRequestCode)
            }
        }

        val pickImagesAction = { choosePhoto() };


        val startDragAction = {
            it: RecyclerView.ViewHolder ->
                itemTouchHelper.startDrag(it)
            }

        // The position is ignored, and the adapter's current photos list is sent as it stands.
        val deleteAction = { pos: Int -> viewModel.updateImgs(settingPhotoAdapter.photos) }

        settingPhotoAdapter = SettingPhotoAdapter(pickImagesAction, startDragAction, deleteAction)
        // Three columns, which is why the drag callback allows horizontal moves too.
        photoList.layoutManager =
            GridLayoutManager(this, 3)
        // 设置 item 间距
        val spaceItemDecoration = SpaceItemDecoration(15)
        photoList.addItemDecoration(spaceItemDecoration)
        photoList.adapter = settingPhotoAdapter
        itemTouchHelper.attachToRecyclerView(photoList)

        // Each editor gets the currently displayed text so it can start prefilled.
        val signClickAction = { view: View ->
            SettingSignActivity.start(
                this,
                tvSigayur.text.toString()
            )
        };
        signature.onClick(signClickAction)
        val nameClickAction = { view: View ->
            SettinggNameActivity.start(
                this,
                tvName.text.toString()
            )
        };
        setName.onClick(nameClickAction)

        val tagClickAction = { view: View ->
            SettingTagActivity.start(
                this,
                tagText
            )
        };
        setLable.onClick(tagClickAction)

        // The uid defaults to an empty string when none is stored, and that value is still sent to
        // getUserInfo.
        val uid = MMKVHelper.get("uid", "").toString()
        viewModel.getUserInfo(uid)
        showProgressBar()
        //数据统计 进入个人中心
        FlurryAgent.logEvent("Open_Me")
        // viewmodel回调
        //网络数据
        viewModel.userInfoBean.observe(this, ProfileUserInfoObserver(this))
        viewModel.updataImagesBean.observe(this, ProfileImagesObserver(this))
    }

    /**
     * Shows progress, builds the object key from the uid, the current date and the file name, and
     * starts the transfer. The progress is hidden by UploadListener, either on error or 1.5 s
     * after completion.
     */
    fun uploadFile(file: File) {
        showProgressBar()
        var uid = MMKVHelper.get("uid", "") as String
        if (isArticle) {
            // Cropped images go under "article" and other media under "vedio". For uid "42" and
            // file "a.jpg", this gives "user/42/article/" + todayDate() + "/a.jpg".
            uploadPath = "user/" + uid + "/article/" + todayDate() + "/" + file.name
        } else {
            uploadPath = "user/" + uid + "/vedio/" + todayDate() + "/" + file.name
        }

        val transfer = transferUtility.upload(
            uploadPath,
            file
        )
        transfer.setTransferListener(UploadListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 不是RESULT_OK, 一定要在使用result前判断
        if (resultCode != RESULT_OK) return

        if (requestCode == pickRequestCode) {
            // The double-bang throws if the result carries no intent or no selection list.
            val selectedImages: ArrayList<String> =
                data?.getStringArrayListExtra("extra_result_selection_path")!!;
            val file = File(selectedImages.get(0))
            val path = file.path
            val fileNameMap = URLConnection.getFileNameMap()
            var cType: String = fileNameMap.getContentTypeFor(path) ?: "";
            // The type is guessed from the file name alone. Images go through rotation and
            // cropping, and anything else (an unknown type too) replaces the whole grid and
            // uploads at once.
            if (cType.contains("image")) {
                isArticle = true;
                // A rotated copy of the image is written under the external cache dir with a fresh
                // UUID name. The crop screen then receives that copy, and its result comes back
                // under cropRequestCode.
                PhotoCropActivity.startForResult(
                    this,
                    rotateImageFile(
                        this,
                        externalCacheDir.toString() + generateUuid(),
                        file.path
                    ), cropRequestCode
                )
            } else {
                isArticle = false;
                // The local path is shown at once as the only item while the upload runs. The
                // listener later clears it and puts the URL in its place.
                settingPhotoAdapter.photos.clear()
                settingPhotoAdapter.photos.add(file.path);
                settingPhotoAdapter.notifyDataSetChanged();
                uploadFile(file)
            }
        }

        // The cropped file's path comes back in the "imgPath" extra. The double-bang throws if
        // that extra is missing.
        if (requestCode == cropRequestCode) {
            if (data != null) {
                val imgPath = data.getStringExtra("imgPath");
                var file: File = File(imgPath!!);
                uploadFile(file)
            }
        }
    }

    /**
     * Releases the status-bar helper and drops the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy();
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Whenever this event is posted, the user info is fetched again
     * with the stored uid, and the result reaches the observers registered in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: EventUsetInfoRufBean) {
        val uid = MMKVHelper.get("uid", "").toString()
        viewModel.getUserInfo(uid)
    }

    // 创建上传事件管理类
    inner class UploadListener : TransferListener {
        /**
         * A failed upload only hides the progress. The grid and the saved list are left as they
         * were.
         */
        override fun onError(id: Int, ex: Exception) {
            hideProgressBar()
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        }

        /**
         * Only COMPLETED is handled, and every other state change is ignored.
         */
        override fun onStateChanged(id: Int, newState: TransferState) {
            if (newState == TransferState.COMPLETED) {
                // The public URL is a fixed base followed by the same key that was uploaded.
                var picurl = "https://static.cdn.example/"+uploadPath

                // A video's local path, shown while it uploads, gives way to its URL.
                if (!isArticle) settingPhotoAdapter.photos.clear()
                // A cropped image is appended after the existing photos, while other media ends up
                // as the only item.
                settingPhotoAdapter.photos.add(picurl)
                settingPhotoAdapter.notifyDataSetChanged()
                // The whole list is saved, not just the new item.
                viewModel.updateImgs(settingPhotoAdapter.photos)
                // The progress stays visible for 1.5 s after completion.
                Handler().postDelayed(Runnable {
                    hideProgressBar()
                }, 1500)

            }
        }
    }
}
