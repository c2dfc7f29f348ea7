package delegate;

import reflect.PropertyInfo;

public interface PropertyDelegate {
    Object getValue(Object thisRef, PropertyInfo property);

    void setValue(Object thisRef, PropertyInfo property, Object value);
}
