// Stand-in for Google Play Billing (no store here): the connection-state listener.
package com.android.billingclient.api;

public interface e_2 {
    void a(g billingResult);

    void onBillingServiceDisconnected();
}
