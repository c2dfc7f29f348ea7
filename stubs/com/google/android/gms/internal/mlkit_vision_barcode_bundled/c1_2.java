// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): the message base class.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class c1_2 {
    private static final Map<Class<?>, c1_2> defaultInstances = new HashMap<>();
    private static final k1_2 EMPTY_LIST = new k1_2(new ArrayList<>(), false);

    // Answers the runtime's requests by number, e.g. 4 = a new mutable instance of the message.
    protected abstract Object D(int op, Object arg1, Object arg2);

    // An empty list that must be copied with s() before it is changed.
    protected static k1_2 r() {
        return EMPTY_LIST;
    }

    protected static k1_2 s(k1_2 list) {
        return new k1_2(list, true);
    }

    protected static i1_2 q() {
        return new i1_2();
    }

    protected static <T extends c1_2> void x(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    // The message info: the default instance, the field layout string and its objects.
    protected static Object u(c1_2 defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }
}
