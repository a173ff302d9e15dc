/*
 * Collects the app's shared top-level helpers: dp and pixel conversion, cache and time formatting,
 * ROM detection through system properties, resolving a content or document Uri to a file path with
 * a cache-copy fallback, bitmap rotation, scaling and blurring, centred toasts, Glide image
 * loading, RxJava hook and error plumbing, and thin wrappers over coroutine and standard-library
 * calls. Most functions stand alone, but some form chains: getRealPathFromUri tries
 * getDataColumnSafely and falls back to copyContentToCache, the ROM checks read properties through
 * getSystemProperty, and getImageSize decodes and then turns the image through rotateBitmap.
 * Shared state lives in mutable top-level fields: backgroundTasks must be assigned before the
 * UI-thread message helpers run, screenSize is filled by the first getCachedScreenWidth call, and
 * the volatile hook fields are read once per call by the functions that apply them.
 */
@file:JvmName("AppUtilsKt")

package app.rx.hooks

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.ui.AppContextHolder
import app.chat.ui.DefaultStorage
import app.chat.ui.FriendListOpenHelper
import app.chat.ui.GsonUriAdapter
import app.chat.ui.RoundedCornersTransform
import app.chat.ui.ShowMessageRunnable
import app.chat.ui.ShowToastRunnable
import app.chat.ui.StoragePaths
import app.support.FunctionClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.App
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import common.progress.dialog.task.ProgressHost
import common.progress.dialog.task.ProgressThreadTask
import common.ui.util.size.DimenUtils
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.NoSuchElementException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted as createUnintercepted
import kotlin.coroutines.intrinsics.intercepted as interceptedByContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.launch as launchCoroutine
import kotlinx.coroutines.withContext as withCoroutineContext

/**
 * Must be assigned before showOnUiThread or showMessageOnUiThread is called, because both
 * dereference it with !! and throw NullPointerException while it is still null.
 */
@JvmField
var backgroundTasks: BackgroundTasks? = null

@SuppressLint("StaticFieldLeak")
@JvmField
var application: Application? = null

@JvmField
var toast: Toast? = null
/**
 * Filled by the first getCachedScreenWidth call and reused afterwards; in this file nothing resets
 * it, so later display changes such as rotation are not picked up.
 */
@JvmField
var screenSize: Point? = null

@JvmField
@Volatile
var callableSchedulerHook: Function<Callable<Scheduler>, Scheduler>? = null
@JvmField
@Volatile
var schedulerHook: Function<Scheduler, Scheduler>? = null
/**
 * Read once into a local by reportError; when it is null, every reported error goes straight to
 * the current thread's uncaught exception handler.
 */
@JvmField
@Volatile
var errorHandler: Consumer<in Throwable>? = null
/**
 * Read by applyRunnableHook; when it is null the Runnable is returned without any hook call.
 */
@JvmField
@Volatile
var runnableHook: Function<in Runnable, out Runnable>? = null
@JvmField
@Volatile
var callableHook: Function<in Callable<Scheduler>, out Scheduler>? = null
@JvmField
@Volatile
var ioSchedulerHook: Function<in Callable<Scheduler>, out Scheduler>? = null
@JvmField
@Volatile
var computationSchedulerHook: Function<in Callable<Scheduler>, out Scheduler>? = null
@JvmField
@Volatile
var singleSchedulerHook: Function<in Callable<Scheduler>, out Scheduler>? = null
@JvmField
@Volatile
var schedulerWrapper: Function<in Scheduler, out Scheduler>? = null
/**
 * Read once per call by applyFlowableHook, so a concurrent reset to null between the check and the
 * call cannot cause a NullPointerException.
 */
@JvmField
@Volatile
var flowableHook: Function<in Flowable<*>, out Flowable<*>>? = null
/**
 * Read once per call by applyObservableHook in the same way as flowableHook.
 */
@JvmField
@Volatile
var observableHook: Function<in Observable<*>, out Observable<*>>? = null
@JvmField
@Volatile
var maybeHook: Function<in Maybe<*>, out Maybe<*>>? = null
@JvmField
@Volatile
var singleHook: Function<in Single<*>, out Single<*>>? = null
@JvmField
@Volatile
var completableHook: Function<in Completable, out Completable>? = null

/**
 * Through the standard library: a compiled suspend lambda creates its continuation directly.
 * Otherwise the lighter wrapper is chosen when the completion's context is exactly
 * EmptyCoroutineContext.
 */
fun <T> (suspend () -> T).createCoroutineUnintercepted(completion: Continuation<T>): Continuation<Unit> =
    createUnintercepted(completion)

/**
 * Adding 0.5 before truncating rounds positive values to the nearest pixel: 1.5dp at density 3
 * gives 4.5 + 0.5 = 5.0, so 5.
 */
fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Sums the internal cache directory and, only when external storage is mounted, the external cache
 * directory, then walks up by factors of 1024 until the value drops below 1 in the next unit. For
 * example, 1,572,864 bytes gives 1536 K, then 1.5 M, which is below 1 GB, so the result is
 * "1.50M".
 */
fun formatCacheSize(context: Context): String {
    var cacheSize =  folderSize(context.cacheDir)
    cacheSize = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        cacheSize + folderSize(context.externalCacheDir)
    } else cacheSize

    // The total is converted to kilobytes first; anything under 1024 bytes is reported as "0K"
    // rather than as a fraction.
    val dataLength = cacheSize / 1024.0
    return if (dataLength < 1) {
        "0K"
    } else {
        val megaBytes = dataLength / 1024.0
        if (megaBytes < 1) {
            // Rounded half up: 1.005 becomes 1.01.
            BigDecimal(dataLength.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "K"
        } else {
            val gigaBytes = megaBytes / 1024.0
            if (gigaBytes < 1) {
                BigDecimal(megaBytes.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "M"
            } else {
                val teraBytes = gigaBytes / 1024.0
                if (teraBytes < 1) {
                    BigDecimal(gigaBytes.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB"
                } else {
                    BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB"
                }
            }
        }
    }
}

/**
 * The returned set is immutable; add or remove throws UnsupportedOperationException.
 */
fun <T> singletonSet(element: T): Set<T> {
    return Collections.singleton(element)
}

/**
 * Can be called from any thread because the toast runnable is posted through
 * backgroundTasks.runOnUiThread.
 */
fun showOnUiThread(message: String?) {
    backgroundTasks!!.runOnUiThread(ShowToastRunnable(message))
}

fun <T> asSequence(iterator: Iterator<T>): Sequence<T> {
    // The lambda returns the same iterator on every call, so a second pass would find it already
    // exhausted; constrainOnce turns that second pass into an IllegalStateException.
    val sequence = Sequence { iterator }
    // Wraps the sequence so that it can be iterated only once
    return sequence.constrainOnce()
}

/**
 * The 36-character UUID text with its four hyphens removed leaves 32 hexadecimal characters.
 */
fun generateUuid(): String {
    return UUID.randomUUID().toString().replace("-", "")
}

/**
 * The property is empty when absent or unreadable, so on such devices this is false.
 */
fun isEmui3(): Boolean {
    val version = getEmuiVersion()
    return if (version.contains("EmotionUI_3.0")) true else false
}

/**
 * Matches either the exact value "EmotionUI 3" or any value containing "EmotionUI_3.1".
 */
fun isEmui31(): Boolean {
    val version = getEmuiVersion()
    return if ("EmotionUI 3" == version || version.contains("EmotionUI_3.1")) true else false
}

/**
 * The display id is read and, only when it contains "flyme" in any case, a single digit at a fixed
 * offset is taken as the major version. With "os" in the text the digit sits at index 9, as in
 * "Flyme OS 4.5", where index 9 is '4'; otherwise it sits at index 6, as in "Flyme 5.1", where it
 * is '5'. A major version of 4 or more returns true.
 */
fun isFlyme(): Boolean {
    var str = ""
    if (getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme")) {
        str = getSystemProperty("ro.build.display.id", "")
    }
    if (!str.isEmpty()) {
        try {
            var majorVersion: Int
            if (str.toLowerCase().contains("os")) {
                majorVersion = Integer.valueOf(str.substring(9, 10)).toInt()
                if (majorVersion >= 4) {
                    return true
                }
            } else {
                majorVersion = Integer.valueOf(str.substring(6, 7)).toInt()
                if (majorVersion >= 4) {
                    return true
                }
            }
        } catch (e: NumberFormatException) {
        }
    }
    return false
}

fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

/**
 * Only ConnectionResult.SUCCESS counts; every other result, such as services missing, disabled or
 * needing an update, gives false.
 */
fun isGooglePlayAvailable(): Boolean {
    val availability = GoogleApiAvailability.getInstance()
    return availability.isGooglePlayServicesAvailable(App.appContext()) == ConnectionResult.SUCCESS
}

/**
 * The property text has its first character dropped and the rest parsed as an integer: "V12" gives
 * 12, which is at least 6, so true. An empty property or a remainder that is not an integer gives
 * false.
 */
fun isMiui6Plus(): Boolean {
    val str = if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", "")))
            getSystemProperty("ro.miui.ui.version.name", "")
        else ""

    if (!str.isEmpty()) {

        try {
            val miuiVersionCode = Integer.parseInt(str.substring(1))

            if (miuiVersionCode >= 6) {

                return true
            }
        } catch (e: NumberFormatException) {
        }

    }
    return false
}

/**
 * System.identityHashCode is used, so two equal but distinct objects normally get different
 * strings, and the value stays the same for one object whatever its equals or hashCode do.
 */
fun hexAddress(o: Any): String = Integer.toHexString(System.identityHashCode(o))

/**
 * A new FriendListOpenHelper is built on every call with schema version 1 and a null cursor
 * factory, pointing at a fixed file name under the app's filesDir, and its writable database is
 * returned to the caller.
 */
fun openFriendListDb(): SQLiteDatabase {
    val dbPath = App.appContext().filesDir.toString() + File.separator + "firendList.db"
    val friendListInstance = FriendListOpenHelper(App.appContext(), dbPath, null, 1)

    return friendListInstance.getWritableDatabase()
}

/**
 * A failure becomes the failed Result from createFailure; a success becomes its bare value.
 */
fun <T> toState(result: Result<T>): Any? {
    val exception = result.exceptionOrNull()
    return if (exception != null) createFailure(exception) else result.getOrNull()
}

/**
 * Returns an empty string when the property is absent or cannot be read, since getSystemProperty
 * falls back to the given default.
 */
fun getEmuiVersion(): String {
    if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))) {
        return getSystemProperty("ro.build.version.emui", "")
    } else {
        return ""
    }
}

