// Stand-in for the Vungle SDK (no ad network here): the SDK's exception.
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
