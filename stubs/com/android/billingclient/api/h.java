// Stand-in for Google Play Billing (no store here): consume params, built as h.b().b(token).a().
package com.android.billingclient.api;

public class h {
    final String token;

    private h(String token) {
        this.token = token;
    }

    public static a b() {
        return new a();
    }

    public static class a {
        private String token;

        public a b(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public h a() {
            return new h(token);
        }
    }
}
