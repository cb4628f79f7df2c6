// Stand-in for Google Play billing (a billing service, not served here): a store inside this process.
// It answers unpaid (USER_CANCELED) unless a test's own call sets nextFlowPaid; only tests fill offered.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /** Products the store offers, product id to price. Set by tests only. */
    public static final Map<String, String> offered = new HashMap<>();
    /** Set by a test only: the next billing flow is paid. The flow clears it. */
    public static boolean nextFlowPaid = false;
    /** Purchases bought and not consumed yet. */
    public static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** The purchase, or the reason there is none, goes to the listener given to the builder. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = null;
        int code = BillingResponseCode.OK;
        if (params.skuDetails == null) {
            code = BillingResponseCode.ITEM_UNAVAILABLE;
        } else if (isOwned(params.skuDetails.getSku())) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (!nextFlowPaid) {
            code = BillingResponseCode.USER_CANCELED;
        } else {
            nextFlowPaid = false;
            Purchase purchase = new Purchase(params.skuDetails.getSku());
            owned.add(purchase);
            bought = Collections.singletonList(purchase);
        }
        final BillingResult result = new BillingResult(code);
        final List<Purchase> purchases = bought;
        // As from the store's purchase screen, the answer comes later, on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return result;
    }

    private static boolean isOwned(String sku) {
        for (Purchase purchase : new ArrayList<>(owned)) {
            if (purchase.sku.equals(sku)) {
                return true;
            }
        }
        return false;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    /** Answers the asked-for products that the store offers, with their prices. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (offered.containsKey(sku)) {
                details.add(new SkuDetails(sku, offered.get(sku)));
            }
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public void consumeAsync(final ConsumeParams params, ConsumeResponseListener consumeListener) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }
}