/**
 * Expects the two-digit, zero-padded month produced by a "MM" pattern; unpadded or unknown input
 * such as "9" falls back to "Jan". September maps to "Sept".
 */
fun monthAbbreviation(month: String) = when (month) {
    "01" -> "Jan"
    "02" -> "Feb"
    "03" -> "Mar"
    "04" -> "Apr"
    "05" -> "May"
    "06" -> "Jun"
    "07" -> "Jul"
    "08" -> "Aug"
    "09" -> "Sept"
    "10" -> "Oct"
    "11" -> "Nov"
    "12" -> "Dec"
    else -> "Jan"
}

/**
 * Rounds like dpToPx, but the density comes from the default display's metrics obtained through
 * the WindowManager of the application context.
 */
fun dpFromWindow(context: Context, dp: Float): Int {
    val metrics = DisplayMetrics()
    val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getMetrics(metrics)
    val scale = metrics.density
    return (dp * scale + 0.5f).toInt()
}


/**
 * Requires a strictly increasing order: 1, 1.75, 3 passes, while 2, 2, 3 throws the minimum-zoom
 * message because equal values are rejected too.
 */
fun checkZoomLevels(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
    if (minZoom >= mediumZoom) {
        throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    } else if (mediumZoom >= maxZoom) {
        throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

/**
 * A new formatter is built per call, since SimpleDateFormat keeps mutable state and is unsafe to
 * share across threads; the date uses the device's default time zone.
 */
fun todayDate(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val currentDate = Date(System.currentTimeMillis())
    return sdf.format(currentDate)
}

/**
 * An unchecked downcast: it throws ClassCastException when the instance is only a LiveData and not
 * a MutableLiveData.
 */
fun <T> LiveData<T>.asMutableLiveData(): MutableLiveData<T> {
    return this as MutableLiveData<T>
}

/**
 * Kotlin's % keeps the sign of the dividend, so -7 % 3 is -1; adding the divisor gives 2. A zero
 * divisor throws ArithmeticException.
 */
fun mod(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}

/**
 * The list has a fixed size: set is allowed, but add and remove throw
 * UnsupportedOperationException.
 */
fun <T> Array<out T>.asFixedSizeList(): List<T> = Arrays.asList(*this)

/**
 * Same posting path as showOnUiThread, with a ShowMessageRunnable; backgroundTasks must already be
 * set.
 */
fun showMessageOnUiThread(message: String?) {
    backgroundTasks!!.runOnUiThread(ShowMessageRunnable(message))
}

fun hasPermission(context: Context, permission: String): Boolean {
    //判断是否已经赋予权限  ,PackageManager.PERMISSION_GRANTED表示同意授权,还有一个是PERMISSION_DENIED表示拒绝授权
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Maps a Uri to a file system path. A storage document id such as "primary:DCIM/a.jpg" becomes the
 * external storage root plus "/DCIM/a.jpg", and any volume other than primary falls through to
 * null. Downloads and media documents are looked up through the _data column, a plain content Uri
 * is queried directly, and a file Uri returns its path.
 */
@TargetApi(19)
fun getDocumentPath(context: Context, uri: Uri): String? {
    var contentUri: Uri? = null
    if (DocumentsContract.isDocumentUri(context, uri)) {
        if ("com.android.externalstorage.documents" == uri.authority) {
            // The document id has the form volume, then ':', then the path relative to that
            // volume.
            val split = DocumentsContract.getDocumentId(uri).split(":")
            if ("primary".equals(split[0], ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if ("com.android.providers.downloads.documents" == uri.authority) {
            val documentId = DocumentsContract.getDocumentId(uri)
            // A download id that is not a number ends the call with null through the elvis return.
            // Unlike getRealPathFromUri, exceptions thrown by the query are not caught here.
            return getDataColumn(context,
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), documentId.toLongOrNull() ?: return null),
                    null, null)
        } else if ("com.android.providers.media.documents" == uri.authority) {
            // A media document id such as "image:42" is split into the collection to query and the
            // _id value 42.
            val split = DocumentsContract.getDocumentId(uri).split(":")
            val type = split[0]
            if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
        }
    } else {
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        }
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
    }
    return null
}

/**
 * Copies the content behind a Uri into cacheDir/documents and returns the new file's absolute
 * path, or null when no name can be found or the target file cannot be created.
 */
fun copyContentToCache(context: Context, contentUri: Uri): String? {
    val contentResolver = context.contentResolver

    //首先获取文件类型，如果为空，使用uri的最后一段作为名字
    val mimeType = contentResolver.getType(contentUri)
    var displayName: String? = null
    // Without a MIME type, the text after the last '/' of the Uri string is used as the name, so
    // ".../media/123" becomes "123".
    if (mimeType == null) {
        val str = contentUri.toString()
        displayName = str.substring(str.lastIndexOf('/') + 1)
    } else {
        // A null cursor leaves displayName null, which later ends the call with null.
        val returnCursor = contentResolver.query(contentUri, null, null, null, null)
        if (returnCursor != null) {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            displayName = returnCursor.getString(nameIndex)
            returnCursor.close()
        }
    }
    // Only the last path segment is used so the copy stays inside the cache directory
    if (displayName != null) {
        displayName = File(displayName).name
    }

    //得到cache/document目录下当前displayName的File对象
    val file = File(context.cacheDir, "documents")
    if (!file.exists()) {
        file.mkdirs()
    }
    val localFile = if (displayName != null)
        File(file, displayName)
    else null

    //重命名
    var newFile: File? = localFile ?: return null

    // Finds a free name by inserting a counter before the extension: when "report.pdf" exists,
    // "report(1).pdf" is tried, then "report(2).pdf" and so on. A name without a dot, or with its
    // only dot at index 0 such as ".nomedia", gets the counter at its end: ".nomedia(1)".
    if (newFile!!.exists()) {
        var prefix = newFile.name
        var suffix = ""
        val dotIndex = newFile.name.lastIndexOf('.')
        if (dotIndex > 0) {
            prefix = newFile.name.substring(0, dotIndex)
            suffix = newFile.name.substring(dotIndex)
        }
        var number = 0
        while (newFile!!.exists()) {
            number++
            newFile = File(file, "$prefix($number)$suffix")
        }
        // createNewFile returns false when the file appeared after the exists() check; the null
        // result then ends the call at the path lookup below.
        try {
            if (!newFile.createNewFile()) {
                newFile = null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            newFile = null
        }

    } else {
        try {
            if (!newFile.createNewFile()) {
                newFile = null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            newFile = null
        }

    }
    val path = newFile?.absolutePath ?: return null

    //拷贝
    var inputStream: InputStream? = null
    var outputStream: BufferedOutputStream? = null
    try {
        inputStream = contentResolver.openInputStream(contentUri)
        // append is false, so any existing content of the target is truncated before copying in 1
        // KB chunks.
        outputStream = BufferedOutputStream(FileOutputStream(path, false))
        val b = ByteArray(1024)
        var read = inputStream!!.read(b)
        while (read != -1) {
            outputStream.write(b, 0, read)
            read = inputStream.read(b)
        }
        inputStream.close()
        outputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // A stream left open by an exception during the copy is released here; closing a stream
        // that was already closed in the try block has no effect.
        try {
            inputStream?.close()
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    return path
}

/**
 * Applies the same strict min < medium < max rule, with the same messages, as checkZoomLevels.
 */
fun checkZoomRange(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
    if (minZoom >= mediumZoom) {
        throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    } else if (mediumZoom >= maxZoom) {
        throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

/**
 * A fragment that is not attached to an activity shows nothing.
 */
fun Fragment.toastCenter(message: String?) {
    val activity = activity
    if (activity != null) {
        activity.toastCenter(message)
    }
}

/**
 * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT; a null intent
 * gives false without querying.
 */
fun isIntentAvailable(intent: Intent?, context: Context): Boolean {
    return intent != null && context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
}

/**
 * A failed Result state (see toState) becomes a failure with its cause; any other state is cast
 * unchecked to T.
 */
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> =
    if (state is Result<*> && state.isFailure) {
        // The !! cannot fail here, because isFailure was checked just before.
        val cause = state.exceptionOrNull()!!
        Result.failure(cause)
    } else {
        Result.success(state as T)
    }

/**
 * The continuation's own toString may throw; in that case the class name is used instead. Either
 * way the identity hash in hex is appended after an '@'.
 */
fun toDebugString(continuation: Continuation<*>): String =
        runCatching { "$continuation@${hexAddress(continuation)}" }
            .getOrElse { "${continuation.javaClass.name}@${hexAddress(continuation)}" }

/**
 * Uses the device's default time zone and a new formatter per call.
 */
fun formatDate(millis: Long): String {
    return SimpleDateFormat("yyyy-MM-dd").format(Date(millis))
}

/**
 * An anonymous class has an empty simple name.
 */
fun Any.getSimpleClassName(): String {
    return this::class.java.simpleName
}

/**
 * The initializer runs at most once while other threads block until it finishes; if it throws, the
 * next access runs it again.
 */
fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/**
 * Null or empty messages show nothing. The toast's view is replaced by a TextView with white text,
 * a rounded coloured background with a 4dp corner radius, and padding of 24dp horizontally and
 * 12dp vertically, and the toast is centred on screen.
 */
fun Context.toastCenter(message: String?) {
    if (TextUtils.isEmpty(message)) {
        return
    }

    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    val textView = TextView(this)
    textView.setTextColor(Color.WHITE)
    val gradientDrawableBackground = GradientDrawable()
    gradientDrawableBackground.setColor(Color.parseColor("#aa000000"))
    gradientDrawableBackground.cornerRadius = DimenUtils.dp(4f).toFloat()
    textView.background = gradientDrawableBackground
    val paddingInDp = DimenUtils.dp(12f)
    val horizontalPaddingInDp = DimenUtils.dp(24f)
    textView.setPadding(horizontalPaddingInDp, paddingInDp, horizontalPaddingInDp, paddingInDp)
    textView.text = message
    toast.view = textView
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * Applies center crop, then the rounded-corner transform, with the default head drawable as
 * placeholder and no crossfade. Any listener already on the request is cleared before the caller's
 * listener, if one is given, is added.
 */
fun ImageView.loadRoundedImage(url: String?, listener: RequestListener<Drawable>?, cornerRadius: Float) {
    val transform = RoundedCornersTransform(AppContextHolder.context!!, cornerRadius)

    val requestOptions = RequestOptions().centerCrop().placeholder(R.drawable.default_head).dontAnimate()
        .transform(transform)

    val requestBuilder = Glide.with(AppContextHolder.context!!).asDrawable()
    requestBuilder.load(url)

    val request = requestBuilder.apply(requestOptions)
    request.listener(null)

    if (listener != null) {
        request.addListener(listener)
    }
    request.into(this)
}

/**
 * The forward distance from second to first on a ring of size modulus: with modulus 12, first 2
 * and second 10, mod(2 - 10, 12) = mod(-8, 12) = 4.
 */
fun wrappedDifference(first: Int, second: Int, modulus: Int): Int =
    mod(mod(first, modulus) - mod(second, modulus), modulus)

/**
 * Display.getSize reports the size available to the app, which can leave out system decoration
 * areas; getRealScreenSize reads the full physical size instead.
 */
fun getCachedScreenWidth(context: Context): Int {
    if (screenSize == null) {
        screenSize = Point()
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.getSize(screenSize)
    }

    return screenSize!!.x
}

/**
 * Reads the EXIF orientation, turns the decoded image by 90, 180 or 270 degrees, and writes the
 * result to compressToPath with ".png" appended. Any other orientation value, including the
 * mirrored ones, counts as 0. The result is "" when the image cannot be decoded, null on an
 * IOException while writing, and otherwise the written file's absolute path.
 */
fun rotateImageFile(context: Context, compressToPath: String, originalPath: String): String? {
    var orientation = 0

    try {
        val exifInterface = ExifInterface(originalPath)
        val exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        orientation = when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    } catch (e: IOException) {
        e.printStackTrace()
    }

    // decodeFile returns null for a missing or undecodable file, which ends the call with an empty
    // string.
    val originalBitmap = BitmapFactory.decodeFile(originalPath) ?: return ""
    val matrix = Matrix()
    matrix.postRotate(orientation.toFloat())
    val compressBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
    if (compressBitmap != null) {
        val file: File
        try {
            file = File(compressToPath + ".png")
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            val fos = FileOutputStream(file)
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file.absolutePath
    }
    return ""
}

/**
 * Sums file lengths recursively: a folder holding a.txt of 100 bytes and sub/b.txt of 50 bytes
 * gives 150. A null file, or a directory whose listing fails, throws inside the try and gives 0 at
 * that level, while the caller's level keeps adding its other entries.
 */
fun folderSize(file: File?): Long {
    var size: Long = 0
    try {
        val fileList = file!!.listFiles()!!
        for (i in fileList.indices) {
            if (fileList[i].isDirectory) {
                size += folderSize(fileList[i])
            } else {
                size += fileList[i].length()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return size
}

/**
 * A null error is replaced by a NullPointerException. Any type outside the listed ones is wrapped
 * in UndeliverableException before delivery.
 */
fun reportError(error: Throwable?) {
        var ex = error

        // The handler is read once, so a concurrent change of errorHandler cannot switch handlers
        // partway through one report.
        val handler = errorHandler
        if (ex == null) {
            ex = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        } else {
            val isBug = ex is OnErrorNotImplementedException || ex is IllegalStateException || ex is NullPointerException ||
                    ex is IllegalArgumentException || ex is CompositeException
            if (!isBug) {
                ex = UndeliverableException(ex)
            }
        }
        // When the handler itself throws, that throwable is printed and sent to the uncaught
        // exception handler, and control then falls through so the original error is printed and
        // sent as well.
        if (handler != null) {
            try {
                handler.accept(ex)
                return
            } catch (e: Throwable) {
                System.err.print(e.stackTraceToString())
                val currentThread = Thread.currentThread()
                val uncaughtHandler = currentThread.uncaughtExceptionHandler
                uncaughtHandler.uncaughtException(currentThread, e)
            }

        }
        System.err.print(ex.stackTraceToString())
        val currentThread = Thread.currentThread()
        val uncaughtHandler = currentThread.uncaughtExceptionHandler
        uncaughtHandler.uncaughtException(currentThread, ex)
}

/**
 * Returns an empty string for null and whenever an UnknownHostException appears anywhere in the
 * cause chain; otherwise it returns the full stack trace text.
 */
fun getStackTraceString(e: Throwable?): String {
    if (e == null)
        return ""
    var t = e
    while (t != null) {
        if (t is UnknownHostException) {
            return ""
        }
        t = t.cause
    }
    val sw = StringWriter()

    val pw = PrintWriter(sw)
    pw.print(e.stackTraceToString())
    pw.flush()
    return sw.toString()
}

/**
 * Stores the list as a JSON array string under key. The element type is chosen from the simple
 * class name of the first element, which must be non-null, and every element is then cast to that
 * type. A list mixing types throws ClassCastException inside the try, so nothing is put for the
 * key and false is returned. An empty list stores "[]" and also returns false. The edit is
 * committed asynchronously through apply.
 */
public fun <T> saveListToPreferences(preferences: SharedPreferences, key: String, list: LinkedList<T>): Boolean {
    var hasSaved = false
    val editor = preferences.edit()
    val jsonArray = JsonArray()
    if (list.size > 0) {
        val localCacheType = list[0]!!::class.java.simpleName
        var dataType = -1
        try {
            // "Integer" is the Java simple name of a boxed Kotlin Int; any class not listed here
            // is serialised with Gson below.
            when (localCacheType) {
                "Boolean" -> dataType = 0
                "Long" -> dataType = 1
                "Float" -> dataType = 2
                "String" -> dataType = 3
                "Integer" -> dataType = 4
            }
            when (dataType) {
                0 -> for (i in list.indices)
                    jsonArray.add(list[i] as Boolean)
                1 -> for (i in list.indices)
                    jsonArray.add(list[i] as Long)
                2 -> for (i in list.indices)
                    jsonArray.add(list[i] as Float)
                3 -> for (i in list.indices)
                    // A null String element is added as a JSON null.
                    jsonArray.add(list[i] as String?)
                4 -> for (i in list.indices)
                    jsonArray.add(list[i] as Int)
                else -> {
                    // The registered adapter lets Gson turn Uri fields into JSON; every other type
                    // uses Gson's default reflection.
                    val gson = GsonBuilder().registerTypeAdapter(Uri::class.java, GsonUriAdapter()).create()
                    for (i in list.indices)
                        jsonArray.add(gson.toJsonTree(list[i]))
                }
            }
            editor.putString(key, jsonArray.toString())
            hasSaved = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    } else {
        editor.putString(key, jsonArray.toString())
    }
    editor.apply()
    return hasSaved
}

/**
 * Same as the receiver-less variant, with the receiver passed to the suspend function as its first
 * argument.
 */
fun <R, T> (suspend (R) -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    createUnintercepted(receiver, completion)

/**
 * Formats a chat timestamp: the hour is not zero-padded and the minute is, so 9:05 becomes "9:05".
 * A matching day of year returns only that time; a date exactly one day earlier in the same year
 * returns the yesterday string plus the time; anything else returns "yyyy/M/d H:mm " with a
 * trailing space.
 */
val Date?.formatChatTime: String?
    get() {
        if (this == null) return null
        // The calendar first holds the current time, and today's day and year must be read before
        // cal.time is replaced by this date.
        val cal = Calendar.getInstance()
        val calDay = cal.get(Calendar.DAY_OF_YEAR)
        val calYear = cal.get(Calendar.YEAR)

        cal.time = this
        val year = cal.get(Calendar.YEAR)
        val day = cal.get(Calendar.DAY_OF_YEAR)

        val minute = cal.get(Calendar.MINUTE)
        var time = cal.get(Calendar.HOUR_OF_DAY).toString() + ":"
        time += if (minute < 10) "0" + minute else "" + minute
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)

        if (calDay == day) {
            return time
        }

        val context = AppContextHolder.context!!

        // The same-year condition means a date from the last day of the previous year, viewed on
        // the first of January, shows the full date rather than yesterday.
        if (calDay - day == 1 && calYear == year) {
            return context.getString(R.string.date_yesterday) + time

        }

        return year.toString() + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + " " + time + " "
    }

/**
 * Any exception from path resolution, or a null path, yields an empty string.
 */
fun Uri.getPathOrEmpty(): String {
    var path: String?
    try {
        path = getRealPathFromUri(AppContextHolder.context!!, this)
    } catch (e: Exception) {
        e.printStackTrace()
        path = ""
    }
    return path ?: ""
}

/**
 * Copies the descriptor's bytes into a new temporary file in cacheDir using a 4 KB buffer. The
 * suffix has no dot, so names look like "image123tmp". The return at end of input still runs the
 * finally block, which closes both streams. An IOException gives null.
 */
@Nullable
fun Context.copyUriToTempFile(resolver: ContentResolver, uri: Uri?): File? {
    if (uri == null) {
        return null
    }

    var fileInputStream: FileInputStream? = null
    var fileOutputStream: FileOutputStream? = null
    try {
        val fileDescriptor: FileDescriptor = resolver.openFileDescriptor(uri, "r")!!.fileDescriptor
        fileInputStream = FileInputStream(fileDescriptor)

        val tempFilePath = File.createTempFile("image", "tmp", cacheDir).absolutePath
        fileOutputStream = FileOutputStream(tempFilePath)

        val buffer = ByteArray(4096)
        var bytesRead: Int

        while (true) {
            bytesRead = fileInputStream.read(buffer)
            if (bytesRead == -1) {
                return File(tempFilePath)
            }

            fileOutputStream.write(buffer, 0, bytesRead)
        }
    } catch (e: IOException) {
        return null
    } finally {
        fileInputStream.closeQuietly()
        fileOutputStream.closeQuietly()
    }
}

/**
 * A SupervisorJob: a failing child does not cancel its siblings or this job. A null parent makes
 * it a root job.
 */
fun createChildJob(parent: Job?): CompletableJob = SupervisorJob(parent)

/**
 * Compares upper-case forms and then lower-case forms, since for some characters only one of the
 * two mappings matches: 'a' and 'A' already match on upper case.
 */
fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) return true
    if (!ignoreCase) return false
    if (Character.toUpperCase(first) == Character.toUpperCase(second)) return true
    return Character.toLowerCase(first) == Character.toLowerCase(second)
}

/**
 * The non-null receiver type means the null check only fires when Java callers pass null. Without
 * an installed hook, the receiver is returned at once.
 */
fun Runnable.applyRunnableHook(): Runnable {
    val runnable = this
    requireNonNull(runnable, "run is null")
    val hook = runnableHook ?: return runnable
    safeApply(hook, runnable)
    return runnable
}

/**
 * The hook is read once into a local; its result is cast back to Flowable<T> unchecked.
 */
fun <T> applyFlowableHook(source: Flowable<T>): Flowable<T> {
    var result = source
    val hook = flowableHook
    if (hook != null) {
        result = safeApply(hook, result) as Flowable<T>
    }
    return result
}

fun <T> applyObservableHook(source: Observable<T>): Observable<T> {
    var result = source
    val hook = observableHook
    if (hook != null) {
        result = safeApply(hook, result) as Observable<T>
    }
    return result
}

/**
 * 15.coerceInRange(0, 10) gives 10 and -3 gives 0; equal bounds return that bound, and a minimum
 * above the maximum throws.
 */
fun Int.coerceInRange(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Copies the range [startIndex, endIndex) into destination at destinationOffset. System.arraycopy
 * copes with overlapping ranges in the same array, throws IndexOutOfBoundsException for
 * out-of-range or reversed indexes, and throws ArrayStoreException for an incompatible element
 * type. destination is returned so calls can be chained.
 */
fun <T> Array<out T>.copyInto(destination: Array<T>, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = size): Array<T> {
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}

/**
 * Both a failing supplier and a null result are rethrown through Exceptions.propagate.
 */
fun requireSchedulerResult(supplier: Callable<Scheduler>): Scheduler {
    try {
        val scheduler = supplier.call()
        requireNonNull(scheduler, "Scheduler Callable result can't be null")
        return scheduler
    } catch (ex: Throwable) {
        // Exceptions.propagate throws an Error as it is, returns a RuntimeException unchanged, and
        // wraps any other Throwable in a RuntimeException, which is then thrown here.
        throw Exceptions.propagate(ex)
    }

}

/**
 * The supplier itself is returned, so it must also be a Scheduler or the cast throws.
 */
fun applyScheduler(hook: Function<in Callable<Scheduler>, out Scheduler>, supplier: Callable<Scheduler>): Scheduler {
    safeApply(hook, supplier)
    requireNonNull(supplier, "Scheduler Callable result can't be null")
    return supplier as Scheduler
}

/**
 * An empty array throws NoSuchElementException; two or more elements throw
 * IllegalArgumentException.
 */
fun CharArray.single(): Char {
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

fun Int.isOne(): Boolean {
    return this == 1
}

/**
 * Computes a hash table capacity that holds this many entries without resizing at a 0.75 load
 * factor: 10 gives 10 / 0.75 + 1 = 14.33, so 14. Values below 3 get one extra slot, values of 2^30
 * or more map to Integer.MAX_VALUE, and negatives are returned unchanged.
 */
fun Int.getHashCapacity(): Int {
    if (this < 0) {
        return this
    }
    return if (this < 3) this + 1 else if (this < 1073741824) (this / 0.75f + 1.0f).toInt() else Integer.MAX_VALUE
}

/**
 * The file name comes from the local time to the second, so two saves within the same second write
 * to the same file. The picture directory must already exist, since FileOutputStream does not
 * create parent folders; a failure to open or write returns "".
 */
fun saveBitmapToFile(bitmap: Bitmap): String {
    val fileName = "picture_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg"
    val outputFile = StoragePaths.pictureDir + File.separator + fileName

    try {
        val fos = FileOutputStream(outputFile)
        val bos = BufferedOutputStream(fos)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        bos.flush()
        bos.close()
        return outputFile
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return ""
}

/**
 * Deletes children depth-first and stops at the first failed deletion with false, so entries
 * deleted before that stay deleted. The file itself must not be null.
 */
fun deleteRecursively(file: File?): Boolean {
    if (file != null && file.isDirectory) {
        val children = file.list()
        for (i in children.indices) {
            val success = deleteRecursively(File(file, children[i]))
            if (!success) {
                return false
            }
        }
    }
    return file!!.delete()
}

/**
 * A file Uri becomes a File for its path. A content Uri is queried for the DATA and DISPLAY_NAME
 * columns, and the column read depends on the Uri prefix. An empty value, a missing column or a
 * failed query gives null, and every other scheme gives null too.
 */
@Nullable
fun Context.getFilePathFromUri(resolver: ContentResolver, uri: Uri?): File? {
    if (uri == null) {
        return null
    }
    if (ContentResolver.SCHEME_FILE == uri.scheme) {
        return File(uri.path)
    } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        val projection = arrayOf(MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME)
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int
                if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                } else {
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                }
                if (columnIndex != -1) {
                    val data = cursor.getString(columnIndex)
                    if (!TextUtils.isEmpty(data)) {
                        return File(data)
                    }
                }
            }
            return null
        } catch (e: IllegalArgumentException) {
            // The path cannot be queried, so the content is copied to a temporary file
            return copyUriToTempFile(resolver, uri)
        } catch (e: SecurityException) {
            // A provider that refuses access gives null rather than attempting a copy.
            return null
        } finally {
            cursor?.close()
        }
    }
    return null
}

/**
 * A plain bitmap has no nine-patch chunk, so it is drawn unscaled at the rect's top-left corner; a
 * nine-patch bitmap is stretched to fill the rect. Any exception while building or drawing the
 * nine-patch falls back to the plain draw.
 */
fun Canvas.drawNinePatchOrBitmap(paint: Paint?, bitmap: Bitmap, rect: Rect) {
    try {
        if (NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
            val patch = NinePatch(bitmap, bitmap.ninePatchChunk, null)
            patch.draw(this, rect)
            return
        }
    } catch (e: Exception) {
    }
    this.drawBitmap(bitmap, rect.left.toFloat(), rect.top.toFloat(), paint)
}

/**
 * False both when the file does not exist and when the deletion fails.
 */
fun deleteFileIfExists(filePath: String): Boolean {
    val file = File(filePath)
    return file.exists() && file.delete()
}

// The hook is invoked for its side effects; the original value is handed back
fun <T, R> safeApply(function: Function<in T, out R>, value: T): R {
    try {
        function.apply(value)
        return value as R
    } catch (ex: Throwable) {
        throw Exceptions.propagate(ex)
    }
}

/**
 * Behaves exactly like safeApply.
 */
fun <T, R> safeAccept(function: Function<in T, out R>, value: T): R {
    try {
        function.apply(value)
        return value as R
    } catch (ex: Throwable) {
        throw Exceptions.propagate(ex)
    }

}

/**
 * Less than a minute ago, or a future time, gives "Just now"; less than 24 hours gives "HH:mm",
 * even when that was yesterday. Older times give the month abbreviation and the unpadded day, so
 * month "03" and day "05" give "Mar 5", with " , " and the year appended when the year is before
 * the current one.
 */
fun getFormatTimeAgo(millis : Long) : String {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val year = SimpleDateFormat("yyyy").format(Date(millis))
    val month = SimpleDateFormat("MM").format(millis)
    val day = SimpleDateFormat("dd").format(millis)

    var dateString = ""

    val currentTimeInMillis: Long = System.currentTimeMillis()
    val diff = currentTimeInMillis - millis

    if (diff < 60000L) {
        dateString = "Just now"
    } else if ((diff < 86400000L)) {
        val df = SimpleDateFormat("HH:mm")
        dateString = df.format(Date(millis))
    } else {
        if (currentYear > Integer.parseInt(year)) {
            dateString = monthAbbreviation(month) + " " + Integer.parseInt(day) + " , " + year
        } else {
            dateString = monthAbbreviation(month) + " " + Integer.parseInt(day)
        }
    }
    return dateString
}

/**
 * False for null, recycled, or zero-sized bitmaps.
 */
fun Bitmap?.isBitmapValid(): Boolean {
    return !(this == null || this.isRecycled || this.width <= 0 || this.height <= 0)
}

/**
 * Returns width and height with EXIF rotation taken into account, and [0, 0] if anything throws.
 * Without rotation only the bounds are decoded. With rotation, a sampled copy is decoded and
 * turned to read its size. A 4000x3000 image rotated 90 degrees uses limits 800x480, so the scale
 * is 4000 / 800 = 5. The decoder rounds that down to 4, giving 1000x750, which after turning
 * reports 750x1000.
 */
fun String.getImageSize(): IntArray {
    val sizes = IntArray(2)
    try {
        val thumbPath = this
        val bmpFactoryOptions = BitmapFactory.Options()
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // allocated.
        bmpFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(thumbPath, bmpFactoryOptions)
        val photoWidth = bmpFactoryOptions.outWidth
        val photoHeight = bmpFactoryOptions.outHeight
        var orientation = 0
        try {
            val exifInterface = ExifInterface(thumbPath)
            val exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            orientation = when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (orientation == 0) {
            sizes[0] = photoWidth
            sizes[1] = photoHeight
        } else {
            var maxWidth = 480f
            var maxHeight = 800f
            if (orientation == 90 || orientation == 270) {
                maxWidth = 800f
                maxHeight = 480f
            }
            var scaleFactor = 1
            if (photoWidth > photoHeight && photoWidth > maxWidth) {
                scaleFactor = (photoWidth / maxWidth).toInt()

            } else if (photoWidth < photoHeight && photoHeight > maxHeight) {
                scaleFactor = (photoHeight / maxHeight).toInt()

            }
            if (scaleFactor <= 0) {
                scaleFactor = 1
            }
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = scaleFactor
            decodeOptions.inDither = true
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            val sampledBitmap = BitmapFactory.decodeFile(thumbPath, decodeOptions)
            val rotatedBitmap = rotateBitmap(sampledBitmap, orientation)
            sizes[0] = rotatedBitmap.width
            sizes[1] = rotatedBitmap.height
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return sizes
}

/**
 * Blurs the bitmap in place with the RenderScript intrinsic and returns the same object, so the
 * bitmap must be mutable and hold four 8-bit channels. The intrinsic accepts radii above 0 and up
 * to 25. The finally block releases the script, both allocations and the context even when a step
 * fails.
 */
@TargetApi(18)
fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
    var renderScript: RenderScript? = null
    var input: Allocation? = null
    var output: Allocation? = null
    var blur: ScriptIntrinsicBlur? = null
    try {
        renderScript = RenderScript.create(context)
        renderScript.setMessageHandler(RenderScript.RSMessageHandler())
        input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
        output = Allocation.createTyped(renderScript, input.type)
        blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setInput(input)
        blur.setRadius(radius.toFloat())
        blur.forEach(output)
        output.copyTo(bitmap)
        return bitmap
    } finally {
        renderScript?.destroy()
        input?.destroy()
        output?.destroy()
        blur?.destroy()
    }
}

/**
 * Creates the storage on the first call and keeps it in AppContextHolder for later calls.
 */
fun getDefaultStorage(): DefaultStorage? {
    if (AppContextHolder.defaultStorage == null) {
        AppContextHolder.defaultStorage = DefaultStorage.create()
    }
    return AppContextHolder.defaultStorage
}

/**
 * Only a Collection reports its real size; any other Iterable gets the default without being
 * iterated.
 */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int =
    if (this is Collection<*>) this.size else default

fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Returns null for a missing context, a non-positive size or resource id 0; otherwise the drawable
 * is drawn or scaled to exactly width by height.
 */
fun getBitmapFromResource(
        context: Context?,
        width: Int,
        height: Int,
        drawableRes: Int
): Bitmap? {
    if (context == null || width <= 0 || height <= 0 || drawableRes == 0) return null
    return drawableToBitmap(width, height, context.resources.getDrawable(drawableRes, null))
}

/**
 * Returns the value as non-null T so that the check can be used inline.
 */
fun <T> requireNonNull(value: T?, message: String): T {
    if (value == null) {
        throw NullPointerException(message)
    }
    return value
}

fun CoroutineScope.launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    // kotlinx.coroutines' launch: a lazy start only creates the coroutine, any other start also
    // launches it.
    return launchCoroutine(context, start, block)
}

/**
 * Catches Throwable, so even an Error thrown by close is swallowed.
 */
fun Closeable?.closeQuietly() {
    if (this == null) {
        return
    }
    try {
        this.close()
    } catch (rethrown: Throwable) {
        // NOOP
    }
}

// type 1 divides by density, any other type by scaledDensity
fun toDpOrSp(context: Context, size: Float, px: Float, type: Int): Float {
    // A zero size returns px unchanged. Otherwise the result is rounded to a whole number: 45 px
    // at density 3 gives 15 + 0.5, truncated to 15.0.
    if (size == 0f) {
        return px
    }
    val metrics = context.resources.displayMetrics
    return (px / (if (type == 1) metrics.density else metrics.scaledDensity) + 0.5f).toInt().toFloat()
}

/**
 * DisplayMetrics can leave out system decoration areas; Display.getRealSize, called through
 * reflection, gives the full physical size and replaces those values when the call succeeds.
 */
fun getRealScreenSize(context: Context): IntArray {
    val size = IntArray(2)
    val defaultDisplay = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val metrics = DisplayMetrics()
    defaultDisplay.getMetrics(metrics)
    var widthPixels = metrics.widthPixels
    var heightPixels = metrics.heightPixels
    try {
        val point = Point()
        Display::class.java.getMethod("getRealSize", Point::class.java).invoke(defaultDisplay, point)
        widthPixels = point.x
        heightPixels = point.y
    } catch (e: Exception) {
    }
    size[0] = widthPixels
    size[1] = heightPixels
    return size
}

// Stack blur on the pixel array: a horizontal pass followed by a vertical pass
fun fastBlur(sentBitmap: Bitmap, radius: Int, canReuseInBitmap: Boolean): Bitmap? {
    // With canReuseInBitmap the input's pixels are overwritten; otherwise a mutable copy is
    // blurred and the input is left untouched.
    val bitmap: Bitmap = if (canReuseInBitmap) {
        sentBitmap
    } else {
        sentBitmap.copy(sentBitmap.config ?: Bitmap.Config.ARGB_8888, true)
    }
    // A radius below 1 returns null, even after a copy was made.
    if (radius < 1) {
        return null
    }
    val w = bitmap.width
    val h = bitmap.height
    val wh = w * h
    val pix = IntArray(wh)
    bitmap.getPixels(pix, 0, w, 0, 0, w, h)
    val wm = w - 1
    val hm = h - 1
    val div = radius + radius + 1
    val r = IntArray(wh)
    val g = IntArray(wh)
    val b = IntArray(wh)
    val vmin = IntArray(Math.max(w, h))
    // divsum is the sum of the triangular weights in the window: radius 2 gives div 5 and weights
    // 1, 2, 3, 2, 1, summing to 9, which is ((5 + 1) / 2)^2. The dv table maps every possible
    // weighted sum up to 255 * divsum to the averaged channel value, so the inner loops avoid
    // division.
    var divsum = (div + 1) shr 1
    divsum *= divsum
    val dvSize = divsum * 256
    val dv = IntArray(dvSize)
    for (i in 0 until dvSize) {
        dv[i] = i / divsum
    }
    // A ring buffer of div RGB entries holding the window's pixels; stackpointer marks its centre.
    val stack = Array(div) { IntArray(3) }
    val r1 = radius + 1
    var yi = 0
    var yw = 0

    for (y in 0 until h) {
        var rsum = 0
        var gsum = 0
        var bsum = 0
        var routsum = 0
        var goutsum = 0
        var boutsum = 0
        var rinsum = 0
        var ginsum = 0
        var binsum = 0
        // Fills the initial window for the row's first pixel, clamping indexes below 0 to the
        // row's first pixel. Each pixel's weight is radius + 1 - |i|, so with radius 1 and reds 0,
        // 100, 200 the sum is 0 + 200 + 200 = 400, and dv gives 400 / 4 = 100.
        for (i in -radius..radius) {
            val p = pix[Math.min(wm, Math.max(i, 0)) + yi]
            val sir = stack[i + radius]
            sir[0] = (p and 0xff0000) shr 16
            sir[1] = (p and 0xff00) shr 8
            sir[2] = p and 0xff
            val rbs = r1 - Math.abs(i)
            rsum += sir[0] * rbs
            gsum += sir[1] * rbs
            bsum += sir[2] * rbs
            // The in-sums hold the right half of the window, which will gain weight, and the
            // out-sums hold the left half with the centre, which will lose weight; together they
            // let each step update the weighted sum in constant time.
            if (i > 0) {
                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]
            } else {
                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]
            }
        }
        var stackpointer = radius
        for (x in 0 until w) {
            r[yi] = dv[rsum]
            g[yi] = dv[gsum]
            b[yi] = dv[bsum]
            rsum -= routsum
            gsum -= goutsum
            bsum -= boutsum
            // The oldest entry leaves the window: its channels are removed from the out-sums and
            // its slot is reused for the incoming pixel.
            var sir = stack[(stackpointer - radius + div) % div]
            routsum -= sir[0]
            goutsum -= sir[1]
            boutsum -= sir[2]
            // The clamped index of the pixel entering the window depends only on x, so it is
            // computed during the first row and reused for every later row.
            if (y == 0) {
                vmin[x] = Math.min(x + radius + 1, wm)
            }
            val p = pix[yw + vmin[x]]
            sir[0] = (p and 0xff0000) shr 16
            sir[1] = (p and 0xff00) shr 8
            sir[2] = p and 0xff
            rinsum += sir[0]
            ginsum += sir[1]
            binsum += sir[2]
            rsum += rinsum
            gsum += ginsum
            bsum += binsum
            stackpointer = (stackpointer + 1) % div
            sir = stack[stackpointer % div]
            routsum += sir[0]
            goutsum += sir[1]
            boutsum += sir[2]
            rinsum -= sir[0]
            ginsum -= sir[1]
            binsum -= sir[2]
            yi++
        }
        yw += w
    }
    for (x in 0 until w) {
        var rsum = 0
        var gsum = 0
        var bsum = 0
        var routsum = 0
        var goutsum = 0
        var boutsum = 0
        var rinsum = 0
        var ginsum = 0
        var binsum = 0
        // The vertical pass starts radius rows above the top; max(0, yp) clamps those rows to row
        // 0.
        var yp = -radius * w
        for (i in -radius..radius) {
            yi = Math.max(0, yp) + x
            val sir = stack[i + radius]
            sir[0] = r[yi]
            sir[1] = g[yi]
            sir[2] = b[yi]
            val rbs = r1 - Math.abs(i)
            rsum += r[yi] * rbs
            gsum += g[yi] * rbs
            bsum += b[yi] * rbs
            if (i > 0) {
                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]
            } else {
                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]
            }
            if (i < hm) {
                yp += w
            }
        }
        yi = x
        var stackpointer = radius
        for (y in 0 until h) {
            // Alpha is kept from the original pixel; only the red, green and blue bits are
            // replaced by the blurred values.
            pix[yi] = (pix[yi] and 0xffffff.inv()) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
            rsum -= routsum
            gsum -= goutsum
            bsum -= boutsum
            var sir = stack[(stackpointer - radius + div) % div]
            routsum -= sir[0]
            goutsum -= sir[1]
            boutsum -= sir[2]
            if (x == 0) {
                // vmin is reused here to hold the row offset, already multiplied by w, of the row
                // entering the window, clamped to the last row.
                vmin[y] = Math.min(y + r1, hm) * w
            }
            val p = vmin[y] + x
            sir[0] = r[p]
            sir[1] = g[p]
            sir[2] = b[p]
            rinsum += sir[0]
            ginsum += sir[1]
            binsum += sir[2]
            rsum += rinsum
            gsum += ginsum
            bsum += binsum
            stackpointer = (stackpointer + 1) % div
            sir = stack[stackpointer]
            routsum += sir[0]
            goutsum += sir[1]
            boutsum += sir[2]
            rinsum -= sir[0]
            ginsum -= sir[1]
            binsum -= sir[2]
            yi += w
        }
    }
    bitmap.setPixels(pix, 0, w, 0, 0, w, h)
    return bitmap
}

/**
 * Java's addSuppressed throws IllegalArgumentException when a throwable suppresses itself, so that
 * case is skipped.
 */
fun Throwable.addSuppressedException(exception: Throwable) {
    if (this !== exception) {
        addSuppressed(exception)
    }
}

/**
 * A null receiver does nothing. Without a cause, an exception from close propagates; with a cause,
 * a close failure is attached to the cause as suppressed rather than thrown, so the first failure
 * stays the one reported.
 */
@Throws(IOException::class)
fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressedException(closeException)
        }
}

/**
 * Primitive class objects such as int map to their boxed class, Integer, and void maps to Void;
 * every non-primitive class is returned as it is.
 */
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val jClass = this.java
    if (!jClass.isPrimitive) {
        return jClass
    }
    return when (jClass.name) {
        "boolean" -> Boolean::class.javaObjectType
        "void" -> Void::class.java
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        else -> jClass
    } as Class<T>
}

/**
 * A BitmapDrawable's bitmap is scaled to exactly width by height, so 200x100 into 50x50 scales by
 * 0.25 and 0.5. Any other drawable is drawn onto a new ARGB_8888 bitmap of that size. On an
 * exception, whatever bitmapInstance held at that point is returned: the drawable's unscaled
 * bitmap, the new blank bitmap, or null.
 */
fun drawableToBitmap(width: Int, height: Int, drawable: Drawable): Bitmap? {
    var bitmapInstance : Bitmap? = null

    try {
        if (drawable is BitmapDrawable) {
            bitmapInstance = drawable.bitmap
            val bitmap = bitmapInstance
            if (bitmap != null && bitmap.height > 0) {
                val matrix = Matrix()
                matrix.postScale(width * 1f / bitmap.width, height * 1f / bitmap.height)

                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmapInstance = bitmap
        val canvas = Canvas(bitmap)

        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

    } catch (e: Exception) {
        e.printStackTrace()
    }

    return bitmapInstance
}

/**
 * Character.isWhitespace leaves out no-break spaces such as U+00A0, while isSpaceChar includes
 * them, so both checks together cover either kind.
 */
fun Char.isWhitespace(): Boolean =
        Character.isWhitespace(this) || Character.isSpaceChar(this)

fun View.click(call: (View) -> Unit) {
    setOnClickListener(FunctionClickListener(call))
}

/** The same debounced listener as click, under the name most callers use. */
fun View.onClick(call: (View) -> Unit) = click(call)

/**
 * A top-level function taking a View and the View extension click helper compile to the same JVM
 * signature, so the separate JvmName avoids a declaration clash; showToastCenterOn below has the
 * same reason.
 */
@JvmName("onClickView")
fun onClick(view: View, call: (View) -> Unit) = view.click(call)

fun showToastCenter(context: Context, message: String?) = context.toastCenter(message)

@JvmName("showToastCenterOn")
fun Context.showToastCenter(message: String?) = toastCenter(message)

fun getFileUri(path: String): Uri? {
    try {
        return if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(AppContextHolder.context!!, AppContextHolder.context!!.applicationInfo.packageName + ".uikit.fileprovider", File(path))
        } else {
            Uri.fromFile(File(path))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

/**
 * Turns seconds into "mm:ss", or "hh:mm:ss" once there is at least one hour: 3725 gives 5 seconds
 * and 62 minutes, then 2 minutes and 1 hour, so "01:02:05", and 59 gives "00:59". Hours of 100 or
 * more are printed in full.
 */
fun Int.formatDuration(): String {
    var sec = 0
    var time = this
    val h: Int
    val m: Int
    sec = time % 60

    time /= 60

    if (time > 0) {

        m = time % 60
        time /= 60

        if (time > 0) {
            h = time
            return (if (h >= 10) (h.toString() + "") else ("0" + (h.toString() + ""))) + ":" + (if (m >= 10) (m.toString() + "") else ("0" + (m.toString() + ""))) + ":" + (if (sec >= 10) (sec.toString() + "") else ("0" + (sec.toString() + "")))
        }

        return (if (m >= 10) (m.toString() + "") else ("0" + (m.toString() + ""))) + ":" + (if (sec >= 10) (sec.toString() + "") else ("0" + (sec.toString() + "")))
    } else {

        return "00:" + (if (sec >= 10) (sec.toString() + "") else ("0" + (sec.toString() + "")))
    }
}

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {

        // When the handler rethrows the same exception it is reported as it is; otherwise a
        // RuntimeException wrapping the handler's failure, with the original exception suppressed,
        // goes to the uncaught exception handler.
        val currentException = if (exception === t) exception else RuntimeException("Exception while trying to handle coroutine exception", t).apply {
            addSuppressedException(exception)
        }
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, currentException) }
        return
    }
    // Reached only when the context has no CoroutineExceptionHandler; the thread's uncaught
    // exception handler gets it.
    Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
}

/**
 * Unlike getDataColumnSafely, query exceptions propagate to the caller, and getColumnIndexOrThrow
 * throws IllegalArgumentException when the provider has no _data column. The cursor is closed in
 * every case.
 */
fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)
    try {
        cursor = context.getContentResolver().query(uri!!, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(column)
            return cursor.getString(columnIndex)
        }
    } finally {
        if (cursor != null)
            cursor.close()
    }
    return null
}

/**
 * A null context gives 0; otherwise the full physical width from getRealScreenSize.
 */
@SuppressLint("NewApi")
fun getScreenWidth(context: Context?): Int {
    return if (context == null) {
        0
    } else {
        getRealScreenSize(context)[0]
    }
}

/**
 * Never returns normally: propagate either throws an Error itself or returns a RuntimeException
 * that is thrown here. The RuntimeException return type lets callers write throw wrapAsRuntime(e).
 */
fun wrapAsRuntime(throwable: Throwable): RuntimeException {
    throw Exceptions.propagate(throwable)
}

/**
 * Rounds up to a power of two: 5 gives 5 - 1 = 4, 4 has 29 leading zeros, so 1 shl 3 = 8; 8 gives
 * 8, and 1 gives 1 shl 0 = 1.
 */
fun nextPowerOfTwo(value: Int): Int = 1 shl (32 - Integer.numberOfLeadingZeros(value - 1))

/**
 * A null context, or a dp within a millionth of zero as judged by compareBuffered, gives 0; other
 * values round like dpToPx.
 */
fun dpToPxIfValid(context: Context?, dp: Float): Int {

    return if (context != null && compareBuffered(0f, dp) != 0) {
        context.resources.displayMetrics
                .let { dp * it.density + 0.5f }
                .toInt()
    } else 0
}

/**
 * Only VirtualMachineError, ThreadDeath and LinkageError are rethrown; any other throwable returns
 * normally for the caller to handle.
 */
fun rethrowIfFatal(throwable: Throwable) {
    when (throwable) {
        is VirtualMachineError -> throw throwable
        is ThreadDeath -> throw throwable
        is LinkageError -> throw throwable
    }
}

/**
 * A successful result returns normally; a failure throws its stored exception unchanged.
 */
fun throwOnFailure(result: Result<*>) {
    val exception = result.exceptionOrNull()
    if (exception != null) {
        throw exception
    }
}

/**
 * Consumes the sequence once and returns a read-only copy of the collected elements.
 */
fun <T> Sequence<T>.toReadOnlyList(): List<T> {
    val list = ArrayList<T>()
    for (element in this) {
        list.add(element)
    }
    return list.toList()
}

fun <T> singletonList(element: T): List<T> {
    return Collections.singletonList(element)
}

/**
 * Boxes the failure as Any so that toState can return either a failure or a bare value through one
 * type.
 */
fun createFailure(exception: Throwable): Any = Result.failure<Any?>(exception)

/**
 * Compares after scaling by a million and rounding, so 0.1f and 0.1000001f compare as equal.
 * Math.round saturates at the Int range, so once a scaled magnitude passes about 2.1 billion, as
 * with 3000f and 4000f, both sides clamp to the same value and compare as 0.
 */
fun compareBuffered(first: Float, second: Float): Int {
    val thisRounded = Math.round(first * 1_000_000)
    val otherRounded = Math.round(second * 1_000_000)
    return when {
        thisRounded > otherRounded -> 1
        thisRounded < otherRounded -> -1
        else -> 0
    }
}

/**
 * When createBitmap returns a new bitmap, the source is recycled and must not be used by the
 * caller afterwards. An OutOfMemoryError returns the source unturned, and when createBitmap hands
 * back the source itself it is left alone.
 */
fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    var rotatedBitmap: Bitmap?
    try {
        rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    } catch (e: OutOfMemoryError) {
        rotatedBitmap = null
    }

    if (rotatedBitmap == null) {
        rotatedBitmap = source
    }
    if (source !== rotatedBitmap) {
        source.recycle()
    }
    return rotatedBitmap
}

/**
 * Calls the static SystemProperties.get(key, default) through reflection, so the receiver passed
 * to invoke is ignored. Any failure, such as the class or method being unavailable, prints the
 * stack trace and returns defaultValue.
 */
fun getSystemProperty(key: String, defaultValue: String): String {
    var clazz: Class<*>? = null
    var get: Method? = null
    try {
        clazz = Class.forName("android.os.SystemProperties")
        get = clazz!!.getMethod("get", String::class.java, String::class.java)
        return get!!.invoke(clazz, key, defaultValue) as String
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return defaultValue
}


/**
 * The bounds are measured with the default paint at the given text size, relative to the baseline,
 * so top is usually negative.
 */
fun String.getTextBounds(size: Float): Rect {
    val paint = Paint()
    val bounds = Rect()
    paint.textSize = size
    paint.getTextBounds(this, 0, this.length, bounds)
    paint.reset()
    return bounds
}

/**
 * Shows an indeterminate, non-cancelable progress dialog on host, which must therefore be a
 * Context, then runs the task on a new thread. The dialog is created here, so this must be called
 * from a thread with a Looper, normally the main thread.
 */
fun runWithProgress(
        host: ProgressHost,
        title: String?,
        message: String?,
        runner: Runnable,
        handler: Handler
) {

    val dialog = ProgressDialog.show(host, title, message, true, false)

    val task = ProgressThreadTask(
            host,
            runner,
            dialog,
            handler
    )

    val thread = Thread(task)
    thread.start()
}

/**
 * Reads the application from ActivityThread.currentActivityThread().getApplication() through
 * reflection. A null application or one of the four caught reflection failures ends in
 * NullPointerException with the init message; any other exception propagates.
 */
fun getCurrentApplication(): Application {
    try {
        val atClazz = Class.forName("android.app.ActivityThread")
        val activityThread = atClazz.getMethod(
                "currentActivityThread"
        ).invoke(null)
        val application = atClazz.getMethod("getApplication").invoke(activityThread)
        if (application == null) {
            throw NullPointerException("You should init first.")
        }
        return application as Application
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    }

    throw NullPointerException("You should init first.")
}

/**
 * Through the standard library: only the continuations of compiled suspend functions are
 * intercepted; any other continuation is returned as is.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> = interceptedByContext()

/**
 * The task must have completed: getCompleted throws otherwise.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> resumeTask(task: Deferred<T>, delegate: Continuation<in T>, mode: Int) {
    val exception = task.getCompletionExceptionOrNull()
    // A failed task turns into a failure; otherwise the task's completed value is the result.
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(task.getCompleted())
    // Mode 0 resumes directly and mode 1 goes through the context's interceptor (dispatcher). Mode
    // 2 resumes directly with the context's ThreadContextElements installed and restores them in
    // finally. Any other mode throws.
    when (mode) {
        0 -> delegate.resumeWith(result)
        1 -> delegate.intercepted().resumeWith(result)
        2 -> {
            val context = delegate.context
            // Collects the ThreadContextElements in context order; they are restored in reverse
            // order so that nested updates unwind last-in, first-out.
            val elements = context.fold(ArrayList<ThreadContextElement<Any?>>()) { list, element ->
                if (element is ThreadContextElement<*>) list.add(element as ThreadContextElement<Any?>)
                list
            }
            val oldValues = elements.map { it.updateThreadContext(context) }
            try {
                delegate.resumeWith(result)
            } finally {
                for (i in elements.indices.reversed()) elements[i].restoreThreadContext(context, oldValues[i])
            }
        }
        else -> throw IllegalStateException("Invalid mode $mode")
    }
}

suspend fun <T> withContext(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> T
): T {
    // kotlinx.coroutines' withContext: a cancelled job in the merged context throws before the
    // block starts. An identical context or the same interceptor runs the block undispatched; a
    // different interceptor dispatches it, and this call suspends until the block completes.
    return withCoroutineContext(context, block)
}

/**
 * Valid radixes are Character.MIN_RADIX to MAX_RADIX, that is 2 to 36; 16 passes and 1 throws.
 */
fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/**
 * A null cause cancels with a default CancellationException.
 */
fun cancelJob(job: Job, cause: CancellationException? = null) {
    job.cancel(cause)
}

/**
 * With onCancelling false the handler runs once the job completes; with invokeImmediately true and
 * the job already complete, it runs synchronously within this call. Disposing the returned handle
 * unregisters it.
 */
@OptIn(InternalCoroutinesApi::class)
fun invokeOnCompletion(
        job: Job,
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (Throwable?) -> Unit
): DisposableHandle = job.invokeOnCompletion(onCancelling, invokeImmediately, handler)

/**
 * A context with nothing under Job gets a new Job(null) added, so the scope always carries one.
 */
fun coroutineScopeOf(context: CoroutineContext): CoroutineScope =
        CoroutineScope(if (context[Job] == null) context + Job(null) else context)

/**
 * Only the 90, 180 and 270 degree EXIF values are recognised; any other value, or an IOException
 * while reading, gives 0.
 */
fun Uri.getRotation(): Int {
    var angle = 0
    try {
        val filePath = FileUtil.getPathFromUri(this)
        val exifInterface = ExifInterface(filePath)
        val exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        angle = when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return angle

}

/**
 * Returns -1 when the character is not a digit in that radix: 'f' gives 15 in radix 16, while 'g'
 * gives -1.
 */
fun Char.digitOf(radix: Int): Int {
    return Character.digit(this.toInt(), radix)
}

/**
 * listener() replaces any listener already on the request, and a null listener clears it.
 */
fun ImageView.loadImage(url: String?, listener: RequestListener<Drawable>?) {
    val request = Glide.with(AppContextHolder.context!!).asDrawable()
    request.load(url)
    request.listener(listener)
    request.into(this)
}

/**
 * Any exception, including a null uri, a failed query or a missing _data column, is printed and
 * gives null; the cursor is closed in every case.
 */
fun getDataColumnSafely(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)
    try {
        cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        cursor?.close()
    }
    return null
}

/**
 * Resolves a Uri to a path, copying the content into the cache when no path can be read. A
 * downloads id starting with "raw:" already holds the path, so "raw:/sdcard/Download/a.pdf"
 * returns "/sdcard/Download/a.pdf". Media and plain content Uris with an empty _data value are
 * copied as well, file Uris return their path, and other cases give null.
 */
fun getRealPathFromUri(context: Context, uri: Uri): String? {
    var contentUri: Uri? = null
    if (DocumentsContract.isDocumentUri(context, uri)) {
        if ("com.android.externalstorage.documents" == uri.authority) {
            val split = DocumentsContract.getDocumentId(uri).split(":")
            if ("primary".equals(split[0], ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if ("com.android.providers.downloads.documents" == uri.authority) {
            val documentId = DocumentsContract.getDocumentId(uri)
            if (documentId.startsWith("raw:")) {
                return documentId.replaceFirst("raw:", "")
            }
            val contentUriPrefixes = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads",
                    "content://downloads/all_downloads")
            // Each download provider prefix is tried in turn. The first row with a non-null _data
            // wins; if none has one, or the id is not a number, the content is copied into the cache.
            for (prefix in contentUriPrefixes) {
                val downloadUri = ContentUris.withAppendedId(Uri.parse(prefix), documentId.toLongOrNull() ?: break)
                try {
                    val path = getDataColumnSafely(context, downloadUri, null, null)
                    if (path != null) {
                        return path
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return copyContentToCache(context, uri)
        } else if ("com.android.providers.media.documents" == uri.authority) {
            // As in getDocumentPath, "image:42" selects the images collection and queries _id 42;
            // a video or audio type selects its own collection.
            val split = DocumentsContract.getDocumentId(uri).split(":")
            val type = split[0]
            if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            val path = getDataColumnSafely(context, contentUri, "_id=?", arrayOf(split[1]))
            return if (TextUtils.isEmpty(path)) copyContentToCache(context, uri) else path
        }
    } else {
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            val path = getDataColumnSafely(context, uri, null, null)
            return if (TextUtils.isEmpty(path)) copyContentToCache(context, uri) else path
        }
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
    }
    return null
}
