package listener

/** Callbacks by the key they were added under; a key holds one callback. */
open class ListenerRegistry<T : Any> {
    private val callbacks = LinkedHashMap<Any, T>()

    fun add(key: Any, callback: T) {
        callbacks[key] = callback
    }

    fun remove(key: Any) {
        callbacks.remove(key)
    }

    /** A copy, so a callback may add or remove while they are told. */
    val all: List<T> get() = callbacks.values.toList()
}
