/*
 * Holds no state and exposes one shared instance through getDefaultInstance.
 */
package app.proto;

public final class Footer {
    private static final Footer defaultInstance = new Footer();

    private Footer() {
    }

    public static Footer getDefaultInstance() {
        return defaultInstance;
    }
}
