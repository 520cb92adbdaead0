// Stand-in for the Vungle SDK (no ad network here): init, load and play of placements, each
// answered on the main looper. A test's own call may make the next init or load fail, or the next
// play end without the reward, or with a click.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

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
        e_2.loaded.clear();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(String appId, Context appContext, final k callback) {
        context = appContext;
        final boolean fail = failNextInit;
        failNextInit = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.a(new com.vungle.warren.error.a("init failed"));
                } else {
                    initialized = true;
                    callback.a();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Loads into the given set, or reports the failure a test asked for. */
    static void load(final String placementId, final Set<String> into, final m callback) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.a(placementId, new com.vungle.warren.error.a("no fill"));
                } else {
                    into.add(placementId);
                    callback.a(placementId);
                }
            }
        });
    }

    public static void loadAd(String placementId, m callback) {
        load(placementId, playable, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return playable.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final p callback) {
        final boolean ready = playable.remove(placementId);
        final boolean rewarded = !noRewardNextPlay;
        final boolean clicked = clickNextPlay;
        noRewardNextPlay = clickNextPlay = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.a(placementId, new com.vungle.warren.error.a("not playable"));
                    return;
                }
                callback.a(placementId);
                callback.f(placementId);
                if (clicked) {
                    callback.c(placementId);
                }
                if (rewarded) {
                    callback.d(placementId);
                }
                callback.b(placementId);
            }
        });
    }
}
