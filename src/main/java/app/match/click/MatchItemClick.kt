package app.match.click

import android.view.View
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import com.lanrebex.umeapp.ui.adapter.Match.HomeMatchAdapter

class MatchItemClick(private val view: View,private val holder: HomeMatchAdapter.ViewHolder,private val content: MatchsetListObject.DataBean.Content) :
    Function1<View, Unit> {

    /**
     * Opens the profile of content.memberUid using the context of the view given at construction,
     * not the clicked view.
     */
    override fun invoke(clicked: View) {
        clicked.let {

            ExploreUserPrincipalActivity.start(
                view.context,
                content.memberUid
            )


        }
    }


}
