/*
 * Stateless class with a private constructor and one shared default instance.
 */
package app.proto;

public final class Extra {
    private static final Extra defaultInstance = new Extra();

    private Extra() {
    }

    public static Extra getDefaultInstance() {
        return defaultInstance;
    }
}
