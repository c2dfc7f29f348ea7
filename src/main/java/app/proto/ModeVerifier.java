/*
 * Package-private and stateless; the private constructor leaves INSTANCE as the only instance.
 */
package app.proto;

final class ModeVerifier {
    static final ModeVerifier INSTANCE = new ModeVerifier();

    private ModeVerifier() {
    }
}
