/*
 * Builder for Settings messages, started from Settings.defaultInstance; it adds no methods of its
 * own.
 */
package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.W0_2;

public final class SettingsBuilder extends W0_2 implements N1_2 {
    SettingsBuilder(Builder builder) {
        super(Settings.defaultInstance);
    }
}
