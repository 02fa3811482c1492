// Stand-in for the Google Play Billing Library (not served by the registry); the store sells nothing: every purchase answers "not bought".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** No product is for sale here: the flow ends at once with ITEM_UNAVAILABLE and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike the library, which opens the Play purchase screen and reports to the listener
        // afterwards, this calls the listener synchronously before returning.
        BillingResult result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.ITEM_UNAVAILABLE).build();
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    /** Nothing was bought from this store, so no token is owned. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ITEM_NOT_OWNED).build(),
                params.getPurchaseToken());
    }
}
