package app.explore.listeners

import a.d.a.a.b
import a.d.a.a.e_2
import a.d.a.a.f_2
import a.d.a.a.k_2
import a.d.a.a.m_2
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity
import kotlin.jvm.internal.Ref

class SkuDetailsListener(
    private val activity: ExploreUserPrincipalActivity,
    private val skuRef: Ref.ObjectRef<String>,
    private val billingClient: b
) : m_2 {
    override fun a(billingResult: f_2, skuDetailsList: List<k_2>?) {
        if (billingResult.a == 0) {
            // The !! throws if the list is null, even when the code is 0.
            for (skuDetails in skuDetailsList!!) {
                val sku = skuDetails.a()
                // This is overwritten for every entry, so skuId ends as the last listed sku, not
                // the requested one.
                activity.skuId = skuDetails.a()
                // Launch the purchase flow only for the requested sku
                if (sku == skuRef.element) {
                    val builder = e_2.a_2()
                    builder.a(skuDetails)
                    val billingFlowParams = builder.a()
                    val responseCode =
                        billingClient.a(activity, billingFlowParams)
                            .a
                }
            }
        }
    }
}
