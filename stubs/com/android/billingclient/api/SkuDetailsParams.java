/* Stand-in for Google Play Billing Library 4 (needs the Play Store app): which SKUs of which type to look up. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    @NonNull
    public String getSkuType() {
        return skuType;
    }

    @NonNull
    public List<String> getSkusList() {
        return skusList;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skusList;

        private Builder() {
        }

        @NonNull
        public Builder setSkusList(@NonNull List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        @NonNull
        public Builder setType(@NonNull String type) {
            this.skuType = type;
            return this;
        }

        @NonNull
        public SkuDetailsParams build() {
            if (skuType == null) throw new IllegalArgumentException("SKU type must be set");
            if (skusList == null) throw new IllegalArgumentException("SKU list must be set");
            SkuDetailsParams p = new SkuDetailsParams();
            p.skuType = skuType;
            p.skusList = skusList;
            return p;
        }
    }
}
