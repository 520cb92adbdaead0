// Stand-in for Google Play Billing (no store here): purchase-flow params, built as f_2.a().b(details).a().
package com.android.billingclient.api;

public class f_2 {
    final SkuDetails skuDetails;

    private f_2(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a a() {
        return new a();
    }

    public static class a {
        private SkuDetails skuDetails;

        public a b(SkuDetails details) {
            skuDetails = details;
            return this;
        }

        public f_2 a() {
            return new f_2(skuDetails);
        }
    }
}
