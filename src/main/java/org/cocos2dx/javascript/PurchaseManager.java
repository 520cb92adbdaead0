package org.cocos2dx.javascript;

import com.google.gson.Gson;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager implements m {

    private static final String bridgeKey = "platform";
    private static final String logKey = "PurchaseManager";

    private c_2 billingClient;

    private AppActivity appActivity;

    private final List<String> skuList = Arrays.asList("com.wuteam.buydiamond1", "com.wuteam.buydiamond2", "com.wuteam.buydiamond3");

    private Map<String, SkuDetails> skuDetailsMap = new HashMap(); // 计费信息

    private boolean billingClientIsGetBillingInfo = false; // 是否获取过计费信息
    private boolean isRestoreAfterGetBillingInfo = false; // 是否需要在获取计费信息后进行商品恢复

    public PurchaseManager(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    private void consume(final Purchase purchase, final String sku, final boolean isRestore) {
        h consumeParams =
                h.b()
                        .b(purchase.b())
                        .a();

        billingClient.a(consumeParams, new i() {
            @Override
            public void a(g result, String purchaseToken) {
                Utility.logD(logKey, "onConsumeResponse:" + result.b());
                Object proName = purchase.d().get(0);
                String purchasedSku = (String) proName;
                if (result.b() == 0) { // OK
                    if (isRestore) {
                        restorePurchaseSuccess(purchasedSku);
                    } else {
                        purchaseResult(true, purchasedSku);
                    }
                } else {
                    if (!isRestore) {
                        purchaseResult(false, purchasedSku);
                    }
                }

                if (skuDetailsMap.containsKey(sku)) {
                    purchaseItem(sku);
                }
            }
        });
    }

    private void purchaseResult(final boolean result, final String sku) {
        BridgeUtil.runJs(bridgeKey, "purchaseItemResult", result, sku);
    }

    private void queryPurchases(final String repSku) {
        // 直接查询当前商品信息 queryPurchases
        billingClient.d("inapp", new l() {
            @Override
            public void a(g result, List<Purchase> list) {
                for (final Purchase purchase : list) {
                    if (purchase.d().contains(repSku)) {
                        consume(purchase, repSku, true);
                    } else {
                        consume(purchase, "", true);
                    }
                }
            }
        });
    }

    private void restorePurchaseSuccess(final String sku) {
        BridgeUtil.runJs(bridgeKey, "restoreSuccess", sku);
    }

    public String getDatas() {
        List<SkuItem> skuItems = new ArrayList();
        for (SkuDetails skuDetails : skuDetailsMap.values()) {
            skuItems.add(new SkuItem(skuDetails.b(), skuDetails.a()));
        }
        Gson gson = new Gson();
        String result = gson.toJson(skuItems);
        Utility.logD(logKey, "getDatas:" + result);
        return result;
    }

    public void init() {
        billingClient = c_2.c(appActivity).b().c(this).a();

        billingClient.f(new com.android.billingclient.api.e_2() {
            @Override
            public void a(com.android.billingclient.api.g billingResult) {
                Utility.logD(logKey, "onBillingSetupFinished: " + billingResult.b());
                if (billingResult.b() == 0) { // OK
                    n.a params = n.c();
                    params.b(skuList).c("inapp");
                    billingClient.e(params.a(), new o() {
                        @Override
                        public void a(com.android.billingclient.api.g billingResult, List<SkuDetails> skuDetailsList) {
                            billingClientIsGetBillingInfo = true;

                            if (skuDetailsList != null && skuDetailsList.size() >= skuList.size()) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.b();
                                    Utility.logD(logKey, "onSkuDetailsResponse sku:" + sku + " price:" + skuDetails.a());
                                    skuDetailsMap.put(sku, skuDetails);
                                }
                                BridgeUtil.runJs("platform", "purchaseInit");
                            }

                            if (isRestoreAfterGetBillingInfo) {
                                restoreLastPurchases();
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Utility.logD(logKey, "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.g result, List<Purchase> purchases) {
        Utility.logD(logKey, "onPurchasesUpdated result:" + result.b());
        if (result.b() == 0 && purchases != null) { // OK
            for (Purchase purchase : purchases) {
                Utility.logD(logKey, "onPurchasesUpdated ok sku:" + purchase.d());
                consume(purchase, "", false);
            }
        } else {
            // Handle any other error codes.
            result.b();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    Utility.logD(logKey, "onPurchasesUpdated error sku:" + purchase.d() + ",code:" + result.b());
                }
            }
        }
    }

    public void purchaseItem(final String sku) {
        if (!billingClientIsGetBillingInfo || !skuDetailsMap.containsKey(sku)) {
            Utility.logD(logKey, "purchaseItem error sku:" + sku);
            return;
        }

        f_2 flowParams = f_2.a()
                .b(skuDetailsMap.get(sku))
                .a();

        com.android.billingclient.api.g responseCode = billingClient.b(appActivity, flowParams);
        Utility.logD(logKey, "purchaseItem:" + responseCode.b());
        if (responseCode.b() == 7) { // ITEM_ALREADY_OWNED
            queryPurchases(sku);
        }
    }

    public void restoreLastPurchases() {
        // Defer the restore until the billing info has been fetched.
        if (!billingClientIsGetBillingInfo) {
            isRestoreAfterGetBillingInfo = true;
            return;
        }
        isRestoreAfterGetBillingInfo = false;

        queryPurchases("");
    }

    private class SkuItem {
        public String sku;
        public String price;

        public SkuItem(String sku, String price) {
            this.sku = sku;
            this.price = price;
        }
    }
}
