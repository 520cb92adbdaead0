/*
 * Drives the Vungle entry points for rewarded video, interstitial and banner against the Vungle
 * test hooks, and checks the vungle scripts and the banner's place on screen. Unlike Unity Ads, a
 * finished show sends no new load result, so each show needs its own load first.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VungleTest extends ScriptsTestBase {

    private static final String LOADED = "window.vungle.loadVideoAdResult(true)";
    private static final String SHOWN = "window.vungle.videoAdOnShow(true)";
    private static final String CLOSED = "window.vungle.videoAdOnShow(false)";

    private void loadVideo() {
        AppActivity.vungleLoadVideoAd();
        idle();
        assertEquals(Arrays.asList(LOADED), scripts());
    }

    @Test
    public void aRewardedVideoLoadsPlaysAndRewards() {
        boot();
        loadVideo();
        assertTrue(AppActivity.vungleGetVideoAdEnable());
        assertTrue(AppActivity.vungleShowVideoAd());
        idle();
        // No load result follows the close, since no reload starts after a Vungle video.
        assertEquals(Arrays.asList(SHOWN, CLOSED, "window.vungle.videoAdRewards(true)"), scripts());
    }

    @Test
    public void aFailedLoadOrAnUnrewardedPlayIsReported() {
        boot();
        // A failed load reports false; the next load still succeeds.
        Vungle.failNextLoad();
        AppActivity.vungleLoadVideoAd();
        idle();
        assertEquals(Arrays.asList("window.vungle.loadVideoAdResult(false)"), scripts());
        loadVideo();
        Vungle.noRewardNextPlay();
        AppActivity.vungleShowVideoAd();
        idle();
        assertEquals(Arrays.asList(SHOWN, CLOSED, "window.vungle.videoAdRewards(false)"), scripts());
    }

    @Test
    public void aFailedInitIsStartedAgainByTheNextLoad() {
        // The init started by boot fails, and the next load starts init again before it loads.
        Vungle.failNextInit();
        boot();
        loadVideo();
    }

    @Test
    public void anInterstitialShowsAndReportsAClickAfterItEnds() {
        boot();
        AppActivity.vungleLoadInterstitialAd();
        idle();
        assertEquals(Arrays.asList("window.vungle.loadInterstitialAdResult(true)"), scripts());
        assertTrue(AppActivity.vungleShowInterstitialAd());
        idle();
        List<String> shown = Arrays.asList("window.vungle.interstitialAdOnShow(true)",
                "window.vungle.interstitialAdOnShow(false)");
        assertEquals(shown, scripts());
        // A second interstitial must be loaded first, and the scripts of that load are dropped.
        AppActivity.vungleLoadInterstitialAd();
        idle();
        scripts();
        Vungle.clickNextPlay();
        AppActivity.vungleShowInterstitialAd();
        idle();
        // The click is reported after the interstitial's close script, not between show and close.
        assertEquals(Arrays.asList(shown.get(0), shown.get(1), "window.vungle.interstitialAdClick()"), scripts());
    }

    @Test
    @Config(qualifiers = "land")
    public void aBannerAttachesAtTheBottomCenterShowsHidesAndClicks() {
        boot();
        AppActivity.vungleLoadBannerAd();
        idle();
        assertEquals(Arrays.asList("window.vungle.loadBannerAdResult(true)"), scripts());
        List<VungleBanner> banners = contentViews(VungleBanner.class);
        assertEquals(1, banners.size());
        View content = controller.get().findViewById(android.R.id.content);
        assertTrue(banners.get(0).getHeight() < content.getHeight());
        // Its bottom edge is on the content's bottom edge, and its left margin equals its right
        // margin, which places it at the bottom centre.
        assertEquals(content.getHeight(), banners.get(0).getBottom());
        assertEquals(content.getWidth() - banners.get(0).getRight(), banners.get(0).getLeft());
        assertTrue(AppActivity.vungleShowBannerAd());
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        AppActivity.vungleHideBannerAd();
        assertEquals(View.INVISIBLE, banners.get(0).getVisibility());
        banners.get(0).performClick();
        idle();
        assertEquals(Arrays.asList("window.vungle.bannerAdClick()"), scripts());
    }
}
