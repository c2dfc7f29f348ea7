// Stand-in for the Flutter embedding (not served by any registry): calls stay in-process, so no encoding is done.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
