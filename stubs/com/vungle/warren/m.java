// Stand-in for the Vungle SDK (no ad network here): load callback (loaded, error).
package com.vungle.warren;

public interface m {
    void a(String placementId);

    void a(String placementId, com.vungle.warren.error.a e);
}
