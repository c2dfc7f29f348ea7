/*
 * An empty public class with no fields, methods or explicit constructor.
 */
package app.proto;

public final class Metrics {
}
