/*
 * Stateless class; getDefaultInstance hands out its single shared instance.
 */
package app.proto;

public final class Filter {
    private static final Filter defaultInstance = new Filter();

    private Filter() {
    }

    public static Filter getDefaultInstance() {
        return defaultInstance;
    }
}
