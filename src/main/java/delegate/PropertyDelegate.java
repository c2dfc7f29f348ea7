/*
 * Defines a get and set pair for delegated Kotlin properties.
 */
package delegate;

import kotlin.reflect.KProperty;

public interface PropertyDelegate {
    Object getValue(Object thisRef, KProperty<?> property);

    void setValue(Object thisRef, KProperty<?> property, Object value);
}
