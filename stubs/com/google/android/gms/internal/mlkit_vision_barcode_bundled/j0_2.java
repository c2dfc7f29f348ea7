// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): a message type, used here only through its default instance.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class j0_2 {
    private static final j0_2 defaultInstance = new j0_2();

    private j0_2() {
    }

    public static j0_2 F() {
        return defaultInstance;
    }
}
