package app.chat.ui

import android.os.Environment
import java.io.File

/**
 * Folders the app writes files to.
 */
object StoragePaths {
    /**
     * The Pictures folder of the app's external files (filesDir/pictures when there is no external
     * storage), created on first use.
     */
    @JvmStatic
    val pictureDir: String by lazy {
        val context = AppContextHolder.context!!
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        dir.absolutePath
    }
}
