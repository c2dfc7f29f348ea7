/*
 * Stateless class with a private constructor and one shared default instance.
 */
package app.proto;

public final class Options {
    private static final Options defaultInstance = new Options();

    private Options() {
    }

    public static Options getDefaultInstance() {
        return defaultInstance;
    }
}
