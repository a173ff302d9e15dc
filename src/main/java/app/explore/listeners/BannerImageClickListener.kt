/*
 * Opens a preview of one banner image when it is tapped. It passes the image's url, along with the
 * activity held by the banner adapter, to the details screen's static preview helper.
 */
package app.explore.listeners

import android.view.View
import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity
import com.lanrebex.umeapp.ui.activity.explore.ExploreBannerAdapter

class BannerImageClickListener(
    private val adapter: ExploreBannerAdapter,
    private val imageBean: ArticleInfoObject.DataBean.ImageBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        ExploreDetailsActivity.previewImageFrom(
            adapter.activity,
            imageBean.url
        )
    }
}
