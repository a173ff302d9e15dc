/*
 * Consumes user-info responses for the home fragment. If a payment has set emptyShown, the first
 * successful reply carrying user info copies vipExpire and whoLikesMeExpire into the default MMKV
 * store and clears the flag. Later replies then skip that write until the next payment sets the
 * flag again. Separately, a successful reply with a non-empty photo list refreshes morePhotos.
 */
package app.match.click;

import androidx.lifecycle.Observer;

import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.UserInfoObject;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.tencent.mmkv.MMKV;

public class UserInfoObserver implements Observer {
    public final HomePageFragment fragment;

    public UserInfoObserver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        UserInfoObject response = (UserInfoObject) o;
        if (response != null) {
            if (response.getReturnCode().equals("1000")) {
                if (fragment.emptyShown && response.getResult().getUserInfo() != null) {
                    fragment.setEmptyShown(false);
                    MMKVHelper.Companion.put("vipExpire", response.getResult().getUserInfo().vipExpire, MMKV.defaultMMKV());
                    MMKVHelper.Companion.put("whoLikesMeExpire", response.getResult().getUserInfo().whoLikesMeExpire, MMKV.defaultMMKV());
                }
                // An empty or null imgList keeps the previous morePhotos instead of clearing it.
                if (response.getResult().getUserInfo() != null && !AppUtilsKt.isNullOrEmpty(response.getResult().getUserInfo().imgList)) {
                    fragment.morePhotos = response.getResult().getUserInfo().imgList;
                }
            }
        }
    }
}
