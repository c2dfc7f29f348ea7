// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): the message builder base.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public abstract class W0_2 {
    private final c1_2 a;
    // The message being built: the default instance until the first change.
    protected c1_2 b;

    protected W0_2(c1_2 defaultInstance) {
        a = defaultInstance;
        b = defaultInstance;
    }

    // Copy on write: before the first change, b becomes a new mutable instance.
    protected final void l() {
        if (b == a) {
            b = (c1_2) a.D(4, null, null);
        }
    }
}
