/*
 * Receives the product-details reply from the Google Play Billing client and starts checkout for
 * one product. The fragment, the wanted product id and the BillingClient are captured at
 * construction. When the query answers, the listed SkuDetails are scanned, and the entry whose SKU
 * equals targetId is handed to launchBillingFlow with the fragment's activity as host. A non-OK
 * response or an empty list launches nothing.
 */
package app.match.click;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.hooks.AppUtilsKt;

import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;

import java.util.List;

public class ConversationLoadCallback implements SkuDetailsResponseListener {
    public final HomePageFragment fragment;
    public final String targetId;
    public final BillingClient sender;

    public ConversationLoadCallback(HomePageFragment fragment, String targetId, BillingClient sender) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.sender = sender;
    }

    @Override // SkuDetailsResponseListener
    public void onSkuDetailsResponse(@NonNull BillingResult dataResult, @Nullable List<SkuDetails> subscribers) {
        int result = dataResult.getResponseCode();
        // Response code 0 is the billing library's OK code; any error code ends the callback
        // without a purchase.
        if (result == 0) {
            if (!AppUtilsKt.isNullOrEmpty(subscribers)) {
                for (SkuDetails introductoryInfo : subscribers) {
                    String sku = introductoryInfo.getSku();
                    // This is written for every listed entry, before the match check. After the
                    // loop, payProductId therefore holds the SKU of the last item in the list,
                    // whether or not that item matched targetId.
                    fragment.payProductId = sku;
                    // start the purchase flow for the requested product
                    if (sku.equals(targetId)) {
                        BillingFlowParams.Builder diguraOne = BillingFlowParams.newBuilder();
                        diguraOne.setSkuDetails(introductoryInfo);
                        BillingFlowParams digura = diguraOne.build();
                        // getActivity() is passed as returned, so the fragment is expected to
                        // still be attached when the billing reply arrives.
                        sender.launchBillingFlow(fragment.getActivity(), digura);
                    }
                }
            }
        }
    }
}
