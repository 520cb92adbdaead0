// Stand-in for Google Play Billing (no store here): a purchase the user owns; its token and its products.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;

public class Purchase {
    private final String token;
    private final ArrayList<String> products;

    Purchase(String product, String token) {
        this.products = new ArrayList<>(Arrays.asList(product));
        this.token = token;
    }

    public String getPurchaseToken() {
        return token;
    }

    public ArrayList<String> getSkus() {
        return products;
    }
}
