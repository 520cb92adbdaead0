// Stand-in for the Vungle SDK (no ad network here): init, load and play of placements, each
// answered on the main looper. A test's own call may make the next init or load fail, or the next
// play end without the reward, or with a click.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers init, load and play on the main looper with no network; the appId and AdConfig are
 * ignored, and init only keeps the context for banners, while the real SDK uses these to fetch and
 * show ads.
 */
public class Vungle {

    static Context context;
    private static boolean initialized;
    private static final Set<String> playable = new HashSet<>();
    private static boolean failNextLoad;
    private static boolean failNextInit;
    private static boolean noRewardNextPlay;
    private static boolean clickNextPlay;

    public static void failNextInit() {
        failNextInit = true;
    }

    public static void failNextLoad() {
        failNextLoad = true;
    }

    public static void noRewardNextPlay() {
        noRewardNextPlay = true;
    }

    public static void clickNextPlay() {
        clickNextPlay = true;
    }

    /** Back to a fresh SDK, for a test's own start. */
    public static void reset() {
        initialized = failNextInit = failNextLoad = noRewardNextPlay = clickNextPlay = false;
        playable.clear();
        Banners.loaded.clear();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(String appId, Context appContext, final InitCallback callback) {
        context = appContext;
        final boolean fail = failNextInit;
        failNextInit = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onError(new VungleException("init failed"));
                } else {
                    initialized = true;
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Loads into the given set, or reports the failure a test asked for. */
    static void load(final String placementId, final Set<String> into, final LoadAdCallback callback) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onError(placementId, new VungleException("no fill"));
                } else {
                    into.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        load(placementId, playable, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return playable.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean ready = playable.remove(placementId);
        final boolean rewarded = !noRewardNextPlay;
        final boolean clicked = clickNextPlay;
        noRewardNextPlay = clickNextPlay = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.onError(placementId, new VungleException("not playable"));
                    return;
                }
                // Start, view, optional click, reward and end all fire in one runnable with no ad
                // shown between them, unlike real playback.
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
                if (clicked) {
                    callback.onAdClick(placementId);
                }
                if (rewarded) {
                    callback.onAdRewarded(placementId);
                }
                callback.onAdEnd(placementId);
            }
        });
    }
}
