// Stand-in for the Vungle SDK (no ad network here): banners. Load a placement, ask whether it is
// loaded, and get its view.
package com.vungle.warren;

import java.util.HashSet;
import java.util.Set;

public class e_2 {

    static final Set<String> loaded = new HashSet<>();

    public static void a(String placementId, AdConfig.AdSize size, m callback) {
        Vungle.load(placementId, loaded, callback);
    }

    public static boolean a(String placementId, AdConfig.AdSize size) {
        return loaded.contains(placementId);
    }

    public static x a(String placementId, AdConfig.AdSize size, p callback) {
        return new x(Vungle.context, placementId, callback);
    }
}
