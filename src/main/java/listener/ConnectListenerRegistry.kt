package listener

import connection.ConnectCallback

/** Connect callbacks by the key they were added under. */
class ConnectListenerRegistry : ListenerRegistry<ConnectCallback>()
