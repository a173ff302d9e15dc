/*
 * Shows a user's avatar, nickname and id, stacked in a centred column. loadUserProfile starts an
 * IM lookup for one id. It hands the layout, and a bean holding only that id, to
 * FriendProfileLoader as the lookup's callback. showProfile is a static step that writes a bean's
 * nickname, id and avatar into a given layout's views.
 */
package com.lanrebex.umeapp.moudule.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrebex.umeapp.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import app.chat.ui.FriendProfileLoader;

import java.util.Collections;

/**
 * A friend's profile: avatar, nickname and user id, loaded from IM by the user id.
 */
public class FriendProfileLayout extends LinearLayout {
    public static final String TAG = FriendProfileLayout.class.getSimpleName();

    private final ImageView avatar;
    private final TextView nickname;
    private final TextView userId;

    public FriendProfileLayout(Context context) {
        this(context, null);
    }

    public FriendProfileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 72 dp in pixels for the square avatar; at density 3.0 this is 216 px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(size, size));
        nickname = new TextView(context);
        addView(nickname);
        userId = new TextView(context);
        addView(userId);
    }

    /** Loads the profile of the user with this id and shows it. */
    public void loadUserProfile(String id) {
        // The bean starts with only the id; the lookup supplies everything else.
        ContactItemBean bean = new ContactItemBean();
        bean.setId(id);
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(id), new FriendProfileLoader(this, bean));
    }

    public static void showProfile(FriendProfileLayout layout, ContactItemBean bean) {
        layout.nickname.setText(bean.getNickname());
        layout.userId.setText(bean.getId());
        // Glide is tied to the layout. A missing or failed avatar shows the default head, and
        // every avatar is cut to a circle.
        Glide.with(layout).load(bean.getAvatarurl()).placeholder(R.drawable.default_head).error(R.drawable.default_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(layout.avatar);
    }
}
