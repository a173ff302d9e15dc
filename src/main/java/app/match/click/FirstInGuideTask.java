package app.match.click;

import android.text.TextUtils;
import android.view.View;

import com.app.hubert.library.Builder;
import com.app.hubert.library.NewbieGuide;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.tencent.mmkv.MMKV;

/**
 * Run on the fragment's main handler. It hides the search loading view and shows the slide guide
 * once.
 */
public class FirstInGuideTask implements Runnable {
    public final MatchListObserver holder;

    public FirstInGuideTask(MatchListObserver holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.searchLoadingLayout.setVisibility(View.GONE);
        holder.fragment.searchLoadingIcon.clearAnimation();

        // This reads the "firstin" flag, not a city.
        holder.fragment.cityName = MMKVHelper.Companion.get("firstin", "", MMKV.defaultMMKV());
        // first launch: show the lead_slide guide once
        if (TextUtils.isEmpty(holder.fragment.cityName)) {
            HomePageFragment fragment = holder.fragment;
            Builder builder = NewbieGuide.with(fragment.requireActivity());
            builder.setOnGuideChangedListener(new GuideListener(fragment));
            builder.alwaysShow(false);
            int[] clickIds = {R.id.next};
            builder.setLayoutRes(R.layout.lead_slide, clickIds);
            builder.setEveryWhereCancelable(true);
            builder.setLabel("lead_slide");
            builder.build().show();
            // Any non-empty value marks the guide as shown, so the guide appears only while the
            // flag is unset.
            MMKVHelper.Companion.put("firstin", "no", MMKV.defaultMMKV());
        }
    }
}
