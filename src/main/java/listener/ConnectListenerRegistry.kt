package listener

import connection.ConnectCallback

/** Connect callbacks by the key they were added under; a key holds one callback. */
class ConnectListenerRegistry {
    private val callbacks = LinkedHashMap<Any, ConnectCallback>()

    fun add(key: Any, callback: ConnectCallback) {
        callbacks[key] = callback
    }

    fun remove(key: Any) {
        callbacks.remove(key)
    }

    /** A copy, so a callback may add or remove while they are told. */
    val all: List<ConnectCallback> get() = callbacks.values.toList()
}
