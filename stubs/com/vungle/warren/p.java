// Stand-in for the Vungle SDK (no ad network here): play callback. a start, b end, c click,
// d rewarded, e left application, f viewed, a(id, e) error, a(id, completed, clicked) the old end.
package com.vungle.warren;

public interface p {
    void a(String placementId);

    void b(String placementId);

    void c(String placementId);

    void d(String placementId);

    void e(String placementId);

    void a(String placementId, com.vungle.warren.error.a e);

    void f(String placementId);

    void a(String placementId, boolean completed, boolean clicked);
}
