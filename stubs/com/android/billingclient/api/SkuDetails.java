/* Stand-in for Google Play Billing Library 4 (needs the Play Store app): an SKU's details, read from its JSON. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(@NonNull String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    @NonNull
    public String getSku() {
        return json.optString("productId");
    }
}
