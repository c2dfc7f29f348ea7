package listener

/** Push listeners of the IM; ImManager only makes one. */
class PushListenerRegistry
