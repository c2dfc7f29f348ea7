package listener

import message.MessageCallback

/** Message callbacks by the key they were added under. */
class MessageListenerRegistry : ListenerRegistry<MessageCallback>()
