/*
 * Concrete j that only forwards its five constructor arguments.
 */
package e.z.c;

public class k extends j {

    public k(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

}
