/*
 * Base for a callable reference that stores a receiver, an owner class, a name, a signature and a
 * top-level flag, and exposes them through d(), f(), e() and g(). Subclasses supply the reflected
 * form in c(), and b() computes it on first use and caches it.
 */
package e.z.c;

import java.io.Serializable;

public abstract class a implements e.d0.a, Serializable {

    /**
     * Default receiver, used when a callable is created without one.
     */
    public static final Object d = a_2.d;

    /**
     * Cached result of {@link #c()}.
     */
    private transient e.d0.a e_3;

    protected final Object f_3;

    private final Class g_2;

    private final String h;

    private final String i;

    private final boolean j;

    private static class a_2 implements Serializable {
        private static final a_2 d = new a_2();
    }

    protected abstract e.d0.a c();

    /**
     * Computes the reflected callable once and caches it.
     */
    public e.d0.a b() {
        // The cache field is transient, so after deserialization it is null and c() runs again on
        // the next call.
        e.d0.a reflected = this.e_3;
        if (reflected == null) {
            reflected = c();
            this.e_3 = reflected;
        }
        return reflected;
    }

    public Object d() {
        return f_3;
    }

    public String e() {
        return h;
    }

    public e.d0.c_2 f() {
        // Without an owner class there is nothing to look up, so null is returned.
        if (g_2 == null) return null;

        return j ? o.b(g_2) : o.a(g_2);
    }

    public String g() {
        return i;
    }

    public a() {
        this(d);
    }

    protected a(Object receiver) {
        this(receiver, null, null, null, false);
    }

    protected a(Object receiver, Class owner, String name, String signature, boolean topLevel) {
        this.f_3 = receiver;
        this.g_2 = owner;
        this.h = name;
        this.i = signature;
        this.j = topLevel;
    }
}
