/*
 * Connects the game script to Unity Ads for a rewarded video, an interstitial and a banner. Each
 * load method loads at once when the SDK is initialized; otherwise it sets a need flag and calls
 * init unless one is already running, and init's completion handler replays the pending loads.
 * Load and show outcomes go to script through BridgeUtil.runJs and are mirrored in the isLoaded
 * flags that the getters return and the show methods check. After a full-screen ad finishes or
 * fails, its flag is cleared and a new load starts, while the banner view is built once and its
 * visibility follows isShowBannerAd.
 */
package org.cocos2dx.javascript;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import org.cocos2dx.lib.Cocos2dxActivity;

public class  UnityAdsManager{
    private static final String bridgeKey = "unityAds";
    private static final String logKey = "UnityAdsManager";

    /**
     * Passed to UnityAds.initialize together with testMode.
     */
    private final String gameId = "YOUR_UNITY_GAME_ID";
    /**
     * Placement IDs: the two full-screen ones go to UnityAds.load and UnityAds.show, the banner
     * one to BannerView.
     */
    private final String videoAdId = "rewardedVideo";
    private final String interstitialAdId = "video";
    private final String bannerAdId = "banner";

    private boolean testMode = false;

    /**
     * Used for runOnUiThread, addContentView, the banner context and UnityAds.show.
     */
    private Cocos2dxActivity appActivity; //其实是AppActivity

    /**
     * Need flags record loads asked for before the SDK was ready; the init completion handler
     * clears each one and reruns its load, while a failed init leaves them set for the next
     * attempt.
     */
    private boolean needLoadVideoAd = false;
    private boolean needLoadInterstitialAd = false;
    private boolean needLoadBannerAd = false;
    /**
     * Requested banner visibility, kept even while no banner view exists and applied once the view
     * is attached and again when it loads.
     */
    private boolean isShowBannerAd = false;

    /**
     * The video and interstitial flags change through their load-result helpers and show
     * callbacks; the banner flag changes only in the banner listener.
     */
    private boolean isLoadedBannerAd = false;
    private boolean isLoadedVideoAd = false;
    private boolean isLoadedInterstitialAd = false;
    /**
     * True while UnityAds.initialize is in flight, so repeated load calls start only one
     * initialization.
     */
    private boolean isBeingInit = false;

    /**
     * Built once by loadBannerAd and dropped after a load failure, so the next loadBannerAd builds
     * a new one.
     */
    private BannerView bannerView = null;

    public UnityAdsManager(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    /**
     * The private helpers below each send one named event to script; the two full-screen
     * load-result helpers also store the outcome in the flag their show methods check.
     */
    private void bannerAdClick() {
        BridgeUtil.runJs(bridgeKey, "bannerAdClick");
    }

    private void interstitialAdClick() {
        BridgeUtil.runJs(bridgeKey, "interstitialAdClick");
    }

    private void interstitialAdOnShow(final boolean isShow) {
        BridgeUtil.runJs(bridgeKey, "interstitialAdOnShow", isShow);
    }

    private void loadBannerAdResult(final boolean isLoaded) {
        BridgeUtil.runJs(bridgeKey, "loadBannerAdResult", isLoaded);
    }

    private void loadInterstitialAdResult(final boolean isLoaded) {
        isLoadedInterstitialAd = isLoaded;
        BridgeUtil.runJs(bridgeKey, "loadInterstitialAdResult", isLoaded);
    }

    private void loadVideoAdResult(final boolean isLoaded) {
        isLoadedVideoAd = isLoaded;
        BridgeUtil.runJs(bridgeKey, "loadVideoAdResult", isLoaded);
    }

    private void videoAdOnShow(final boolean isShow) {
        BridgeUtil.runJs(bridgeKey, "videoAdOnShow", isShow);
    }

    private void videoAdRewards(final boolean rewards) {
        BridgeUtil.runJs(bridgeKey, "videoAdRewards", rewards);
    }

    /**
     * These getters report the last load outcome, which a show clears again for the full-screen
     * ads.
     */
    public boolean getBannerAdEnable() {
        return isLoadedBannerAd;
    }

    public boolean getInterstitialAdEnable() {
        return isLoadedInterstitialAd;
    }

    public boolean getVideoAdEnable() {
        return isLoadedVideoAd;
    }

    /**
     * Records the wish before touching the view, so a banner that is still loading stays hidden
     * once loaded; the view itself changes on the UI thread, as Android requires for views.
     */
    public void hideBannerAd() {
        isShowBannerAd = false;
        if (bannerView != null) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public void init() {
        isBeingInit = true;

        UnityAds.initialize(appActivity.getApplicationContext(), gameId, testMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Utility.logD(logKey, "init onInitializationComplete");
                isBeingInit = false;
                // Pending loads replay in the order video, interstitial, banner; each flag is
                // cleared before its load, which sets it again if the SDK still reports not
                // initialized.
                if (needLoadVideoAd) {
                    needLoadVideoAd = false;
                    loadVideoAd();
                }
                if (needLoadInterstitialAd) {
                    needLoadInterstitialAd = false;
                    loadInterstitialAd();
                }
                if (needLoadBannerAd) {
                    needLoadBannerAd = false;
                    loadBannerAd();
                }

            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                Utility.logD(logKey, "init onInitializationFailed:" + s);
                // Only the in-progress flag is reset here, so the next load call retries init.
                isBeingInit = false;
            }
        });
    }

