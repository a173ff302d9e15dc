/*
 * Reacts to a payment result by refreshing the signed-in user's profile. On return code 1000 with
 * a stored uid, it raises the fragment's emptyShown flag and asks the user view model for user
 * info. UserInfoObserver reads that flag to decide whether to store the new expiry times.
 */
package app.match.click;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.AndroidPayObject;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.tencent.mmkv.MMKV;

public class PaymentObserver implements Observer {
    public final HomePageFragment fragment;

    public PaymentObserver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        AndroidPayObject response = (AndroidPayObject) o;
        if (response != null) {
            if (response.getReturnCode().equals("1000")) {
                String uid = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
                boolean empty = TextUtils.isEmpty(uid);
                // Without a stored uid, no request is made and the flag stays as it was.
                if (!empty) {
                    fragment.setEmptyShown(true);
                    fragment.userManageViewModel.getUserInfo(uid);
                }
            }
        }
    }
}
