/*
 * Handles each match-list response for the home page by showing either the cards or the empty
 * state. A page index other than 1 extends the adapter's list, while the first page, or a reply
 * arriving before an adapter exists, replaces it. The size of the received page is recorded on the
 * fragment as lastPageSize and lastPageFull.
 */
package app.match.click;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.business.bean.MatchsetListObject;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;

import java.util.ArrayList;

public class MatchListObserver implements Observer {
    public final HomePageFragment fragment;

    public MatchListObserver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        MatchsetListObject response = (MatchsetListObject) o;
        // The guide task is queued on every emission, success or not, so the onboarding check runs
        // 5 seconds after each response.
        fragment.mainHandler.postDelayed(new FirstInGuideTask(this), 5000);
        if (response != null && response.getReturnCode().equals("1000") && !AppUtilsKt.isNullOrEmpty(response.getResult().getContent())) {
            fragment.getEmptyLayout().setVisibility(View.GONE);
            fragment.getBottomRightLayout().setVisibility(View.VISIBLE);
            if (fragment.isSettingsChanged()) {
                fragment.setSettingsChanged(false);
            }
            // later pages are appended, the first page replaces the list
            if (fragment.adapter != null && fragment.pageIndex != 1) {
                ArrayList<MatchsetListObject.DataBean.Content> content = response.getResult().getContent();
                fragment.adapter.contents.addAll(content);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.setMatchList(response.getResult().getContent());
            }
            // More than 9 entries counts as a full page: 10 gives true, 9 gives false.
            fragment.lastPageFull = response.getResult().getContent().size() > 9;
            fragment.lastPageSize = response.getResult().getContent().size();
            Log.d("===首页数据是否有数据==", "===============" + fragment.isLastPageFull());
        } else {
            // A null response, a return code other than 1000, or an empty content list all show
            // the empty layout and hide the bottom-right controls.
            fragment.getEmptyLayout().setVisibility(View.VISIBLE);
            fragment.getBottomRightLayout().setVisibility(View.GONE);
        }
    }
}
