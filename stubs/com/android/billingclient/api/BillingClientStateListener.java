/* Stand-in for Google Play Billing Library 4 (needs the Play Store app): hears the end of setup. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
