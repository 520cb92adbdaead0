/*
 * Wraps the Vungle SDK for three placements (rewarded video, interstitial and banner) and forwards
 * their events to JavaScript. One init state and one AdState per placement are shared by the load
 * methods and the SDK callbacks. A load requested before the SDK is initialized marks its
 * placement needLoad and starts init, and a successful init replays each pending load. Load
 * results, show and close events, rewards and clicks are sent as window.vungle calls queued on the
 * GL thread. The banner view is added to the activity and shown or hidden on the UI thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class VungleManager {
    private enum InitState{
        idle,
        initializing,
        initialized,
    }

    /**
     * needLoad marks a load that waits until init succeeds. loaded is set only after the SDK
     * reports a ready ad, and for the banner only after it starts playing.
     */
    private enum AdState{
        needLoad,
        idle,
        loading,
        loaded,
    }

    private AppActivity appActivity;
    private final String appId = "YOUR_VUNGLE_APP_ID";
    private final String videoAdId = "YOUR_VIDEO_PLACEMENT_ID";
    private final String interstitialAdId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private final String bannerAdId = "YOUR_BANNER_PLACEMENT_ID";

    /**
     * Guards init against repeated calls, while the load methods themselves test
     * Vungle.isInitialized rather than this field.
     */
    private InitState initState = InitState.idle;
    private AdState videoState = AdState.idle;
    private AdState interstitialState = AdState.idle;
    private AdState bannerState = AdState.idle;

    private boolean isVideoRewarded = false;//当前视频广告是否能获得奖励
    private boolean isClickInterstitialAd =false;//当前插屏广告是否被点击过
    private VungleBanner vungleBanner = null;//banner广告视图


    /**
     * Init starts at construction, and load calls made while it is still running are deferred as
     * needLoad.
     */
    public VungleManager(AppActivity appActivity) {
        this.appActivity = appActivity;
        init();
    }

    /**
     * Returns while an init is in progress, so several deferred loads share one init request. On
     * error the state goes back to idle so the next load call can start init again, and placements
     * already marked needLoad keep that mark until a later init succeeds.
     */
    private void init(){
        if (initState == InitState.initializing)
            return;
        initState = InitState.initializing;

        Vungle.init(appId, appActivity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d("AppActivity", "VungleManager init onSuccess");
                initState = InitState.initialized;
                // Each pending placement is reset to idle before its load is replayed, so needLoad
                // is cleared whatever that load then decides.
                if (videoState == AdState.needLoad){
                    videoState = AdState.idle;
                    loadVideoAd();
                }
                if (interstitialState == AdState.needLoad){
                    interstitialState = AdState.idle;
                    loadInterstitialAd();
                }
                if (bannerState == AdState.needLoad){
                    bannerState = AdState.idle;
                    loadBannerAd();
                }
            }

            @Override
            public void onError(VungleException e) {
                Log.d("AppActivity", "VungleManager init onError: " + e.getLocalizedMessage());
                initState = InitState.idle;
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                Log.d("AppActivity", "VungleManager init onAutoCacheAdAvailable："+s);
            }
        });
    }

    /**
     * There are three outcomes. If the SDK can already play this placement, it returns at once
     * without sending loadVideoAdResult. While a load is in flight, it returns to avoid a second
     * loadAd. Otherwise it loads and reports true or false through loadVideoAdResult. Before init
     * it only records needLoad and calls init.
     */
    public void loadVideoAd(){
        boolean initialized = Vungle.isInitialized();
        if (initialized) {
            if (getVideoAdEnable()) {
                //已经有视频了
                return;
            }

            if (videoState == AdState.loading){
                return;
            }
            videoState = AdState.loading;
            Vungle.loadAd(videoAdId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    Log.d("AppActivity", "VungleManager loadVideoAd onAdLoad: " + s);
                    videoState = AdState.loaded;
                    loadVideoAdResult(true);
                }

                @Override
                public void onError(String s, VungleException e) {
                    Log.d("AppActivity", "VungleManager loadVideoAd onError: " + s + " e：" + e.getLocalizedMessage());
                    // Going back to idle lets a later call retry the load.
                    videoState = AdState.idle;
                    loadVideoAdResult(false);
                }
            });
        } else{
            videoState = AdState.needLoad;
            init();
        }
    }

    /**
     * The return value tells the caller at once whether playback was started, and false means no
     * callbacks will follow. The reward flag is cleared first so a reward from an earlier ad
     * cannot carry over.
     */
    public boolean showVideoAd(){
        boolean canPlayAd = getVideoAdEnable();
        if (canPlayAd) {
            isVideoRewarded = false;
            Vungle.playAd(videoAdId, new AdConfig(), new PlayAdCallback() {
                @Override
                public void onAdStart(String s) {
                    Log.d("AppActivity", "VungleManager playVideoAd onAdStart: " + s);
                    videoAdOnShow(true);
                }

                @Override
                public void onAdEnd(String s) {
                    Log.d("AppActivity", "VungleManager playVideoAd onAdEnd: " + s);
                    videoAdOnShow(false);
                    videoAdRewards(isVideoRewarded);
                    isVideoRewarded = false;
                }

                @Override
                public void onAdClick(String s) {
                    Log.d("AppActivity", "VungleManager playVideoAd onAdClick: " + s);
                }

                @Override
                public void onAdRewarded(String s) {
                    Log.d("AppActivity", "VungleManager playVideoAd onAdRewarded: " + s);
                    isVideoRewarded = true;
                }

                @Override
                public void onAdLeftApplication(String s) {
                    Log.d("AppActivity", "VungleManager playVideoAd onAdLeftApplication: " + s);
                }

                @Override
                public void onError(String s, VungleException e) {
                    Log.d("AppActivity", "VungleManager playVideoAd onError: " + s);
                }

                @Override
                public void onAdViewed(String s) {
                    Log.d("AppActivity", "VungleManager playVideoAd onAdViewed: " + s);
                }

                @Override
                public void onAdEnd(String placementId, boolean b, boolean b1) {

                }
            });
        }
        return canPlayAd;
    }

    /**
     * Asks the SDK directly, so the result reflects its cache rather than videoState.
     */
    public boolean getVideoAdEnable(){
        return Vungle.canPlayAd(videoAdId);
    }

    /**
     * Mirrors loadVideoAd for the interstitial placement, with the same early returns, needLoad
     * deferral and result callback.
     */
    public void loadInterstitialAd(){
        boolean initialized = Vungle.isInitialized();
        if (initialized) {
            if (getInterstitialAdEnable()) {
                //已经有插屏了
                return;
            }

            if (interstitialState == AdState.loading){
                return;
            }
            interstitialState = AdState.loading;
            Vungle.loadAd(interstitialAdId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    Log.d("AppActivity", "VungleManager loadInterstitialAd onAdLoad: " + s);
                    interstitialState = AdState.loaded;
                    loadInterstitialAdResult(true);
                }

                @Override
                public void onError(String s, VungleException e) {
                    Log.d("AppActivity", "VungleManager loadInterstitialAd onError: " + s + " e：" + e.getLocalizedMessage());
                    interstitialState = AdState.idle;
                    loadInterstitialAdResult(false);
                }
            });
        } else{
            interstitialState = AdState.needLoad;
            init();
        }
    }

    /**
     * A click is only recorded during playback, and it reaches JS in onAdEnd, after
     * interstitialAdOnShow(false).
     */
    public boolean showInterstitialAd(){
        boolean canPlayAd = getInterstitialAdEnable();
        if (canPlayAd) {
            isClickInterstitialAd = false;//判断点击按钮使用
            Vungle.playAd(interstitialAdId, new AdConfig(), new PlayAdCallback() {
                @Override
                public void onAdStart(String s) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onAdStart: " + s);
                    interstitialAdOnShow(true);
                }

                @Override
                public void onAdEnd(String s) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onAdEnd: " + s);
                    interstitialAdOnShow(false);
                    // The flag is cleared before reporting, so one showing reports its click once.
                    if (isClickInterstitialAd){
                        isClickInterstitialAd = false;
                        interstitialAdClick();
                    }
                }

                @Override
                public void onAdClick(String s) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onAdClick: " + s);
                    isClickInterstitialAd = true;
                }

                @Override
                public void onAdRewarded(String s) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onAdRewarded: " + s);
                }

                @Override
                public void onAdLeftApplication(String s) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onAdLeftApplication: " + s);
                }

                @Override
                public void onError(String s, VungleException e) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onError: " + s);
                }

                @Override
                public void onAdViewed(String s) {
                    Log.d("AppActivity", "VungleManager playInterstitialAd onAdViewed: " + s);
                }

                @Override
                public void onAdEnd(String placementId, boolean b, boolean b1) {

                }
            });
        }
        return canPlayAd;
    }

    public boolean getInterstitialAdEnable(){
        return Vungle.canPlayAd(interstitialAdId);
    }

    /**
     * Returns while the banner is loading or loaded, so only one banner view is requested at a
     * time. Loading takes two steps: Banners.loadBanner fetches the ad, then onAdLoad gets the
     * view with its own play callbacks and adds it to the activity.
     */
    public void loadBannerAd(){
        boolean initialized = Vungle.isInitialized();
        if (initialized) {
            Log.d("AppActivity", "VungleManager loadBannerAd 1");
            if (bannerState == AdState.loading || bannerState == AdState.loaded){
                return;
            }
            bannerState = AdState.loading;
            if (vungleBanner == null) {
                Banners.loadBanner(bannerAdId, AdConfig.AdSize.BANNER, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String placementId) {
                        Log.d("AppActivity", "VungleManager loadBannerAd onAdLoad: " + placementId);

                        // The placement counts as loaded, and JS hears of success, only when this
                        // view starts playing, not when loadBanner finishes.
                        vungleBanner = Banners.getBanner(bannerAdId, AdConfig.AdSize.BANNER, new PlayAdCallback() {
                            @Override
                            public void onAdStart(String s) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onAdStart: " + s);
                                bannerState = AdState.loaded;
                                loadBannerAdResult(true);
                            }

                            @Override
                            public void onAdEnd(String s) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onAdEnd: " + s);
                            }

                            @Override
                            public void onAdClick(String s) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onAdClick: " + s);
                                bannerAdClick();
                            }

                            @Override
                            public void onAdRewarded(String s) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onAdRewarded: " + s);
                            }

                            @Override
                            public void onAdLeftApplication(String s) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onAdLeftApplication: " + s);
                            }

                            @Override
                            public void onError(String s, VungleException e) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onError: " + s);
                                // Dropping the reference and returning to idle lets the next
                                // loadBannerAd request a new banner.
                                bannerState = AdState.idle;
                                vungleBanner = null;
                                loadBannerAdResult(false);
                            }

                            @Override
                            public void onAdViewed(String s) {
                                Log.d("AppActivity", "VungleManager loadBannerAd onAdViewed: " + s);
                            }

                            @Override
                            public void onAdEnd(String s, boolean b, boolean b1) {

                            }
                        });

                        // Banner-size params with bottom and horizontal-center gravity place the
                        // banner at the bottom center of the screen, layered over the game view.
                        // The content view's parent is a FrameLayout, so gravity, not rules.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        appActivity.addContentView(vungleBanner, lp);
                    }

                    @Override
                    public void onError(String placementId, VungleException e) {
                        Log.d("AppActivity", "VungleManager loadBannerAd onError: " + placementId + " e：" + e.getLocalizedMessage());
                        // A fetch failure returns to idle and reports false, and no view has been
                        // created at this point.
                        bannerState = AdState.idle;
                        loadBannerAdResult(false);
                    }
                });
            }
        } else{
            bannerState = AdState.needLoad;
            init();
        }
    }

    /**
     * Returns whether the SDK can play the banner, which is separate from whether a view exists to
     * make visible. Visibility changes are posted with runOnUiThread because Android views must be
     * changed on the UI thread.
     */
    public boolean showBannerAd(){
        boolean enable = getBannerAdEnable();
        if (vungleBanner != null){
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vungleBanner.setVisibility(View.VISIBLE);
                }
            });
        }
        return enable;
    }

    /**
     * INVISIBLE keeps the view attached and in layout, so showBannerAd can reveal it again without
     * reloading.
     */
    public void hideBannerAd(){
        if (vungleBanner != null){
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("AppActivity", "VungleManager hideBannerAd");
                    vungleBanner.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public boolean getBannerAdEnable(){
        return Banners.canPlayAd(bannerAdId, AdConfig.AdSize.BANNER);
    }

    /**
     * Each bridge method below builds a window.vungle call and queues it with runOnGLThread so it
     * runs on the engine's GL thread. A boolean argument is concatenated as the literal true or
     * false.
     */
    private void loadBannerAdResult(boolean success){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.loadBannerAdResult("+success+")");
            }
        });
    }

    /**
     * Sent on every banner click, directly from the SDK callback.
     */
    private void bannerAdClick(){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.bannerAdClick()");
            }
        });
    }

    /**
     * Reports the outcome of a rewarded video load attempt, and is not sent when the early return
     * in loadVideoAd skips the load.
     */
    private void loadVideoAdResult(boolean success){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.loadVideoAdResult("+success+")");
            }
        });
    }

    /**
     * The argument is whether onAdRewarded fired during the last playback.
     */
    private void videoAdRewards(boolean success){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.videoAdRewards("+success+")");
            }
        });
    }

    /**
     * Receives true on playback start and false on close.
     */
    private void videoAdOnShow(boolean success){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.videoAdOnShow("+success+")");
            }
        });
    }

    /**
     * Reports an interstitial load attempt, and is not sent when an ad was already available.
     */
    private void loadInterstitialAdResult(boolean success){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.loadInterstitialAdResult("+success+")");
            }
        });
    }

    /**
     * Sent once per showing, after close, if the interstitial was clicked.
     */
    private void interstitialAdClick(){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.interstitialAdClick()");
            }
        });
    }

    /**
     * Receives true when an interstitial starts and false when it closes.
     */
    private void interstitialAdOnShow(boolean success){
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.vungle.interstitialAdOnShow("+success+")");
            }
        });
    }
}
