/* Stand-in for EasyNavigation's EasyNavigationBar (com.next.easynavigation; no registry serves it): a layout holding the pages above a bottom row of tabs (icon and title, normal and selected looks), with an optional centre "add" image (MODE_ADD); a tap on a tab asks the tab listener, then shows that tab's fragment through the given FragmentManager. The pages switch on tap only (they never swipe). */
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ADD = 1;
    public static final int RULE_CENTER = 0;
    public static final int RULE_BOTTOM = 1;

    public interface OnTabClickListener {
        /** Returning true keeps the current page. */
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    private String[] titleItems;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private float navigationHeight, tabTextSize, iconSize, centerIconSize;
    private int normalTextColor, selectTextColor, lineColor, lineHeight, centerImageRes, mode;
    private int centerLayoutRule, centerLayoutBottomMargin;
    private boolean centerAlignBottom, smoothScroll, canScroll;
    private OnTabClickListener onTabClickListener;

    private final FrameLayout pages;
    private final View line;
    private final LinearLayout tabs;
    private final List<View> tabViews = new ArrayList<>();
    private int current = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        pages.setId(View.generateViewId());
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        defaultSetting();
    }

    public EasyNavigationBar defaultSetting() {
        titleItems = new String[0];
        normalIconItems = new int[0];
        selectIconItems = new int[0];
        fragmentList = new ArrayList<>();
        navigationHeight = 60;
        tabTextSize = 12;
        iconSize = 20;
        centerIconSize = 36;
        normalTextColor = Color.parseColor("#666666");
        selectTextColor = Color.parseColor("#333333");
        lineColor = Color.parseColor("#f7f7f7");
        lineHeight = 1;
        centerImageRes = 0;
        mode = MODE_NORMAL;
        centerLayoutRule = RULE_CENTER;
        centerLayoutBottomMargin = 0;
        centerAlignBottom = false;
        smoothScroll = false;
        canScroll = false;
        onTabClickListener = null;
        return this;
    }

    public EasyNavigationBar titleItems(String[] titleItems) { this.titleItems = titleItems; return this; }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) { this.normalIconItems = normalIconItems; return this; }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) { this.selectIconItems = selectIconItems; return this; }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) { this.fragmentList = fragmentList; return this; }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; return this; }

    /** Paging animation; the pages here switch without paging, so it has nothing to animate. */
    public EasyNavigationBar smoothScroll(boolean smoothScroll) { this.smoothScroll = smoothScroll; return this; }

    /** Swiping between pages; the pages here only switch on tap. */
    public EasyNavigationBar canScroll(boolean canScroll) { this.canScroll = canScroll; return this; }

    /** In dp. */
    public EasyNavigationBar navigationHeight(int navigationHeight) { this.navigationHeight = navigationHeight; return this; }

    /** In dp. */
    public EasyNavigationBar tabTextSize(int tabTextSize) { this.tabTextSize = tabTextSize; return this; }

    public EasyNavigationBar normalTextColor(int normalTextColor) { this.normalTextColor = normalTextColor; return this; }

    public EasyNavigationBar selectTextColor(int selectTextColor) { this.selectTextColor = selectTextColor; return this; }

    public EasyNavigationBar lineColor(int lineColor) { this.lineColor = lineColor; return this; }

    /** In px. */
    public EasyNavigationBar lineHeight(int lineHeight) { this.lineHeight = lineHeight; return this; }

    public EasyNavigationBar centerImageRes(int centerImageRes) { this.centerImageRes = centerImageRes; return this; }

    /** In dp. */
    public EasyNavigationBar centerIconSize(float centerIconSize) { this.centerIconSize = centerIconSize; return this; }

    /** With RULE_BOTTOM, puts the centre image at the bottom of the bar rather than in its middle. */
    public EasyNavigationBar centerAlignBottom(boolean centerAlignBottom) { this.centerAlignBottom = centerAlignBottom; return this; }

    public EasyNavigationBar mode(int mode) { this.mode = mode; return this; }

    public EasyNavigationBar centerLayoutRule(int centerLayoutRule) { this.centerLayoutRule = centerLayoutRule; return this; }

    /** In dp. */
    public EasyNavigationBar centerLayoutBottomMargin(int centerLayoutBottomMargin) { this.centerLayoutBottomMargin = centerLayoutBottomMargin; return this; }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener onTabClickListener) { this.onTabClickListener = onTabClickListener; return this; }

    /** Lays out the tabs and the pages and shows the first page. */
    public void build() {
        line.setBackgroundColor(lineColor);
        line.getLayoutParams().height = lineHeight;
        tabs.getLayoutParams().height = dp(navigationHeight);
        tabs.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < titleItems.length; i++) {
            if (mode == MODE_ADD && i == titleItems.length / 2) {
                addCenterImage();
            }
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(v, position));
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        if (fragmentManager != null && !fragmentList.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                transaction.add(pages.getId(), fragment).hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        current = -1;
        select(0);
    }

    private void addCenterImage() {
        FrameLayout slot = new FrameLayout(getContext());
        ImageView addImage = new ImageView(getContext());
        if (centerImageRes != 0) {
            addImage.setImageResource(centerImageRes);
        }
        boolean bottom = centerLayoutRule == RULE_BOTTOM && centerAlignBottom;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(centerIconSize), dp(centerIconSize),
                bottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
        params.bottomMargin = dp(centerLayoutBottomMargin);
        slot.addView(addImage, params);
        tabs.addView(slot, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void onTabClick(View view, int position) {
        if (onTabClickListener != null) {
            boolean keep = position == current ? onTabClickListener.onTabReSelectEvent(view, position)
                    : onTabClickListener.onTabSelectEvent(view, position);
            if (keep) {
                return;
            }
        }
        select(position);
    }

    /** Shows the page of the given tab and marks the tab as selected. */
    private void select(int position) {
        if (position == current || position >= tabViews.size()) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            int[] icons = i == position ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? selectTextColor : normalTextColor);
        }
        if (fragmentManager != null && position < fragmentList.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (current >= 0 && current < fragmentList.size()) {
                transaction.hide(fragmentList.get(current));
            }
            transaction.show(fragmentList.get(position)).commitAllowingStateLoss();
        }
        current = position;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
