/*
 * Binds the home match cards, one item_match_new row per content entry, and lets the host page
 * through each card's photos. getView fills a recycled ViewHolder and loads the first photo
 * through Glide. For each content with photos, it also records a CircleNavigator dot indicator and
 * the holder in two maps. nextImage and previousImage look those up to swap the photo and move the
 * dot. A single imageIndex is shared by all cards and restarts whenever getView binds a different
 * position than the previous bind.
 */
package app.match.click;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.business.bean.MatchsetListObject;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class HomePageAdapter extends BaseAdapter {
    public Context context;
    /**
     * The backing list; the match-list observer appends to it directly before calling
     * notifyDataSetChanged, so it has to be a mutable list.
     */
    public List<MatchsetListObject.DataBean.Content> contents;

    /**
     * Both maps are filled in getView only for cards that have photos; nextImage and previousImage
     * do nothing for a card missing from either map.
     */
    public HashMap<MatchsetListObject.DataBean.Content, CircleNavigator> navigators = new HashMap<MatchsetListObject.DataBean.Content, CircleNavigator>();
    public HashMap<MatchsetListObject.DataBean.Content, ViewHolder> holders = new HashMap<MatchsetListObject.DataBean.Content, ViewHolder>();

    /**
     * Index into the current card's imgs, kept once for the adapter rather than per card.
     */
    public int imageIndex = 0;
    /**
     * Position of the last getView bind, compared on the next bind to decide whether imageIndex
     * restarts at 0.
     */
    public int currentPosition;

    public HomePageAdapter(Context context, List<MatchsetListObject.DataBean.Content> list) {
        this.context = context;
        this.contents = list;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is stored as the
        // view's tag so a reused row skips the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_match_new, parent, false);
            holder = new ViewHolder();
            holder.carImage = convertView.findViewById(R.id.imgCarView);
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.signatureView = convertView.findViewById(R.id.tvContent);
            holder.locationView = convertView.findViewById(R.id.tvLocation);
            holder.superLikeLayout = convertView.findViewById(R.id.supperLikeLayout);
            holder.vipIcon = convertView.findViewById(R.id.imageVip);
            holder.ageView = convertView.findViewById(R.id.tvAge);
            holder.indicator = convertView.findViewById(R.id.magic_indicator);
            holder.userLayout = convertView.findViewById(R.id.userLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d("Halden", "----currentPosition----" + position);

        // a different card resets the image index
        if (currentPosition != position) {
            imageIndex = 0;
        }
        currentPosition = position;
        Log.d("Halden", "----currentPosition----++++++" + position);


        MatchsetListObject.DataBean.Content content = contents.get(position);
        // The location and gender icons get explicit bounds because setCompoundDrawables, unlike
        // the intrinsic-bounds variant, draws nothing for a drawable whose bounds are empty.
        Drawable left = context.getResources().getDrawable(R.mipmap.home_location);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        holder.locationView.setCompoundDrawablePadding(4);
        holder.locationView.setCompoundDrawables(left, null, null, null);

        holder.locationView.setText(content.getLocation());
        holder.nameView.setText(content.getNickname());
        holder.signatureView.setText(content.getSignature());
        // Only a vip value of 1 shows the badge, and only a type of 1 shows the super-like strip;
        // any other value hides them.
        holder.vipIcon.setVisibility(content.getVip() == 1 ? View.VISIBLE : View.GONE);
        holder.superLikeLayout.setVisibility(content.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.ageView.setText(content.getAge());
        // Only the exact string "Male" picks the man icon; any other gender, including null, gets
        // the woman icon.
        Drawable drawable = context.getResources().getDrawable("Male".equals(content.getGender()) ? R.mipmap.ep_user_man : R.mipmap.ep_user_woman);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.ageView.setCompoundDrawablePadding(4);
        holder.ageView.setCompoundDrawables(drawable, null, null, null);

        // 进入详情页
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> clickParams = new HashMap<>();
                clickParams.put("Vip", String.valueOf(content.getVip()));
                clickParams.put("Source", "Index");
                FlurryAgent.logEvent("Open_Profile", clickParams);
                ExploreUserPrincipalActivity.Companion.start(context, content.getMemberUid());
            }
        });

        if (!AppUtilsKt.isNullOrEmpty(content.getImgs())) {
            List<String> imgs = content.getImgs(); // 滚动图集合
            // A new navigator with one circle per photo is built on each bind. It is selected at 0
            // to match the first photo loaded below, and it replaces any navigator stored earlier
            // for the same content.
            CircleNavigator navigator = new CircleNavigator(context);
            navigator.setCircleCount(imgs.size());
            navigator.setCircleColor(Color.WHITE);
            holder.indicator.setNavigator(navigator);
            navigator.onPageSelected(0);
            navigator.notifyDataSetChanged();
            loadImage(imgs.get(0), holder); // 加载图片
            navigators.put(content, navigator);
            holders.put(content, holder);
        } else {
            // A recycled row drops the previous card's photo and dots.
            loadImage(null, holder);
            holder.indicator.setNavigator(null);
        }

        Log.d("Halden", "------HomePageAdapter----currentPosition----" + currentPosition);
        return convertView;
    }

    public void nextImage(Object data) {
        // The cast assumes data is a content entry from this list; a null imgs list leaves the
        // card unchanged.
        if (data != null && ((MatchsetListObject.DataBean.Content) data).getImgs() != null) {
            MatchsetListObject.DataBean.Content content = (MatchsetListObject.DataBean.Content) data;
            CircleNavigator navigator = navigators.get(content);
            ViewHolder holder = holders.get(content);
            // This guards an index carried over from a card with more photos: imageIndex 4 on a
            // card with 3 photos restarts at 0.
            if (imageIndex >= content.getImgs().size()) {
                imageIndex = 0;
            }
            // The index advances only while a later photo exists. With 3 photos, successive calls
            // move 0 to 1 to 2, and further calls stay at 2.
            if (imageIndex < (content.getImgs().size() - 1) && navigator != null && holder != null) {
                imageIndex = imageIndex + 1;
                loadImage(content.getImgs().get(imageIndex), holder); // 加载图片
                navigator.onPageSelected(imageIndex);
                navigator.notifyDataSetChanged();
            }
        }
    }

    public void previousImage(Object data) {
        if (data != null && ((MatchsetListObject.DataBean.Content) data).getImgs() != null) {
            MatchsetListObject.DataBean.Content content = (MatchsetListObject.DataBean.Content) data;
            CircleNavigator navigator = navigators.get(content);
            ViewHolder holder = holders.get(content);
            if (imageIndex >= content.getImgs().size()) {
                imageIndex = 0;
            }
            // The index stops at the first photo: from 0 the call changes nothing, and from 2 it
            // loads photo 1.
            if (imageIndex > 0 && navigator != null && holder != null) {
                imageIndex = imageIndex - 1;
                loadImage(content.getImgs().get(imageIndex), holder); // 加载图片
                navigator.onPageSelected(imageIndex);
                navigator.notifyDataSetChanged();
            }
        }
    }


    /**
     * Views of one inflated row, cached in the row's tag so that rebinding does not search the
     * view tree.
     */
    public class ViewHolder {
        public ImageView carImage;
        public ImageView vipIcon;
        public TextView nameView;
        public TextView signatureView;
        public TextView locationView;
        public TextView ageView;
        public LinearLayout superLikeLayout;
        public MagicIndicator indicator;
        public LinearLayout userLayout;
    }

    /**
     * With a null url, Glide has no model to fetch, so the zhanwei error drawable is shown. The
     * same drawable also covers the loading state and failed loads.
     */
    public final void loadImage(String imgUrl, ViewHolder holder) {
        Log.d("Halden", "===selectIndex===>>>>>>>>>>" + imageIndex + "=======" + imgUrl);
        RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
        request = request.load(imgUrl);
        request.placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(holder.carImage);
    }
}
