/*
 * Supplies a fixed set of five pages, each inflated from layout_child, labeled with its position
 * number and given a background color chosen by position. Each page view is its own key:
 * instantiateItem adds it to the container and returns it, and destroyItem removes that same view.
 */
package com.lanrebex.umeapp.ui.adapter.Match;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanrebex.umeapp.R;

public class UltraPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Holds because instantiateItem returns the very view it added.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and added to the container below, so the layout params of the
        // XML root are not applied.
        final LinearLayout itemView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);
        TextView mTvPosition = itemView.findViewById(R.id.pager_textview);
        mTvPosition.setText(position+"");
        // Every page gets the same id, R.id.item_id.
        itemView.setId(R.id.item_id);
        switch (position) {
            case 0:
                itemView.setBackgroundColor(Color.parseColor("#2196F3"));
                break;
            case 1:
                itemView.setBackgroundColor(Color.parseColor("#673AB7"));
                break;
            case 2:
                itemView.setBackgroundColor(Color.parseColor("#009688"));
                break;
            case 3:
                itemView.setBackgroundColor(Color.parseColor("#607D8B"));
                break;
            case 4:
                itemView.setBackgroundColor(Color.parseColor("#F44336"));
                break;
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
