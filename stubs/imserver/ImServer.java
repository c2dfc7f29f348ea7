// Stand-in for the IM server behind the maker's native IM library (librtmq_im.so), with the client state that library keeps.
package imserver;

import com.google.gson.JsonObject;
import com.renvivex.rtmq.base.jni.BaseResponse;
import com.renvivex.rtmq.im.jni.GetRoomMemberResponse;
import com.renvivex.rtmq.im.jni.IIMObserver;
import com.renvivex.rtmq.im.jni.IMNotify;
import com.renvivex.rtmq.im.jni.JoinRoomResponse;
import com.renvivex.rtmq.im.jni.LoginState;
import com.renvivex.rtmq.im.jni.Member;
import com.renvivex.rtmq.im.jni.SingleCmdData;
import com.renvivex.rtmq.im.jni.SingleCmdReq;
import com.renvivex.rtmq.im.jni.SingleCmdRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An in-process IM server on the JVM. The methods named like the RtmqIM externals are what
 * stubs/native/rtmq_im.c calls for the local client: its init settings, its observer and its login.
 * Online users (the local one once logged in, and users made by otherUser) get single commands
 * addressed to them and the room notifies 200 (joined) / 201 (left) of the rooms they are in.
 * Another device of a user (otherDevice) sends that user's online session platform login/logout
 * events; its login on the local client's platform kicks the local client out.
 * Delivery is synchronous, on the caller's thread. Responses carry code 0 on success.
 */
public final class ImServer {
    public static final int NOT_LOGGED_IN = 1001;
    public static final int UNKNOWN_ROOM = 1002;
    public static final int NOT_IN_ROOM = 1003;
    public static final int USER_OFFLINE = 1004;
    public static final int NOTIFY_JOIN = 200;
    public static final int NOTIFY_LEAVE = 201;

    // the local client
    private static String dbPath;
    private static int feature;
    private static int mode;
    private static boolean initialized;
    private static IIMObserver observer;
    private static String localUid;
    private static String localPlatform;

    // the server: online users by uid, room members by room id
    private static final Map<String, IIMObserver> online = new HashMap<>();
    private static final Map<Long, Set<String>> rooms = new HashMap<>();
    private static long lastTraceId;

    private ImServer() {
    }

    // ---- called by the native library for the local client ----

    static synchronized void SetDbPath(String path) {
        dbPath = path;
    }

    static synchronized void SetIMFeatureAndMode(int f, int m) {
        feature = f;
        mode = m;
    }

    static synchronized void InitIM() {
        initialized = true;
    }

    static synchronized void setIMObserver(IIMObserver o) {
        observer = o;
        if (localUid != null) online.put(localUid, o);
    }

    /** Binds the local client to userid; an empty userid stays logged out. */
    static synchronized void Login(String userid, String token, String platform) {
        if (userid.isEmpty()) {
            if (observer != null) observer.onLoginState(LoginState.LOGGED_OUT);
            return;
        }
        if (userid.equals(localUid)) return;
        if (localUid != null) online.remove(localUid);
        localUid = userid;
        localPlatform = platform;
        online.put(userid, observer);
        if (observer != null) observer.onLoginState(LoginState.LOGGED_IN);
    }

    static synchronized void Logout() {
        if (localUid == null) return;
        online.remove(localUid);
        localUid = null;
        if (observer != null) observer.onLoginState(LoginState.LOGGED_OUT);
    }

    static synchronized boolean GetIsBind() {
        return localUid != null;
    }

    static synchronized SingleCmdRsp SendIMSingleCommand(SingleCmdReq req, int timeout) {
        return send(localUid, req);
    }

    static synchronized JoinRoomResponse JoinRoom(long roomId, String userInfo, String pwd) {
        return join(localUid, roomId);
    }

    static synchronized BaseResponse QuitRoom(long roomId) {
        return quit(localUid, roomId);
    }

    static synchronized GetRoomMemberResponse GetRoomMember(long roomId) {
        if (localUid == null) return new GetRoomMemberResponse(NOT_LOGGED_IN, "not logged in", null);
        Set<String> members = rooms.get(roomId);
        if (members == null) return new GetRoomMemberResponse(UNKNOWN_ROOM, "unknown room " + roomId, null);
        List<Member> list = new ArrayList<>();
        for (String uid : members) list.add(new Member(uid));
        return new GetRoomMemberResponse(0, null, list);
    }

    // ---- the server's work ----

    private static SingleCmdRsp send(String fromUid, SingleCmdReq req) {
        if (fromUid == null) return new SingleCmdRsp(NOT_LOGGED_IN, "not logged in");
        for (String uid : req.getToUids()) {
            if (!online.containsKey(uid)) return new SingleCmdRsp(USER_OFFLINE, "user " + uid + " is offline");
        }
        String traceId = String.valueOf(++lastTraceId);
        byte[] msg = req.getMsg().getBytes(StandardCharsets.UTF_8);
        for (String uid : req.getToUids()) {
            IIMObserver to = online.get(uid);
            if (to != null) to.onSingleCommand(new SingleCmdData(fromUid, msg, traceId));
        }
        return new SingleCmdRsp(0, null);
    }

    private static JoinRoomResponse join(String uid, long roomId) {
        if (uid == null) return new JoinRoomResponse(NOT_LOGGED_IN, "not logged in", 0);
        Set<String> members = rooms.computeIfAbsent(roomId, id -> new LinkedHashSet<>());
        if (members.add(uid)) notifyOthers(members, uid, NOTIFY_JOIN, roomId);
        return new JoinRoomResponse(0, null, 0);
    }

