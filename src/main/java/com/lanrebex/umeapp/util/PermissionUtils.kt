/*
 * Two DialogFragments about the fine-location permission. Each is built through newInstance, which
 * stores its settings in the fragment's arguments bundle. The dialogs read those settings back
 * with requireArguments, so the settings survive the fragment being recreated. Both may close
 * their host activity when they are dismissed. RationaleDialog skips that once its OK button has
 * started a permission request, and the result then goes to the activity's permission callback.
 */
package com.lanrebex.umeapp.util

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.lanrebex.umeapp.R

/**
 * Dialogs around the fine-location permission of the map screen.
 */
object PermissionUtils {

    /**
     * These bundle keys are shared by both dialogs.
     */
    private const val ARGUMENT_FINISH_ACTIVITY = "finish"
    private const val ARGUMENT_PERMISSION_REQUEST_CODE = "requestCode"

    /**
     * Says that the map cannot show the location without the permission; with finishActivity the
     * screen closes once the dialog goes.
     */
    class PermissionDeniedDialog : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(activity)
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .create()

        /**
         * This runs on every dismissal, by OK, back or a tap outside, so with finishActivity set
         * any of them closes the screen.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            if (requireArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY)) {
                activity?.finish()
            }
        }

        companion object {
            fun newInstance(finishActivity: Boolean) = PermissionDeniedDialog().apply {
                arguments = Bundle().apply { putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity) }
            }
        }
    }

    /**
     * Explains why the location is needed; OK asks for the permission under requestCode, while a
     * dismissal without asking closes the screen when finishActivity is set.
     */
    class RationaleDialog : DialogFragment() {
        /**
         * Only the OK button sets this. onDismiss reads it to tell OK apart from cancel, back or a
         * tap outside.
         */
        private var asked = false

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // getInt gives 0 for a missing key, but newInstance always stores the code.
            val requestCode = requireArguments().getInt(ARGUMENT_PERMISSION_REQUEST_CODE)
            return AlertDialog.Builder(activity)
                .setMessage(R.string.permission_rationale_location)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    asked = true
                    // The dialog closes after this click, so onDismiss runs with asked already
                    // true and leaves the screen open.
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // Dismissal without OK, with finishActivity set, shows the toast and then closes the
            // screen.
            if (!asked && requireArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY)) {
                Toast.makeText(activity, R.string.permission_required_toast, Toast.LENGTH_SHORT).show()
                activity?.finish()
            }
        }

        companion object {
            fun newInstance(requestCode: Int, finishActivity: Boolean) = RationaleDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARGUMENT_PERMISSION_REQUEST_CODE, requestCode)
                    putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity)
                }
            }
        }
    }
}
