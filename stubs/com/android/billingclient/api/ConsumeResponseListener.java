/* Stand-in for Google Play Billing Library 4 (needs the Play Store app): hears whether a purchase was consumed. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
