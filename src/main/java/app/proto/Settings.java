/*
 * Extends c1_2 and hands one shared default instance to c1_2.x when the class loads. D builds a
 * new Settings for operation 4 and throws for any other operation.
 */
package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

public final class Settings extends c1_2 {
    static final Settings defaultInstance = new Settings();

    // Registers the default instance with the message runtime.
    static {
        c1_2.x(Settings.class, defaultInstance);
    }

    private Settings() {
    }

    @Override
    protected final Object D(int op, Object arg1, Object arg2) {
        if (op == 4) {
            return new Settings();
        }
        throw new UnsupportedOperationException();
    }
}
