/*
 * Connects the game script to Google Play Billing for three one-time products. init connects the
 * client and fetches product details into skuDetailsMap, then signals purchaseInit to script.
 * purchaseItem opens the purchase screen only after that, and the outcome arrives in
 * onPurchasesUpdated, which consumes each purchase and reports it. restoreLastPurchases consumes
 * owned purchases and reports each as restored, waiting for the details fetch when called too
 * early; every result returns to script through BridgeUtil.runJs.
 */
package org.cocos2dx.javascript;

import com.google.gson.Gson;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager implements PurchasesUpdatedListener {

    private static final String bridgeKey = "platform";
    private static final String logKey = "PurchaseManager";

    private BillingClient billingClient;

    private AppActivity appActivity;

    /**
     * Product IDs requested in init; the details reply must hold at least this many entries,
     * three, before any are stored.
     */
    private final List<String> skuList = Arrays.asList("com.wuteam.buydiamond1", "com.wuteam.buydiamond2", "com.wuteam.buydiamond3");

    /**
     * Filled only by the details callback in init; purchaseItem refuses IDs missing from it and
     * getDatas lists its contents.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>(); // 计费信息

    /**
     * Set by any details reply, even an empty or short one, so it marks that the fetch finished,
     * not that it succeeded.
     */
    private boolean billingClientIsGetBillingInfo = false; // 是否获取过计费信息
    /**
     * Set when restoreLastPurchases runs before the fetch finishes; the details callback then runs
     * the restore.
     */
    private boolean isRestoreAfterGetBillingInfo = false; // 是否需要在获取计费信息后进行商品恢复

    public PurchaseManager(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    /**
     * Consumes the purchase token so the product can be bought again, then reports success as
     * restoreSuccess or purchaseItemResult(true), and failure as purchaseItemResult(false) only
     * for fresh purchases. The reported ID is the purchase's first product; the sku argument only
     * decides whether a new purchase flow starts afterwards.
     */
    private void consume(final Purchase purchase, final String sku, final boolean isRestore) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                Utility.logD(logKey, "onConsumeResponse:" + result.getResponseCode());
                String purchasedSku = purchase.getSkus().get(0);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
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

                // Runs whatever the consume result. Example: purchaseItem("A") gets
                // ITEM_ALREADY_OWNED, queryPurchases("A") consumes the owned purchase of A with
                // sku "A", restoreSuccess is sent, then purchaseItem("A") opens the screen again;
                // an empty sku never matches, so no flow starts.
                if (skuDetailsMap.containsKey(sku)) {
                    purchaseItem(sku);
                }
            }
        });
    }

    private void purchaseResult(final boolean result, final String sku) {
        BridgeUtil.runJs(bridgeKey, "purchaseItemResult", result, sku);
    }

    /**
     * Lists owned in-app purchases and consumes each as a restore; only a purchase containing
     * repSku passes it on, so only that one leads to a new flow in consume.
     */
    private void queryPurchases(final String repSku) {
        // 直接查询当前商品信息 queryPurchases
        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                for (final Purchase purchase : list) {
                    if (purchase.getSkus().contains(repSku)) {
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

    /**
     * Returns a JSON array such as [{"sku":"x","price":"y"}], built by Gson from SkuItem fields,
     * in HashMap order rather than skuList order; before details arrive it returns [].
     */
    public String getDatas() {
        List<SkuItem> skuItems = new ArrayList<>();
        for (SkuDetails skuDetails : skuDetailsMap.values()) {
            skuItems.add(new SkuItem(skuDetails.getSku(), skuDetails.getPrice()));
        }
        Gson gson = new Gson();
        String result = gson.toJson(skuItems);
        Utility.logD(logKey, "getDatas:" + result);
        return result;
    }

    public void init() {
        // Registering this object as listener routes launchBillingFlow results to
        // onPurchasesUpdated; this must run before any other method that uses billingClient.
        billingClient = BillingClient.newBuilder(appActivity).enablePendingPurchases().setListener(this).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Utility.logD(logKey, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // Details are fetched only after a successful setup; on failure or disconnect the
                // fetch flag stays false, so purchases are refused and restores stay deferred.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType("inapp");
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            billingClientIsGetBillingInfo = true;

                            // A short reply, say 2 of 3 products, stores nothing and skips
                            // purchaseInit, so every later purchaseItem call is rejected.
                            if (skuDetailsList != null && skuDetailsList.size() >= skuList.size()) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    Utility.logD(logKey, "onSkuDetailsResponse sku:" + sku + " price:" + skuDetails.getPrice());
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
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Utility.logD(logKey, "onPurchasesUpdated result:" + result.getResponseCode());
        // Each successful purchase is consumed with an empty sku, so consume reports the result
        // but starts no new flow; other codes, such as a user cancel, are only logged and send
        // nothing to script.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Utility.logD(logKey, "onPurchasesUpdated ok sku:" + purchase.getSkus());
                consume(purchase, "", false);
            }
        } else {
            // Handle any other error codes.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    Utility.logD(logKey, "onPurchasesUpdated error sku:" + purchase.getSkus() + ",code:" + result.getResponseCode());
                }
            }
        }
    }

    public void purchaseItem(final String sku) {
        // Both checks are needed because the fetch flag is set even when the map stayed empty.
        if (!billingClientIsGetBillingInfo || !skuDetailsMap.containsKey(sku)) {
            Utility.logD(logKey, "purchaseItem error sku:" + sku);
            return;
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsMap.get(sku))
                .build();

        BillingResult result = billingClient.launchBillingFlow(appActivity, flowParams);
        Utility.logD(logKey, "purchaseItem:" + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases(sku);
        }
    }

    public void restoreLastPurchases() {
        // Defer the restore until the billing info has been fetched.
        if (!billingClientIsGetBillingInfo) {
            isRestoreAfterGetBillingInfo = true;
            return;
        }
        // Clearing the pending flag keeps the deferred restore to a single run.
        isRestoreAfterGetBillingInfo = false;

        queryPurchases("");
    }

    /**
     * Field names become the JSON keys in getDatas.
     */
    private class SkuItem {
        public String sku;
        public String price;

        public SkuItem(String sku, String price) {
            this.sku = sku;
            this.price = price;
        }
    }
}
