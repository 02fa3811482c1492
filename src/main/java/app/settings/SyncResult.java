/*
 * Immutable holder: both fields are final, set once by the constructor with no checks, and exposed
 * only through getters. Either value may be null, so callers must check before use.
 */
package app.settings;

/**
 * One purchase as the billing class reports it: the product id and the store's purchase token
 * (null when nothing was bought).
 */
public class SyncResult {

    private final String productId;
    private final String purchaseToken;

    public SyncResult(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
