/* Stand-in for NewbieGuide 1.x (com.app.hubert.library, not served by the registry): shows a guide's layout over the whole activity on a dark shade, and removes it when a closing view (or, if set, the shade) is tapped */
package com.app.hubert.library;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private final Builder builder;
    private final SharedPreferences sp;
    private FrameLayout guideLayout;

    Controller(Builder builder) {
        this.builder = builder;
        sp = builder.activity.getSharedPreferences("NewbieGuide", android.content.Context.MODE_PRIVATE);
    }

    public void show() {
        if (!builder.alwaysShow && sp.getBoolean(builder.label, false)) {
            return;
        }
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        guideLayout = new FrameLayout(builder.activity);
        guideLayout.setBackgroundColor(Color.parseColor("#B2000000"));
        guideLayout.setClickable(true);
        if (builder.everywhereCancelable) {
            guideLayout.setOnClickListener(v -> remove());
        }
        if (builder.layoutResId != 0) {
            LayoutInflater.from(builder.activity).inflate(builder.layoutResId, guideLayout, true);
            for (int id : builder.onClickIds) {
                View view = guideLayout.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> remove());
                }
            }
        }
        decor.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sp.edit().putBoolean(builder.label, true).apply();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    public void remove() {
        if (guideLayout == null || guideLayout.getParent() == null) {
            return;
        }
        ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
