/*
 * Handles the reply to a SKU details query and starts a Google Play purchase for the SKU named in
 * skuRef. The reply is read only when the billing result is OK. Each returned entry is compared
 * with skuRef.element, and a match launches the billing flow on the activity.
 */
package app.me.observers

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity
import kotlin.jvm.internal.Ref

// Launches the purchase flow for the SKU held in skuRef once its details arrive.
class BillingSkuDetailsListener(val activity: LikeActivity, val skuRef: Ref.ObjectRef<String>, val billingClient: BillingClient) :
    SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // When the code is OK, the list must be non-null, or the !! throws.
            for (skuDetails in skuDetailsList!!) {
                val sku = skuDetails.sku
                val price = skuDetails.sku

                activity.userId = price
                // Only an entry whose sku equals skuRef.element starts a purchase, so a reply with
                // no match launches nothing.
                if (sku == skuRef.element) {
                    val purchaseParams = BillingFlowParams
                        .newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    billingClient.launchBillingFlow(activity, purchaseParams)
                        .responseCode
                }
            }
        }
    }

}
