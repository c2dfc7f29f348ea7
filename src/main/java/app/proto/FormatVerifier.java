/*
 * Package-private and stateless; its private constructor leaves INSTANCE as the only instance.
 */
package app.proto;

final class FormatVerifier {
    static final FormatVerifier INSTANCE = new FormatVerifier();

    private FormatVerifier() {
    }
}
