/*
 * Wraps one BillingClient that reports back to this object, so every purchase result lands in
 * onPurchasesUpdated. requestSync records the product id and opens the store flow.
 * onPurchasesUpdated turns the outcome into SyncResult objects for the PreferenceListener given
 * through setPreferenceListener. consume hands a purchase token back to the store and only logs
 * the reply.
 */
package app.core.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.settings.PreferenceListener;
import app.settings.SyncResult;

/**
 * The app's billing class: starts a store purchase for a product id, reports each purchase (or
 * its failure) to the PreferenceListener as a SyncResult, and consumes a purchase when asked.
 * base64Key is the store's signature key; the callers pass placeholders, so no signature is checked.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Built with this object as its listener; requestSync and consume both go through it.
     */
    private final BillingClient billingClient;
    /**
     * Product ids launched as subscriptions; any id not in this list is launched as a one-time
     * in-app product.
     */
    private final List<String> subscriptionSkus;
    private final boolean enableLogging;
    /**
     * Null until setPreferenceListener runs; while null, purchase results are logged and dropped.
     */
    private PreferenceListener preferenceListener;
    /**
     * The last id passed to requestSync, used to label logs and the failure result, since a failed
     * flow brings no purchase with it.
     */
    private String pendingSku;

    public BillingHelper(Activity activity, List<String> inAppSkus, List<String> consumableSkus,
                         List<String> subscriptionSkus, String base64Key, boolean enableLogging) {
        this.subscriptionSkus = subscriptionSkus;
        this.enableLogging = enableLogging;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    public void setPreferenceListener(PreferenceListener preferenceListener) {
        this.preferenceListener = preferenceListener;
    }

    /** Opens the store's purchase flow for one product id. */
    public void requestSync(Activity activity, String sku) {
        pendingSku = sku;
        // Example: if subscriptionSkus holds only "x", requestSync(activity, "x") launches a SUBS
        // flow and any other id an INAPP one.
        String type = subscriptionSkus.contains(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(type).build());
    }

    /** Callers reach consume through this; the class manages its purchases itself. */
    public BillingHelper getBillingManager() {
        return this;
    }

    /** Uses up a granted purchase at the store, so the same product can be bought again. */
    public void consume(SyncResult syncResult) {
        // The token comes from the SyncResult, so only a result delivered through onSyncSuccess
        // carries one.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(syncResult.getPurchaseToken()).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // The listener is not told the consume outcome; it reaches only the log,
                        // and only when enableLogging is set.
                        if (enableLogging)
                            Log.d("BillingHelper", "consume " + purchaseToken + ": " + billingResult.getResponseCode());
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (enableLogging)
            Log.d("BillingHelper", "purchase " + pendingSku + ": " + billingResult.getResponseCode());
        if (preferenceListener == null)
            return;
        // Each purchase in an OK reply becomes its own onSyncSuccess; any other code, such as a
        // user cancel, or a null list gives a single onSyncFailure for pendingSku with no token.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases)
                preferenceListener.onSyncSuccess(new SyncResult(purchase.getSku(), purchase.getPurchaseToken()));
        } else {
            preferenceListener.onSyncFailure(new SyncResult(pendingSku, null));
        }
    }
}
