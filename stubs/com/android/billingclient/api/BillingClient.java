// Stand-in for Google Play Billing (no store here): the billing client and its builder, over one
// store state: the products on sale with their prices (set by the caller), the purchases the user
// owns, and a paid switch that starts off, unpaid, and that only a test's own call turns on.
// Every answer comes on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /** The response codes that this stand-in gives. */
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, String> onSale = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;
    private static int tokens;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Puts a product on sale at a price. */
    public static void sell(String sku, String price) {
        onSale.put(sku, price);
    }

    /** Gives the user a purchase of the product, not yet consumed. */
    public static void own(String sku) {
        owned.add(new Purchase(sku, "token-" + ++tokens));
    }

    /** Turns the paid switch: only a test's own call may turn it on. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Back to an empty store, unpaid. */
    public static void reset() {
        onSale.clear();
        owned.clear();
        paid = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Purchase ownedPurchase(String sku, String token) {
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(sku) || purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (onSale.containsKey(sku)) {
                details.add(new SkuDetails(sku, onSale.get(sku)));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        if (ownedPurchase(sku, null) != null) {
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                own(sku);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(owned.get(owned.size() - 1));
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>(owned);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final Purchase purchase = ownedPurchase(null, params.token);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(owned.remove(purchase)
                        ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.token);
            }
        });
    }
}
