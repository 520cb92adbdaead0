/*
 * Drives the Unity Ads entry points for rewarded video, interstitial and banner against the
 * UnityAds test hooks, and checks the unityAds scripts and the banner view's visibility. Each
 * video or interstitial show ends by loading the next one, which is why each show's scripts end
 * with a fresh load result.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest extends ScriptsTestBase {

    private static final String LOADED = "window.unityAds.loadVideoAdResult(true)";
    private static final String SHOWN = "window.unityAds.videoAdOnShow(true)";
    private static final String CLOSED = "window.unityAds.videoAdOnShow(false)";

    private void loadVideo() {
        AppActivity.unityAdsLoadVideoAd();
        idle();
        assertEquals(Arrays.asList(LOADED), scripts());
    }

    @Test
    public void aRewardedVideoLoadsShowsAndRewards() {
        boot();
        // Before any load, show returns false and sends nothing.
        assertFalse(AppActivity.unityAdsShowVideoAd());
        idle();
        assertEquals(Collections.emptyList(), scripts());
        loadVideo();
        for (int show = 0; show < 2; show++) {
            assertTrue(AppActivity.unityAdsGetVideoAdEnable());
            assertTrue(AppActivity.unityAdsShowVideoAd());
            idle();
            // Each show sends shown, closed, reward and a new load result, so the second round
            // works without another explicit load.
            assertEquals(Arrays.asList(SHOWN, CLOSED, "window.unityAds.videoAdRewards(true)", LOADED), scripts());
        }
    }

    @Test
    public void aLoadAskedBeforeInitEndsIsReplayed() {
        create();
        // create without boot leaves init unfinished; the load is kept and replayed when init
        // ends.
        AppActivity.unityAdsLoadVideoAd();
        idle();
        assertEquals(Arrays.asList(LOADED), scripts());
    }

    @Test
    public void aSkippedVideoGivesNoReward() {
        boot();
        loadVideo();
        // A skipped video still closes, but its reward script carries false.
        UnityAds.skipNextShow();
        AppActivity.unityAdsShowVideoAd();
        idle();
        assertEquals(Arrays.asList(SHOWN, CLOSED, "window.unityAds.videoAdRewards(false)", LOADED), scripts());
    }

    @Test
    public void aFailedShowReloadsTheVideo() {
        boot();
        loadVideo();
        AppActivity.unityAdsShowVideoAd();
        // The second show, asked while the first is under way, still returns true, but it only
        // sends closed; both shows then reload, giving two load results.
        assertTrue(AppActivity.unityAdsShowVideoAd());
        idle();
        assertEquals(Arrays.asList(SHOWN, CLOSED, "window.unityAds.videoAdRewards(true)", CLOSED, LOADED, LOADED),
                scripts());
    }

    @Test
    public void anInterstitialLoadsAndShows() {
        boot();
        AppActivity.unityAdsLoadInterstitialAd();
        idle();
        assertEquals(Arrays.asList("window.unityAds.loadInterstitialAdResult(true)"), scripts());
        for (int show = 0; show < 2; show++) {
            assertTrue(AppActivity.unityAdsGetInterstitialAdEnable());
            assertTrue(AppActivity.unityAdsShowInterstitialAd());
            idle();
            assertEquals(Arrays.asList("window.unityAds.interstitialAdOnShow(true)",
                    "window.unityAds.interstitialAdOnShow(false)", "window.unityAds.loadInterstitialAdResult(true)"),
                    scripts());
        }
    }

    @Test
    public void aBannerLoadsHiddenShowsHidesAndClicks() {
        boot();
        AppActivity.unityAdsLoadBannerAd();
        idle();
        assertEquals(Arrays.asList("window.unityAds.loadBannerAdResult(true)"), scripts());
        List<BannerView> banners = contentViews(BannerView.class);
        assertEquals(1, banners.size());
        // The banner is added to the content already loaded but invisible, until a show makes it
        // visible.
        assertEquals(View.INVISIBLE, banners.get(0).getVisibility());
        assertTrue(AppActivity.unityAdsGetBannerAdEnable());
        assertTrue(AppActivity.unityAdsShowBannerAd());
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        AppActivity.unityAdsHideBannerAd();
        assertEquals(View.INVISIBLE, banners.get(0).getVisibility());
        // A click on the banner sends bannerAdClick even while it is hidden.
        banners.get(0).performClick();
        idle();
        assertEquals(Arrays.asList("window.unityAds.bannerAdClick()"), scripts());
    }

    @Test
    public void aFailedBannerLoadDropsTheView() {
        boot();
        BannerView.failNextLoad();
        // After a failed load the view is removed from the content and the banner reports not
        // enabled.
        AppActivity.unityAdsLoadBannerAd();
        idle();
        assertEquals(Arrays.asList("window.unityAds.loadBannerAdResult(false)"), scripts());
        assertEquals(0, contentViews(BannerView.class).size());
        assertFalse(AppActivity.unityAdsGetBannerAdEnable());
    }
}
