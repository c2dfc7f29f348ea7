/*
 * Stateless class with one shared instance returned by getDefaultInstance.
 */
package app.proto;

public final class Style {
    private static final Style defaultInstance = new Style();

    private Style() {
    }

    public static Style getDefaultInstance() {
        return defaultInstance;
    }
}
