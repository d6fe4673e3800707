/*
 * Stand-in for the app's backend server: the web socket of the RTC face-sign queue
 * (facesign/common/util/RtcWebSocket: <rtc.socket.url>websocket/qiniu/app/<lrId>), a WebSocket
 * server (Java-WebSocket) on 127.0.0.1, port from the system property backend.socket.port (default
 * 18081; the JDK HTTP server has no WebSocket upgrade). A business queued through {api}/qiniu/startQueue hears its
 * place in line ("wait", data.waitQueueNo). As with the video-room queue, the system property
 * rtc.agent names the agent on duty (none by default, so nobody answers): that agent accepts the
 * business into a room ("roomToken": data.lrId, data.roomInfo = {roomName, userId, roomToken} as
 * JSON text, data.roomToken, data.seatNo = the agent); the room is kept (kind rtcRoom) and the
 * business leaves the queue. A socket of a business that is not queued gets "error".
 */
package stubs.backend;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class QueueSocket extends WebSocketServer {

    private static final String PATH = "/websocket/qiniu/app/";
    private static QueueSocket server;

    private QueueSocket(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        setDaemon(true);
    }

    static synchronized void open(int port) {
        if (server != null) return;
        server = new QueueSocket(port);
        server.start();
    }

    static synchronized void close() throws InterruptedException {
        if (server != null) { server.stop(); server = null; }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int at = path.indexOf(PATH);
        if (at < 0) { conn.close(); return; }
        try {
            for (JsonObject m : answers(URLDecoder.decode(path.substring(at + PATH.length()), "UTF-8"))) conn.send(m.toString());
        } catch (java.io.UnsupportedEncodingException e) {
            conn.close();
        }
    }

    /** The app's heartbeat text is not answered. */
    @Override
    public void onMessage(WebSocket conn, String message) {}

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {}

    @Override
    public void onError(WebSocket conn, Exception ex) {}

    @Override
    public void onStart() {}

    /** What the queue tells the business's socket on opening: its place, then the agent's accept. */
    private static List<JsonObject> answers(String lrId) {
        Store st = Backend.store;
        List<JsonObject> out = new ArrayList<>();
        synchronized (st) {
            List<JsonObject> queue = st.all("videoQueue");
            JsonObject entry = st.byId("videoQueue", lrId);
            if (entry == null) {
                out.add(message("error", data(lrId)));
                return out;
            }
            JsonObject wait = data(lrId);
            wait.addProperty("waitQueueNo", queue.size() - queue.indexOf(entry)); // entries come in at the front
            out.add(message("wait", wait));
            String agent = System.getProperty("rtc.agent", "");
            if (agent.isEmpty()) return out;
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject room = new JsonObject();
            room.addProperty("roomName", "room" + lrId);
            room.addProperty("userId", entry.has("ownerId") ? Store.s(entry, "ownerId") : lrId);
            room.addProperty("roomToken", token);
            JsonObject kept = room.deepCopy();
            kept.addProperty("id", st.nextId());
            kept.addProperty("lrId", lrId);
            kept.addProperty("agent", agent);
            kept.addProperty("createTime", Store.now());
            st.all("rtcRoom").add(kept);
            queue.remove(entry);
            JsonObject accepted = data(lrId);
            accepted.addProperty("roomInfo", room.toString());
            accepted.addProperty("roomToken", token);
            accepted.addProperty("seatNo", agent);
            out.add(message("roomToken", accepted));
        }
        return out;
    }

    private static JsonObject data(String lrId) {
        JsonObject d = new JsonObject();
        d.addProperty("lrId", lrId);
        return d;
    }

    private static JsonObject message(String type, JsonObject data) {
        JsonObject m = new JsonObject();
        m.add("data", data);
        m.addProperty("time", Store.now());
        m.addProperty("type", type);
        return m;
    }
}
