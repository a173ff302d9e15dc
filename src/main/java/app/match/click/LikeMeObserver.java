/*
 * Fills the fragment's who-liked-me header from a First3Object response. The head layout is
 * cleared first. On return code 1000 with a non-empty like list, it shows the count label and adds
 * one MatchLikeImageView per entry, overlapping from left to right. A successful reply with an
 * empty list hides both the count and the section.
 */
package app.match.click;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.business.bean.First3Object;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.lanrebex.umeapp.ui.view.MatchLikeImageView;

public class LikeMeObserver implements Observer {
    public final HomePageFragment fragment;

    public LikeMeObserver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        First3Object response = (First3Object) o;
        // The header is cleared before any checks, so a null or failed response leaves it with no
        // avatars while the section and count keep their earlier visibility.
        fragment.getHeadLayout().removeAllViews();
        if (response != null) {
            if (response.getReturnCode().equals("1000")) {
                if (!AppUtilsKt.isNullOrEmpty(response.getResult().getLikeMeFirst3List())) {
                    fragment.getLikeMeLayout().setVisibility(response.getResult().getLikeMeFirst3List().size() > 0 ? View.VISIBLE : View.GONE);
                    fragment.likeMeNumText.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped for display: 150 shows "99+", while 99 shows
                    // "99".
                    if (response.getResult().getUserLikeCount() > 99) {
                        fragment.likeMeNumText.setText("99+");
                    } else {
                        fragment.likeMeNumText.setText(String.valueOf(response.getResult().getUserLikeCount()));
                    }

                    // overlapping avatars: every one after the first is shifted left
                    for (int i = 0; i < response.getResult().getLikeMeFirst3List().size(); i++) {
                        MatchLikeImageView matchLikeImageView = new MatchLikeImageView(fragment.requireActivity());
                        // The first avatar keeps default layout parameters; from the second on, a
                        // -15 pixel left margin pulls each avatar over its neighbour.
                        if (i != 0) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(-15, 0, 0, 0);
                            matchLikeImageView.setLayoutParams(params);
                        }
                        matchLikeImageView.setImage(response.getResult().getLikeMeFirst3List().get(i).getPhoto());
                        fragment.getHeadLayout().addView(matchLikeImageView);
                    }
                } else {
                    fragment.likeMeNumText.setVisibility(View.GONE);
                    fragment.getLikeMeLayout().setVisibility(View.GONE);
                }
            }
        }
    }
}
