// Stand-in for the Vungle SDK (no ad network here): init callback (success, error, auto-cached ad).
package com.vungle.warren;

public interface k {
    void a();

    void a(com.vungle.warren.error.a e);

    void a(String placementId);
}
