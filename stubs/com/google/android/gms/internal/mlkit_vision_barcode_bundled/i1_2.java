// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): a repeated int field's list (type only).
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class i1_2 {
    i1_2() {
    }
}
