/*
 * Click handler in MainActivity that checks requiredPermissions with EasyPermissions before
 * picking images.
 */
package app.login

import android.view.View
import com.lanrebex.umeapp.ui.activity.MainActivity
import pub.devrel.easypermissions.EasyPermissions
import kotlin.Function1

class StoragePermissionClick(private val activity: MainActivity) : Function1<View, Unit> {
    // Requests the permissions if any is missing, otherwise picks images
    override fun invoke(view: View) {
        with(activity.requiredPermissions) {
            // If any permission is missing, the whole array is requested with an empty rationale
            // under storagePermissionRequestCode. pickImages is not called on that path; the grant
            // result goes back to the activity.
            if (!EasyPermissions.hasPermissions(activity, *this)) {
                EasyPermissions.requestPermissions(
                    activity,
                    "",
                    activity.storagePermissionRequestCode,
                    *this
                );
            } else {
                activity.pickImages()
            }
        }
    }

}
