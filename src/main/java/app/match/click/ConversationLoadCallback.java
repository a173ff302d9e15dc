package app.match.click;

import a.d.a.a.k_2;
import a.d.a.a.m_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;

import java.util.List;

/**
 * Callback for a product list query. It starts the purchase through the given sender for the item
 * whose id equals targetId.
 */
public class ConversationLoadCallback implements m_2 {
    public final HomePageFragment fragment;
    public final String targetId;
    public final a.d.a.a.b sender;

    public ConversationLoadCallback(HomePageFragment fragment, String targetId, a.d.a.a.b sender) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.sender = sender;
    }

    @Override // a.d.a.a.m_2
    public void a(@NonNull a.d.a.a.f_2 dataResult, @Nullable List<k_2> subscribers) {
        int result = dataResult.a;
        // Only result 0 goes on; any other result, or an empty list, does nothing.
        if (result == 0) {
            if (!AppUtilsKt.isNullOrEmpty(subscribers)) {
                for (k_2 introductoryInfo : subscribers) {
                    String sku = introductoryInfo.a();
                    // This is set for every item, so after the loop it holds the last item's id.
                    fragment.payProductId = sku;
                    // start the purchase flow for the requested product
                    if (sku.equals(targetId)) {
                        a.d.a.a.e_2.a_2 diguraOne = new a.d.a.a.e_2.a_2();
                        diguraOne.a(introductoryInfo);
                        a.d.a.a.e_2 digura = diguraOne.a();
                        sender.a(fragment.getActivity(), digura);
                    }
                }
            }
        }
    }
}