    /**
     * Does nothing while a banner view exists; a new banner is built only after a failure has
     * cleared the old one.
     */
    public void loadBannerAd() {
        if (UnityAds.isInitialized()) {
            if (bannerView == null) {
                bannerView = new BannerView(appActivity, bannerAdId, new UnityBannerSize(468,60));
                bannerView.setListener(new BannerView.IListener() {
                    @Override
                    public void onBannerClick(BannerView bannerView) {
                        bannerAdClick();
                    }

                    @Override
                    public void onBannerFailedToLoad(BannerView view, BannerErrorInfo bannerErrorInfo) {
                        Utility.logD(logKey, "loadBannerAd onBannerFailedToLoad:" + bannerErrorInfo.errorMessage);
                        isLoadedBannerAd = false;
                        if (bannerView != null) {
                            // Destroying and dropping the view lets the next loadBannerAd call
                            // start over.
                            bannerView.destroy();
                            bannerView = null;
                        }
                        loadBannerAdResult(false);
                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerView) {
                        Utility.logD(logKey, "loadBannerAd onBannerLeftApplication");
                    }

                    @Override
                    public void onBannerLoaded(BannerView bannerView) {
                        Utility.logD(logKey, "loadBannerAd onBannerLoaded");
                        isLoadedBannerAd = true;
                        loadBannerAdResult(true);

                        // Visibility is applied again here because show or hide may have been
                        // called while the banner was loading.
                        if (isShowBannerAd) {
                            showBannerAd();
                        } else {
                            hideBannerAd();
                        }
                    }
                });
                // The view fills the content area and gravity puts the ad at the bottom center.
                bannerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Attaching the view, loading it and applying visibility all happen on the UI
                // thread, since the view joins the activity's layout.
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams bannerLayoutParams =
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                );
                        appActivity.addContentView(bannerView, bannerLayoutParams);

                        bannerView.load();

                        if (isShowBannerAd) {
                            showBannerAd();
                        } else {
                            hideBannerAd();
                        }
                    }
                });
            }
        } else {
            Utility.logD(logKey, "loadBannerAd 3");
            needLoadBannerAd = true;

            if (!isBeingInit) {
                // 重新初始化
                init();
            }
        }
    }

    /**
     * The outcome goes through loadInterstitialAdResult, which sets the flag showInterstitialAd
     * checks and tells script.
     */
    public void loadInterstitialAd() {
        if (UnityAds.isInitialized()) {
            UnityAds.load(interstitialAdId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String s) {
                    Utility.logD(logKey, "loadInterstitialAd onUnityAdsAdLoaded:" + s);
                    loadInterstitialAdResult(true);
                }

                @Override
                public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                    Utility.logD(logKey, "loadInterstitialAd onUnityAdsFailedToLoad:" + s + " ,s1:" + s1);
                    loadInterstitialAdResult(false);
                }
            });
        } else {
            needLoadInterstitialAd = true;

            if (!isBeingInit) {
                // 重新初始化
                init();
            }
        }
    }

    /**
     * Same pattern as loadInterstitialAd for the rewarded placement, through loadVideoAdResult.
     */
    public void loadVideoAd() {
        if (UnityAds.isInitialized()) {
            UnityAds.load(videoAdId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String s) {
                    Utility.logD(logKey, "loadVideoAd onUnityAdsAdLoaded:" + s);
                    loadVideoAdResult(true);
                }

                @Override
                public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                    Utility.logD(logKey, "loadVideoAd onUnityAdsFailedToLoad:" + s + " ,s1:" + s1);
                    loadVideoAdResult(false);
                }
            });
        } else {
            needLoadVideoAd = true;

            if (!isBeingInit) {
                // 重新初始化
                init();
            }
        }
    }

    /**
     * Returns true when a banner view exists, even one still loading; false means only the wish is
     * stored, to be applied after loadBannerAd builds the view.
     */
    public boolean showBannerAd() {
        isShowBannerAd = true;
        if (bannerView != null) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.VISIBLE);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Returns true once show is requested, not when the ad plays, and refuses while no
     * interstitial is loaded. Completion and failure both clear the flag, start the next load and
     * send interstitialAdOnShow(false).
     */
    public boolean showInterstitialAd() {
        if (getInterstitialAdEnable()) {
            UnityAds.show(appActivity, interstitialAdId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowClick(String s) {
                    Utility.logD(logKey, "showInterstitialAd onUnityAdsShowClick:" + s);
                }

                @Override
                public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    Utility.logD(logKey, "showInterstitialAd onUnityAdsShowComplete:" + s + " ,state:" + unityAdsShowCompletionState);
                    isLoadedInterstitialAd = false;
                    loadInterstitialAd();
                    interstitialAdOnShow(false);
                }

                @Override
                public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                    Utility.logD(logKey, "showInterstitialAd onUnityAdsShowFailure:" + s + " ,s1:" + s1);
                    isLoadedInterstitialAd = false;
                    loadInterstitialAd();
                    interstitialAdOnShow(false);
                }

                @Override
                public void onUnityAdsShowStart(String s) {
                    Utility.logD(logKey, "showInterstitialAd onUnityAdsShowStart:" + s);
                    interstitialAdOnShow(true);
                }
            });
            return true;
        }
        return false;
    }

    public boolean showVideoAd() {
        // Same flow as showInterstitialAd, plus a reward event on completion.
        if (getVideoAdEnable()) {
            UnityAds.show(appActivity, videoAdId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowClick(String s) {
                    Utility.logD(logKey, "showVideoAd onUnityAdsShowClick:" + s);
                }

                @Override
                public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    Utility.logD(logKey, "showVideoAd onUnityAdsShowComplete:" + s + " ,state:" + unityAdsShowCompletionState);
                    isLoadedVideoAd = false;
                    loadVideoAd();
                    // SKIPPED sends no reward and COMPLETED sends a reward; any other state sends
                    // neither the close nor the reward event.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                        videoAdOnShow(false);
                        videoAdRewards(false);
                    } else if(unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        videoAdOnShow(false);
                        videoAdRewards(true);
                    }
                }

                @Override
                public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                    Utility.logD(logKey, "showVideoAd onUnityAdsShowFailure:" + s + " ,s1:" + s1);
                    // A failed show reports the close but sends no reward event.
                    isLoadedVideoAd = false;
                    loadVideoAd();
                    videoAdOnShow(false);
                }

                @Override
                public void onUnityAdsShowStart(String s) {
                    Utility.logD(logKey, "showVideoAd onUnityAdsShowStart:" + s);
                    videoAdOnShow(true);
                }
            });
            return true;
        }
        return false;
    }
}
