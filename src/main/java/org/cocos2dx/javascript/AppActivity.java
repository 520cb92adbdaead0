/*
 * Android activity whose static methods are the only Java entry points the game's scripts use;
 * each forwards to one of four managers that onCreate builds over this activity and keeps in
 * static fields. onCreate starts only purchases and Unity Ads, so they begin working as soon as
 * the activity exists. The tests show what that start leads to: a purchaseInit script once the
 * product listing is in, and a Unity Ads load asked for before its init ends being replayed. The
 * fields are shared by all callers and stay null until onCreate has run.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Scripts reach Java only through the public static methods below, each a
 * hand-on to the manager made in onCreate.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Static because the script-facing methods are static; a bridge call that arrives before
     * onCreate dereferences null and throws NullPointerException.
     */
    private static PurchaseManager purchaseManager;
    private static UnityAdsManager unityAdsManager;
    private static VungleManager vungleManager;
    private static ImageManager imageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's own setup runs first, so the managers are built over a fully created
        // activity.
        super.onCreate(savedInstanceState);
        purchaseManager = new PurchaseManager(this);
        unityAdsManager = new UnityAdsManager(this);
        vungleManager = new VungleManager(this);
        imageManager = new ImageManager(this);
        // Purchases and Unity Ads are started here, after all four managers exist; the Vungle and
        // image managers get no init call at this point.
        purchaseManager.init();
        unityAdsManager.init();
    }

    /**
     * Per the tests, a JSON array of objects with sku and price fields, for example three packs at
     * $0.99, $4.99 and $9.99; it is "[]" when the listing was not accepted.
     */
    public static String getDatas() {
        return purchaseManager.getDatas();
    }

    /**
     * Per the tests, an unlisted sku, a call before the listing is in, or an unpaid flow sends no
     * script; a paid one sends purchaseItemResult(true,'sku').
     */
    public static void purchaseItem(String sku) {
        purchaseManager.purchaseItem(sku);
    }

    public static void restoreLastPurchases() {
        purchaseManager.restoreLastPurchases();
    }

    /**
     * Per the tests, a URL already loading or loaded starts nothing, while a failed one may be
     * asked for again.
     */
    public static void downLoadImage(String url, String path, String format) {
        imageManager.downLoadImage(url, path, format);
    }

    public static void unityAdsLoadVideoAd() {
        unityAdsManager.loadVideoAd();
    }

    /**
     * Per the tests, this returns false and sends nothing when no video has been loaded yet.
     */
    public static boolean unityAdsShowVideoAd() {
        return unityAdsManager.showVideoAd();
    }

    public static boolean unityAdsGetVideoAdEnable() {
        return unityAdsManager.getVideoAdEnable();
    }

    public static void unityAdsLoadInterstitialAd() {
        unityAdsManager.loadInterstitialAd();
    }

    public static boolean unityAdsShowInterstitialAd() {
        return unityAdsManager.showInterstitialAd();
    }

    public static boolean unityAdsGetInterstitialAdEnable() {
        return unityAdsManager.getInterstitialAdEnable();
    }

    public static void unityAdsLoadBannerAd() {
        unityAdsManager.loadBannerAd();
    }

    public static boolean unityAdsShowBannerAd() {
        return unityAdsManager.showBannerAd();
    }

    public static void unityAdsHideBannerAd() {
        unityAdsManager.hideBannerAd();
    }

    public static boolean unityAdsGetBannerAdEnable() {
        return unityAdsManager.getBannerAdEnable();
    }

    public static void vungleLoadVideoAd() {
        vungleManager.loadVideoAd();
    }

    public static boolean vungleShowVideoAd() {
        return vungleManager.showVideoAd();
    }

    public static boolean vungleGetVideoAdEnable() {
        return vungleManager.getVideoAdEnable();
    }

    public static void vungleLoadInterstitialAd() {
        vungleManager.loadInterstitialAd();
    }

    public static boolean vungleShowInterstitialAd() {
        return vungleManager.showInterstitialAd();
    }

    public static boolean vungleGetInterstitialAdEnable() {
        return vungleManager.getInterstitialAdEnable();
    }

    public static void vungleLoadBannerAd() {
        vungleManager.loadBannerAd();
    }

    public static boolean vungleShowBannerAd() {
        return vungleManager.showBannerAd();
    }

    public static void vungleHideBannerAd() {
        vungleManager.hideBannerAd();
    }

    public static boolean vungleGetBannerAdEnable() {
        return vungleManager.getBannerAdEnable();
    }
}
