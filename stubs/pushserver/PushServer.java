// Stand-in for the push server behind the push library: an in-process server on the JVM.
package pushserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Devices connect with a connection that receives deliveries; aliases and vendor tokens are kept
 * per device. A message (opaque text, JSON for the push library) sent to an alias or a device id
 * gets a new message id and is delivered at once to every connected device it addresses.
 */
public final class PushServer {
    public interface Connection {
        void onMessage(long messageId, String payload);
    }

    private static final Map<String, Connection> connections = new HashMap<>();
    private static final Map<String, String> aliases = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static long lastMessageId;

    private PushServer() {
    }

    public static synchronized void connect(String deviceId, Connection connection) {
        connections.put(deviceId, connection);
    }

    public static synchronized boolean isConnected(String deviceId) {
        return connections.containsKey(deviceId);
    }

    /** The ids of the connected devices. */
    public static synchronized Set<String> devices() {
        return new TreeSet<>(connections.keySet());
    }

    public static synchronized void setAlias(String deviceId, String alias) {
        aliases.put(deviceId, alias);
    }

    public static synchronized void deleteAlias(String deviceId) {
        aliases.remove(deviceId);
    }

    public static synchronized String getAlias(String deviceId) {
        return aliases.get(deviceId);
    }

    public static synchronized void setToken(String deviceId, String token) {
        tokens.put(deviceId, token);
    }

    public static synchronized String getToken(String deviceId) {
        return tokens.get(deviceId);
    }

    /** Sends to every connected device holding the alias; the message id, or 0 if none got it. */
    public static long sendToAlias(String alias, String payload) {
        List<String> targets = new ArrayList<>();
        synchronized (PushServer.class) {
            for (Map.Entry<String, String> entry : aliases.entrySet()) {
                if (entry.getValue().equals(alias)) {
                    targets.add(entry.getKey());
                }
            }
        }
        return deliver(targets, payload);
    }

    /** Sends to one device; the message id, or 0 if it is not connected. */
    public static long sendToDevice(String deviceId, String payload) {
        List<String> targets = new ArrayList<>();
        targets.add(deviceId);
        return deliver(targets, payload);
    }

    /** Forgets every connection, alias and token. */
    public static synchronized void reset() {
        connections.clear();
        aliases.clear();
        tokens.clear();
    }

    private static long deliver(List<String> deviceIds, String payload) {
        List<Connection> receivers = new ArrayList<>();
        long messageId;
        synchronized (PushServer.class) {
            for (String deviceId : deviceIds) {
                Connection connection = connections.get(deviceId);
                if (connection != null) {
                    receivers.add(connection);
                }
            }
            if (receivers.isEmpty()) {
                return 0;
            }
            messageId = ++lastMessageId;
        }
        // Delivered outside the lock, so a receiver may call back into the server.
        for (Connection connection : receivers) {
            connection.onMessage(messageId, payload);
        }
        return messageId;
    }
}
