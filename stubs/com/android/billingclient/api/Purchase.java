// Stand-in for Google Play billing (a billing service, not served here): see BillingClient.
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String sku;
    private final String token = UUID.randomUUID().toString();

    Purchase(String sku) {
        this.sku = sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    /** Stands in for the store's signature of the JSON. */
    public String getSignature() {
        return Integer.toHexString(getOriginalJson().hashCode());
    }
}