    private static BaseResponse quit(String uid, long roomId) {
        if (uid == null) return new BaseResponse(NOT_LOGGED_IN, "not logged in");
        Set<String> members = rooms.get(roomId);
        if (members == null) return new BaseResponse(UNKNOWN_ROOM, "unknown room " + roomId);
        if (!members.remove(uid)) return new BaseResponse(NOT_IN_ROOM, uid + " is not in room " + roomId);
        if (members.isEmpty()) rooms.remove(roomId);
        notifyOthers(members, uid, NOTIFY_LEAVE, roomId);
        return new BaseResponse(0, null);
    }

    /** Sends {"roomId":..,"uid":..} under notifyId to the online members of the room other than uid. */
    private static void notifyOthers(Set<String> members, String uid, int notifyId, long roomId) {
        JsonObject body = new JsonObject();
        body.addProperty("roomId", roomId);
        body.addProperty("uid", uid);
        for (String member : new ArrayList<>(members)) {
            IIMObserver to = online.get(member);
            if (!member.equals(uid) && to != null) to.onNotify(new IMNotify(notifyId, body.toString()));
        }
    }

    /** A second session of uid on platform logs in: a kick on the local client's platform, else a platform login event. */
    private static void deviceLogin(String uid, int platform, String appId) {
        if (uid.equals(localUid) && String.valueOf(platform).equals(localPlatform)) {
            JsonObject body = new JsonObject();
            body.addProperty("platform", platform);
            body.addProperty("reason", uid + " logged in on platform " + platform + " of app " + appId);
            IIMObserver kicked = observer;
            online.remove(localUid);
            localUid = null;
            if (kicked != null) {
                kicked.onPlatformLoginAnomaly(body.toString());
                kicked.onLoginState(LoginState.KICKED_OUT);
            }
            return;
        }
        JsonObject body = platformEvent(uid, platform, appId);
        body.add("protocol", null);
        body.add("extras", null);
        IIMObserver to = online.get(uid);
        if (to != null) to.onPlatformLogin(body.toString());
    }

    /** That session logs out: uid's online session gets a platform logout event with code and reason. */
    private static void deviceLogout(String uid, int platform, String appId, int code, String reason) {
        JsonObject body = platformEvent(uid, platform, appId);
        body.addProperty("code", code);
        body.addProperty("reason", reason);
        IIMObserver to = online.get(uid);
        if (to != null) to.onPlatformLogout(body.toString());
    }

    private static JsonObject platformEvent(String uid, int platform, String appId) {
        JsonObject body = new JsonObject();
        body.addProperty("appid", appId);
        body.addProperty("platform", platform);
        body.addProperty("uid", uid);
        return body;
    }

    // ---- for tests and the example ----

    /** The online user uid (made and logged in on first use), to act as the other side. */
    public static synchronized User otherUser(String uid) {
        IIMObserver o = online.get(uid);
        if (o instanceof User) return (User) o;
        User user = new User(uid);
        online.put(uid, user);
        return user;
    }

    /** Another device of the user uid, on platform, in the app appId. */
    public static Device otherDevice(String uid, int platform, String appId) {
        return new Device(uid, platform, appId);
    }

    /** Forgets users, rooms, the local login and the init settings; the observer stays set. */
    public static synchronized void reset() {
        online.clear();
        rooms.clear();
        localUid = null;
        dbPath = null;
        feature = 0;
        mode = 0;
        initialized = false;
    }

    public static synchronized String dbPath() {
        return dbPath;
    }

    public static synchronized int feature() {
        return feature;
    }

    public static synchronized int mode() {
        return mode;
    }

    public static synchronized boolean initialized() {
        return initialized;
    }

    /** The uid the local client is logged in as, or null. */
    public static synchronized String localUid() {
        return localUid;
    }

    /** Another device of a user: its login and logout go through the server. */
    public static final class Device {
        public final String uid;
        public final int platform;
        public final String appId;

        Device(String uid, int platform, String appId) {
            this.uid = uid;
            this.platform = platform;
            this.appId = appId;
        }

        public void login() {
            synchronized (ImServer.class) {
                deviceLogin(uid, platform, appId);
            }
        }

        public void logout(int code, String reason) {
            synchronized (ImServer.class) {
                deviceLogout(uid, platform, appId, code, reason);
            }
        }
    }

    /** Another user: acts through the server and keeps what reaches it. */
    public static final class User implements IIMObserver {
        public final String uid;
        public final List<SingleCmdData> commands = new ArrayList<>();
        public final List<IMNotify> notifies = new ArrayList<>();

        User(String uid) {
            this.uid = uid;
        }

        public JoinRoomResponse join(long roomId) {
            synchronized (ImServer.class) {
                return ImServer.join(uid, roomId);
            }
        }

        public BaseResponse quit(long roomId) {
            synchronized (ImServer.class) {
                return ImServer.quit(uid, roomId);
            }
        }

        public SingleCmdRsp sendCommand(String toUid, String text) {
            ArrayList<String> to = new ArrayList<>();
            to.add(toUid);
            synchronized (ImServer.class) {
                return ImServer.send(uid, new SingleCmdReq("", to, new ArrayList<>(), text));
            }
        }

        /** The text of each command received, in order. */
        public List<String> commandTexts() {
            List<String> texts = new ArrayList<>();
            for (SingleCmdData c : commands) texts.add(new String(c.getMsg(), StandardCharsets.UTF_8));
            return texts;
        }

        @Override
        public void onLoginState(LoginState state) {
        }

        @Override
        public void onNotify(IMNotify notify) {
            notifies.add(notify);
        }

        @Override
        public void onSingleCommand(SingleCmdData data) {
            commands.add(data);
        }

        @Override
        public void onPlatformLogin(String json) {
        }

        @Override
        public void onPlatformLoginAnomaly(String json) {
        }

        @Override
        public void onPlatformLogout(String json) {
        }
    }
}
