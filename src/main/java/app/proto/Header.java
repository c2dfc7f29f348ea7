/*
 * Stateless class whose private constructor leaves the default instance as the only one.
 */
package app.proto;

public final class Header {
    private static final Header defaultInstance = new Header();

    private Header() {
    }

    public static Header getDefaultInstance() {
        return defaultInstance;
    }
}
