/*
 * Stateless class with one shared instance returned by getDefaultInstance.
 */
package app.proto;

public final class Limits {
    private static final Limits defaultInstance = new Limits();

    private Limits() {
    }

    public static Limits getDefaultInstance() {
        return defaultInstance;
    }
}
