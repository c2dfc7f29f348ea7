/*
 * Builds ItemList messages starting from ItemList.defaultInstance, and setItem forwards to
 * ItemList.setItemAt and returns the builder for chaining.
 */
package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.W0_2;

public final class ItemListBuilder extends W0_2 implements N1_2 {
    ItemListBuilder(Builder builder) {
        super(ItemList.defaultInstance);
    }

    public final ItemListBuilder setItem(int index, Item value) {
        // Runs l() before writing through the inherited message field b.
        l();
        ItemList.setItemAt((ItemList) b, index, value);
        return this;
    }
}
