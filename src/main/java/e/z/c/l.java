/*
 * Gives property references value equality: two l objects are equal when f(), e() and g() match
 * and g.a accepts both receivers, while another e.d0.e_2 decides equality against this object's
 * reflected form.
 */
package e.z.c;

public abstract class l extends a implements e.d0.e_2 {

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;

        if (other instanceof l) {
            l property = (l) other;
            return f().equals(property.f()) &&
                    e().equals(property.e()) &&
                    g().equals(property.g()) &&
                    g.a(d(), property.d());
        }

        if (other instanceof e.d0.e_2) {
            return other.equals(b());
        }

        return false;
    }

    @Override public int hashCode() {
        // Receivers stay out of the hash, which still agrees with equals because equal l objects
        // share f(), e() and g().
        return (f().hashCode() * 31 + e().hashCode()) * 31 + g().hashCode();
    }

    @Override public String toString() {
        e.d0.a reflected = b();
        return reflected != this
                ? reflected.toString()
                : "property " + e() + " (Kotlin reflection is not available)";
    }

    public l() {
        super();
    }

    /**
     * Example: flags 3 gives 3 & 1 = 1, so topLevel is true, and flags 2 gives false.
     */
    public l(Object receiver, Class owner, String name, String signature, int flags) {
        // bit 1 of flags marks a top-level owner
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

}
