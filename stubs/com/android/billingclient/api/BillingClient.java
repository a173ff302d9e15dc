/* Stand-in for Google Play Billing Library 4 (needs the Play Store app and a Google account): answers unpaid.
   Setup succeeds, SKU details are the SKUs asked for, a purchase flow ends as USER_CANCELED unless a test
   called StandIn.approveNextPurchase(); an approved purchase gets a fresh token, registered with the
   backend stand-in (POST <ume.server>standin/billing/purchase) before the listener hears of it. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** What only a test may do: let the next purchase flow (of any client) end paid. */
    public static final class StandIn {
        private static final AtomicInteger approvals = new AtomicInteger();

        public static void approveNextPurchase() {
            approvals.incrementAndGet();
        }

        static boolean takeApproval() {
            return approvals.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0;
        }
    }

    /** Tokens of paid purchases not consumed yet. */
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here: in the library, a builder that skips this call fails in build(), but this
         * stub builds anyway.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public void startConnection(@NonNull BillingClientStateListener listener) {
        // Setup always answers OK here, without binding to the Play Store service that the library
        // connects to.
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Each id asked for gets a details record with only its id and type, unlike the
                // library, which answers with the store's listing and price.
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!StandIn.takeApproval()) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled (unpaid stand-in)"), null));
            return result(BillingResponseCode.OK, "");
        }
        new Thread(() -> {
            String token = UUID.randomUUID().toString();
            try {
                register(token, sku);
                // The purchase carries an empty signature, where the library gives Google Play's
                // signature of the JSON.
                Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.STANDIN-" + token.substring(0, 8))
                        .put("packageName", context.getPackageName()).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", token).put("quantity", 1).put("acknowledged", false).toString(), "");
                owned.add(token);
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
            } catch (Exception e) {
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.ERROR, String.valueOf(e)), null));
            }
        }, "standin-billing").start();
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        // Consuming only checks and removes the token from this process's set, where the library
        // asks Google Play.
        BillingResult r = owned.remove(token) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> listener.onConsumeResponse(r, token));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** Tells the backend stand-in that this token was paid for this product. */
    private static void register(String token, String sku) throws Exception {
        String server = System.getProperty("ume.server");
        if (server == null) throw new IllegalStateException("ume.server is not set");
        HttpURLConnection c = (HttpURLConnection) new URL(server + "standin/billing/purchase").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("purchaseToken", token).put("productId", sku).toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        c.disconnect();
        if (status != 200) throw new IllegalStateException("purchase registration answered " + status);
    }
}
