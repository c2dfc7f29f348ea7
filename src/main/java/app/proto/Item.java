/*
 * An empty public class with no members beyond the default constructor.
 */
package app.proto;

public final class Item {
}
