/*
 * Runs on the fragment's main handler after match data arrives: it ends the search spinner and, on
 * first use, shows the lead_slide onboarding overlay. The "firstin" value in the default MMKV
 * store gates the guide. An empty value means the guide has not been shown yet, and writing "no"
 * right after show() stops later runs from showing it again.
 */
package app.match.click;

import android.text.TextUtils;
import android.view.View;

import com.app.hubert.library.Builder;
import com.app.hubert.library.NewbieGuide;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.tencent.mmkv.MMKV;

public class FirstInGuideTask implements Runnable {
    public final MatchListObserver observer;

    public FirstInGuideTask(MatchListObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // The loading layout is hidden and its animation stopped on every run, whether or not the
        // guide appears.
        observer.fragment.searchLoadingLayout.setVisibility(View.GONE);
        observer.fragment.searchLoadingIcon.clearAnimation();

        observer.fragment.firstInFlag = MMKVHelper.Companion.get("firstin", "", MMKV.defaultMMKV());
        // first launch: show the lead_slide guide once
        if (TextUtils.isEmpty(observer.fragment.firstInFlag)) {
            HomePageFragment fragment = observer.fragment;
            Builder builder = NewbieGuide.with(fragment.requireActivity());
            builder.setOnGuideChangedListener(new GuideListener(fragment));
            builder.alwaysShow(false);
            int[] clickIds = {R.id.next};
            builder.setLayoutRes(R.layout.lead_slide, clickIds);
            builder.setEveryWhereCancelable(true);
            builder.setLabel("lead_slide");
            builder.build().show();
            // The flag is stored as soon as show() is called, not when the guide is dismissed, so
            // a guide left unfinished still counts as seen.
            MMKVHelper.Companion.put("firstin", "no", MMKV.defaultMMKV());
        }
    }
}
