/*
 * Backs the country picker list. Each CountryBean with a non-empty tag becomes a section header
 * row (view type 0), and every other bean becomes a country row (type 1) showing its name and "+"
 * plus its dialing code. Header rows are also the ones reported as pinned to PinnedHeaderAdapter.
 * Tapping a country row posts the matching bean on the default EventBus and finishes the picker
 * activity, both reached through the listener, which must be a
 * ChooseCountryActivity.CountrySelectCallback.
 */
package com.lanrebex.umeapp.ui.adapter;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.business.bean.CountryBean;
import com.lanrebex.umeapp.ui.activity.register.ChooseCountryActivity;
import com.lanrebex.umeapp.ui.view.PinnedHeaderAdapter;

import java.util.ArrayList;

public class LinearRecyclerAdapter extends PinnedHeaderAdapter<RecyclerView.ViewHolder> {

    public OnCountrySelectListener listener;

    /**
     * The adapter's own list, filled by the constructor. getCountries returns this list itself, so
     * edits made through it change what the adapter binds.
     */
    public ArrayList<CountryBean> countries = new ArrayList<>();

    public LinearRecyclerAdapter(ArrayList<CountryBean> countries, OnCountrySelectListener listener) {
        this.countries.addAll(countries);
        this.listener = listener;
    }

    public ArrayList<CountryBean> getCountries() {
        return this.countries;
    }

    @Override
    public int getItemCount() {
        // countries is set at declaration, so it is null only if the public field is reassigned.
        return countries == null ? 0 : countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A tag marks a header: a bean tagged "A" gives type 0, while one with an empty or null
        // tag gives type 1.
        if(!TextUtils.isEmpty(countries.get(position).getTag())){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear_title, parent, false));
        } else {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 0){
            ((TitleViewHolder)holder).titleView.setText(countries.get(position).getTag());
        } else {
            ContentViewHolder itemHolder = (ContentViewHolder)holder;
            itemHolder.countryNameView.setText(countries.get(position).getCountryName());
            itemHolder.phoneCodeView.setText("+"+countries.get(position).getTvNum());
            // position is fixed at bind time, so a click uses the index the row had when it was
            // last bound.
            itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        //通知选中的国家并关闭国家选择页面
                        ChooseCountryActivity.CountrySelectCallback callback = (ChooseCountryActivity.CountrySelectCallback) listener;
                        ArrayList<CountryBean> countryList = callback.countries;
                        // The bean posted comes from the callback's own list at this index, not
                        // from this adapter's copy. An index past its end posts nothing and keeps
                        // the page open.
                        if (countryList != null && countryList.size() > position) {
                            EventBus.getDefault().post(countryList.get(position));
                            callback.activity.finish();
                        }
                    }
                }
            });
        }

    }

    /**
     * Empty marker type; the click handler treats every non-null instance as a
     * CountrySelectCallback.
     */
    public interface OnCountrySelectListener{

    }

    @Override
    public boolean isPinnedHeader(int position) {
        return getItemViewType(position) == 0;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.text_index);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView countryNameView;
        public TextView phoneCodeView;
        public LinearLayout rootLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            countryNameView = (TextView)itemView.findViewById(R.id.countryName);
            phoneCodeView = (TextView)itemView.findViewById(R.id.tvNum);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.rootView);
        }
    }
}
