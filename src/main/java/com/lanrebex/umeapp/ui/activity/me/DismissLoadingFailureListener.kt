package com.lanrebex.umeapp.ui.activity.me

import app.util.DialogUtil
import com.google.android.gms.tasks.OnFailureListener

/**
 * A failed Places lookup only takes the loading dialog away, so the list keeps its geocoded head
 * item; stateless, so one shared instance suffices.
 */
internal object DismissLoadingFailureListener:OnFailureListener {

    override fun onFailure(task: Exception) {
        DialogUtil.dismissLoading()
    }


}
