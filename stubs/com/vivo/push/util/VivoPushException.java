// Stand-in for the Vivo push SDK (not served by any registry).
package com.vivo.push.util;

public class VivoPushException extends Exception {
    private static final long serialVersionUID = 1L;

    public VivoPushException(String message) {
        super(message);
    }
}
