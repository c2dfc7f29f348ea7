package listener

import message.MessageCallback

/** Message callbacks by the key they were added under; a key holds one callback. */
class MessageListenerRegistry {
    private val callbacks = LinkedHashMap<Any, MessageCallback>()

    fun add(key: Any, callback: MessageCallback) {
        callbacks[key] = callback
    }

    fun remove(key: Any) {
        callbacks.remove(key)
    }

    /** A copy, so a callback may add or remove while they are told. */
    val all: List<MessageCallback> get() = callbacks.values.toList()
}
