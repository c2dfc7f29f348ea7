// Stand-in for the protobuf-lite runtime bundled (obfuscated) in ML Kit barcode scanning (not served): the marker for messages and builders.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface N1_2 {
}
