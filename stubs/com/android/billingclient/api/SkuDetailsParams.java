// Stand-in for Google Play Billing (no store here): product-details params, built as
// SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build().
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps the ids only; setType drops the type, which the real library keeps.
 */
public class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus;

        public Builder setSkusList(List<String> skuList) {
            skus = skuList;
            return this;
        }

        public Builder setType(String skuType) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
