/*
 * Declares a bridge contract covering room join, quit and member lookup, push setup and connection
 * control, and sending a command. Its nested Callback receives room join and leave notify data and
 * incoming messages.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DetectorBridge {
    void joinRoom(long roomId);

    List getRoomMember(long roomId);

    void onPushConnected();

    void reconnect();

    void destroy();

    void disconnect();

    void quitRoom(long roomId);

    void init(Map params);

    boolean sendCommand(String appId, String userId, ArrayList<String> platform, String msg);

    void onNewPushMessage(Map notificationData);

    void initPush();

    void setCallback(Callback callback);

    interface Callback {
        void onRoomNotifyJoin(String notifyData);

        void onRoomNotifyLeave(String notifyData);

        void onMessageReceived(String message);
    }
}
