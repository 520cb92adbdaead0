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

public class c_2 {

    private static final Map<String, String> onSale = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;
    private static int tokens;

    private final m purchasesUpdatedListener;

    private c_2(m purchasesUpdatedListener) {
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
            if (purchase.d().contains(sku) || purchase.b().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static a c(Context context) {
        return new a();
    }

    public static class a {
        private m listener;

        public a b() {
            return this;
        }

        public a c(m purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }

    public void f(final e_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0));
            }
        });
    }

    public void e(final n params, final o listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (onSale.containsKey(sku)) {
                details.add(new SkuDetails(sku, onSale.get(sku)));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0), details);
            }
        });
    }

    public g b(Activity activity, f_2 params) {
        final String sku = params.skuDetails.b();
        if (ownedPurchase(sku, null) != null) {
            return new g(7);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    purchasesUpdatedListener.onPurchasesUpdated(new g(1), null);
                    return;
                }
                own(sku);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(owned.get(owned.size() - 1));
                purchasesUpdatedListener.onPurchasesUpdated(new g(0), purchases);
            }
        });
        return new g(0);
    }

    public void d(String skuType, final l listener) {
        final List<Purchase> purchases = new ArrayList<>(owned);
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0), purchases);
            }
        });
    }

    public void a(final h params, final i listener) {
        final Purchase purchase = ownedPurchase(null, params.token);
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(owned.remove(purchase) ? 0 : 8), params.token);
            }
        });
    }
}
