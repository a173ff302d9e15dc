/*
 * Handles the billing library's sku details reply on the profile screen and starts the purchase
 * flow for the requested sku.
 */
package app.explore.listeners

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlin.jvm.internal.Ref

class SkuDetailsListener(
    private val activity: ExploreUserPrincipalActivity,
    private val skuRef: String,
    private val billingClient: BillingClient
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // 0 is the billing library's OK code; any other code does nothing.
        if (billingResult.responseCode == 0) {
            for (skuDetails in skuDetailsList!!) {
                val sku = skuDetails.sku
                // This runs for every sku in the list, so after the loop payUserId holds the last
                // sku, which need not be skuRef.
                activity.payUserId = skuDetails.sku
                // Launch the purchase flow only for the requested sku
                if (sku == skuRef) {
                    // The flow is launched with the activity as its host; the returned response
                    // code is read but not used.
                    val builder = BillingFlowParams.newBuilder()
                    builder.setSkuDetails(skuDetails)
                    val billingFlowParams = builder.build()
                    val responseCode =
                        billingClient.launchBillingFlow(activity, billingFlowParams)
                            .responseCode
                }
            }
        }
    }
}
