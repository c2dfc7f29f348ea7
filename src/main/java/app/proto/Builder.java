/*
 * An empty class whose private constructor blocks instances from outside.
 */
package app.proto;

public final class Builder {
    private Builder() {
    }
}
