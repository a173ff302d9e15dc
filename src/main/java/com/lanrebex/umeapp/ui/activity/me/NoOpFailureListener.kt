package com.lanrebex.umeapp.ui.activity.me

import com.google.android.gms.tasks.OnFailureListener

/**
 * Failures of the Places lookup are ignored; stateless, so one shared instance suffices.
 */
internal object NoOpFailureListener:OnFailureListener {

    override fun onFailure(task: Exception) {
        // Do nothing.
    }


}
