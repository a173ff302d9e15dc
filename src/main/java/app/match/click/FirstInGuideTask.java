package app.match.click;

import android.text.TextUtils;
import android.view.View;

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
            a.e.a.a.a_2 builder = new a.e.a.a.a_2(fragment.requireActivity());
            builder.c = new GuideListener(fragment);
            builder.d = false;
            int[] clickIds = {R.id.next};
            builder.h = R.layout.lead_slide;
            builder.i = clickIds;
            builder.g = true;
            builder.f = "lead_slide";
            builder.a().b();
            // Any non-empty value marks the guide as shown, so the guide appears only while the
            // flag is unset.
            MMKVHelper.Companion.put("firstin", "no", MMKV.defaultMMKV());
        }
    }
}
