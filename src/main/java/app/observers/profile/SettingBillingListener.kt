/*
 * Handles the Play Billing answer to a SKU details query. On a success result it walks the
 * returned SKUs and starts the purchase flow for the one whose id equals targetSkuRef.element.
 * Because the Ref is read at callback time, the caller's latest assignment to it is the one
 * matched.
 */
package app.observers.profile

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity
import kotlin.jvm.internal.Ref

class SettingBillingListener(
    private val settingActivity: SettingDiscoveryActivity,
    private val targetSkuRef: Ref.ObjectRef<String>,
    private val billingClient: BillingClient
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        // responseCode 0 is BillingResponseCode.OK, and any other code leaves the activity
        // untouched and starts no flow.
        if (billingResult.responseCode == 0) {
            for (skuDetails in skuDetailsList!!) {
                val skuId = skuDetails.sku
                // Assigned on every pass, so after the loop productId holds the last SKU in the
                // list, not necessarily the target.
                settingActivity.productId = skuDetails.sku
                if (skuId == targetSkuRef.element) { // 我们选择的订阅类型支付
                    // launchBillingFlow opens the Play purchase screen on top of settingActivity,
                    // which is passed as the host Activity.
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    val responseCode =
                        billingClient.launchBillingFlow(settingActivity, billingFlowParams)
                            .responseCode
                }
            }
        }
    }
}
