// Stand-in for Google Play Billing (no store here): a billing result, its response code one of
// BillingClient.BillingResponseCode.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
