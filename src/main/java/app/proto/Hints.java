/*
 * Stateless class exposing one shared instance through getDefaultInstance.
 */
package app.proto;

public final class Hints {
    private static final Hints defaultInstance = new Hints();

    private Hints() {
    }

    public static Hints getDefaultInstance() {
        return defaultInstance;
    }
}
