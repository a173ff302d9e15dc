/*
 * Receives SKU details from the Billing client and, when the response code is 0, launches the
 * purchase flow for each entry whose sku equals skuRef.element.
 */
package app.observers.profile

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanrebex.umeapp.ui.activity.me.VipOrderActivity
import kotlin.jvm.internal.Ref

class SkuDetailsListener(val activity: VipOrderActivity, val skuRef: Ref.ObjectRef<String>, val billingClient: BillingClient) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {

        // Response code 0 is BillingResponseCode.OK in the Billing library.
        if (billingResult.responseCode == 0 ) {

            // The list is force-unwrapped, so an OK response with a null list throws.
            for (skuDetails in skuDetailsList!!) {

                val sku = skuDetails.sku
                val price = skuDetails.sku
                activity.userId=price

                // skuRef is a shared Ref, so its element is read when the response arrives, not
                // when the listener was built.
                if (sku == skuRef.element) {
                    val billingFlowParams = BillingFlowParams.newBuilder()

                        .setSkuDetails(skuDetails)

                        .build()
                    billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
                }
            }

        }
    }
}
