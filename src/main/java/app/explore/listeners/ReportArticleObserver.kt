/*
 * On a successful report result (return code "1000"), shows the server's message in a centred
 * toast and closes the report screen; any other result changes nothing.
 */
package app.explore.listeners

import androidx.lifecycle.Observer
import app.rx.hooks.showToastCenter
import com.lanrebex.umeapp.business.bean.ReprotArticleObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreReportActivity

/**
 * 举报文章的结果监听
 */
 class ReportArticleObserver<T>(val activity: ExploreReportActivity) : Observer<T> {
    override fun onChanged(t: T) {
        if (t != null && (t as ReprotArticleObject).returnCode == "1000") {
            showToastCenter(activity, t.errorMessage)
            activity.finish()
        }
    }
}
