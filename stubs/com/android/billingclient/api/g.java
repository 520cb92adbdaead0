// Stand-in for Google Play Billing (no store here): a billing result; b() is the response code
// (0 OK, 1 USER_CANCELED, 7 ITEM_ALREADY_OWNED, 8 ITEM_NOT_OWNED).
package com.android.billingclient.api;

public class g {
    private final int responseCode;

    g(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }
}
