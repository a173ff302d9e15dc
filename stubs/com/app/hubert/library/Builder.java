/* Stand-in for NewbieGuide 1.x (com.app.hubert.library, not served by the registry): the settings of one guide: its layout, the views in it that close it, its label and how often it shows */
package com.app.hubert.library;

import android.app.Activity;

public class Builder {
    final Activity activity;
    OnGuideChangedListener onGuideChangedListener;
    boolean alwaysShow;
    String label;
    boolean everywhereCancelable = true;
    int layoutResId;
    int[] onClickIds = new int[0];

    Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        onGuideChangedListener = listener;
        return this;
    }

    /** false shows the guide with this label only once on the device. */
    public Builder alwaysShow(boolean b) {
        alwaysShow = b;
        return this;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** true closes the guide on a tap anywhere on it. */
    public Builder setEveryWhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /** The guide's layout, and the ids of the views in it that close it. */
    public Builder setLayoutRes(int resId, int... id) {
        layoutResId = resId;
        onClickIds = id;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
