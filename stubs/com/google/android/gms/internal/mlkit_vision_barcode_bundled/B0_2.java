// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): an immutable byte string.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class B0_2 {
    public static final B0_2 b = new B0_2(new byte[0]);

    private final byte[] bytes;

    private B0_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
