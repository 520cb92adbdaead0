// Stand-in for the Vungle SDK (no ad network here): banners. Load a placement, ask whether it is
// loaded, and get its view.
package com.vungle.warren;

import java.util.HashSet;
import java.util.Set;

public class Banners {

    static final Set<String> loaded = new HashSet<>();

    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.load(placementId, loaded, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(placementId);
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        return new VungleBanner(Vungle.context, placementId, callback);
    }
}
