/*
 * Stand-in for the app's backend server: the web socket of the RTC face-sign queue
 * (facesign/common/util/RtcWebSocket: <rtc.socket.url>websocket/qiniu/app/<lrId>), a small WebSocket
 * server on 127.0.0.1, port from the system property backend.socket.port (default 18081; the JDK
 * HTTP server has no WebSocket upgrade). A business queued through {api}/qiniu/startQueue hears its
 * place in line ("wait", data.waitQueueNo). As with the video-room queue, the system property
 * rtc.agent names the agent on duty (none by default, so nobody answers): that agent accepts the
 * business into a room ("roomToken": data.lrId, data.roomInfo = {roomName, userId, roomToken} as
 * JSON text, data.roomToken, data.seatNo = the agent); the room is kept (kind rtcRoom) and the
 * business leaves the queue. A socket of a business that is not queued gets "error".
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class QueueSocket {

    private static final String PATH = "/websocket/qiniu/app/";
    private static ServerSocket server;

    private QueueSocket() {}

    static synchronized void start(int port) throws IOException {
        if (server != null) return;
        ServerSocket s = new ServerSocket();
        s.bind(new InetSocketAddress("127.0.0.1", port));
        server = s;
        daemon(() -> {
            while (!s.isClosed()) {
                try {
                    Socket c = s.accept();
                    daemon(() -> serve(c));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static synchronized void stop() throws IOException {
        if (server != null) { server.close(); server = null; }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-socket");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket c) {
        try (Socket sock = c) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
            OutputStream out = sock.getOutputStream();
            String[] request = line(in).split(" ");
            String key = null;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                if (i > 0 && h.substring(0, i).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = h.substring(i + 1).trim();
            }
            int at = request.length > 1 ? request[1].indexOf(PATH) : -1;
            if (key == null || at < 0) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String lrId = URLDecoder.decode(request[1].substring(at + PATH.length()), "UTF-8");
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            for (JsonObject m : answers(lrId)) frame(out, 0x81, m.toString().getBytes(StandardCharsets.UTF_8));
            // the app's frames (its heartbeat text is not answered) until it closes
            while (true) {
                int b0 = in.read();
                if (b0 < 0) return;
                int b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 8) { frame(out, 0x88, payload); return; }
                if (op == 9) frame(out, 0x8a, payload);
            }
        } catch (Exception e) {
            // the app went away
        }
    }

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

    private static String line(DataInputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static synchronized void frame(OutputStream out, int head, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(head);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write((int) ((long) payload.length >> (8 * i)));
        }
        f.write(payload);
        out.write(f.toByteArray());
        out.flush();
    }
}
