// Stand-in for the Unity Ads SDK (no ad network here): init, load and show of placements, each
// answered on the main looper. A test's own call may make the next init or load fail, or the
// next show end SKIPPED.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers init, load and show on the main looper with no network; the gameId, testMode, context
 * and activity are ignored, while the real SDK uses them to reach its service and display the ad.
 */
public class UnityAds {

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean initialized;
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean failNextInit;
    private static boolean failNextLoad;
    private static boolean skipNextShow;

    public static void failNextInit() {
        failNextInit = true;
    }

    public static void failNextLoad() {
        failNextLoad = true;
    }

    public static void skipNextShow() {
        skipNextShow = true;
    }

    /** Back to a fresh SDK, for a test's own start. */
    public static void reset() {
        initialized = failNextInit = failNextLoad = skipNextShow = false;
        readyPlacements.clear();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        final boolean fail = failNextInit;
        failNextInit = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "init failed");
                } else {
                    initialized = true;
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no fill");
                } else {
                    readyPlacements.add(placementId);
                    listener.onUnityAdsAdLoaded(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (!readyPlacements.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
                }
            });
            return;
        }
        final UnityAdsShowCompletionState state =
                skipNextShow ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED;
        skipNextShow = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                // Completion is posted right after start, with no ad on screen in between.
                listener.onUnityAdsShowComplete(placementId, state);
            }
        });
    }
}
