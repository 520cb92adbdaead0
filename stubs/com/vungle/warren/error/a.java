// Stand-in for the Vungle SDK (no ad network here): the SDK's exception.
package com.vungle.warren.error;

public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
