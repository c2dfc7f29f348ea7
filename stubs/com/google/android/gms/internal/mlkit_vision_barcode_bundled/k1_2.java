// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): a repeated field's list, unmodifiable until copied.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class k1_2 extends AbstractList<Object> {
    private final List<Object> items;
    private final boolean modifiable;

    k1_2(List<Object> source, boolean modifiable) {
        this.items = new ArrayList<>(source);
        this.modifiable = modifiable;
    }

    // Whether the list may be changed.
    public boolean a() {
        return modifiable;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object set(int index, Object element) {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
        return items.set(index, element);
    }
}
