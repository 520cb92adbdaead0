/*
 * Property whose invoke() returns a(), and whose reflected form comes from o.c(this).
 */
package e.z.c;

public abstract class j extends l implements e.d0.d_2 {
    @Override protected e.d0.a c() {
        return o.c(this);
    }

    public j(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override public Object invoke() {
        return a();
    }
}
