// Stand-in for the Google Play Billing Library (not served by the registry); the store sells nothing: every purchase answers "not bought".
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
