// Stand-in for Google Play Billing (no store here): product-details params, built as n.c().b(ids).c(type).a().
package com.android.billingclient.api;

import java.util.List;

public class n {
    final List<String> skus;

    private n(List<String> skus) {
        this.skus = skus;
    }

    public static a c() {
        return new a();
    }

    public static class a {
        private List<String> skus;

        public a b(List<String> skuList) {
            skus = skuList;
            return this;
        }

        public a c(String skuType) {
            return this;
        }

        public n a() {
            return new n(skus);
        }
    }
}
