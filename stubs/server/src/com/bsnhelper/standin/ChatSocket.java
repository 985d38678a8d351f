package com.bsnhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The chat socket: frames of a 16-byte header (version, command, id, length: big-endian int32)
 * and a body. A LOGIN whose token is MD5 of the user's current randomStr answers LOGIN_SUCCESS,
 * else LOGIN_FAIL; the logged-in connection is kept per user, so that messages can be pushed to it.
 * A second login of the same user sends CMD_QUIT to the first connection and closes it.
 * Messages (MESSAGE2C, JSON) stay pending until the client's MESSAGE2C_SUCCESS receipt (8-byte
 * msgId) and are sent again at the next login. HEARTBEAT keeps the connection: one silent for
 * three heartbeat periods is dropped. LOCATION (two doubles, lon and lat) is kept per user.
 */
class ChatSocket {
    static final int LOGIN = 0x1010;
    static final int LOGIN_SUCCESS = 0x1110;
    static final int LOGIN_FAIL = 0x1111;
    static final int HEARTBEAT = 0x8010;
    static final int MESSAGE2C = 0x2120;
    static final int MESSAGE2C_SUCCESS = 0x2020;
    static final int LOCATION = 0x4020;
    static final int CMD_QUIT = 0x4110;
    static final int IDLE_MS = 3 * 30 * 1000 + 5000;

    private final Store store;
    private final Map<String, Connection> online = new ConcurrentHashMap<>();
    /**
     * userId -> msgId -> message not yet acknowledged.
     */
    private final Map<String, Map<Long, JSONObject>> pending = new ConcurrentHashMap<>();
    private final Map<String, double[]> locations = new ConcurrentHashMap<>();
    private final AtomicLong lastMsg = new AtomicLong();
    private ServerSocket server;

    /**
     * One logged-in client.
     */
    class Connection {
        final Socket socket;
        final DataOutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int command, int id, byte[] body) throws IOException {
            out.writeInt(0);
            out.writeInt(command);
            out.writeInt(id);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    ChatSocket(Store store) {
        this.store = store;
    }

    void listen(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
        Thread t = new Thread(this::accept, "standin-socket");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Connection c : online.values()) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        online.clear();
    }

    /**
     * The user's open connection, or null when they are not online.
     */
    Connection connection(String userId) {
        return online.get(userId);
    }

    /**
     * Hands a message to the user: sent now when online, and again at each login until acknowledged.
     */
    void deliver(String userId, JSONObject msg) {
        pending.computeIfAbsent(userId, k -> new ConcurrentSkipListMap<>()).put(msg.getLong("msgId"), msg);
        Connection c = online.get(userId);
        if (c != null) {
            try {
                c.send(MESSAGE2C, Integer.parseInt(userId), msg.toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // sent again at the next login
            }
        }
    }

    /**
     * The next message id, one sequence for chat messages and notices.
     */
    String nextMsgId() {
        return String.valueOf(lastMsg.incrementAndGet());
    }

    /**
     * A notice (EasyLink Type and Value) from fromId to one user's socket, in chatId, titled title.
     */
    void notice(String to, String fromId, String chatId, String title, String type, String value) {
        JSONObject m = new JSONObject(true);
        m.put("msgId", nextMsgId());
        m.put("fromId", fromId);
        m.put("toId", to);
        m.put("chatId", chatId);
        m.put("createdAt", System.currentTimeMillis());
        m.put("title", title);
        m.put("dataType", "chat");
        m.put("msgBody", "<EasyLink Type=\"" + type + "\" Value=\"" + value + "\" Title=\"" + title + "\" />");
        deliver(to, m);
    }

    /**
     * The user's last location {lon, lat}, or null.
     */
    double[] location(String userId) {
        return userId == null ? null : locations.get(userId);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "standin-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String userId = null;
        Connection conn = null;
        try {
            s.setSoTimeout(IDLE_MS);
            DataInputStream in = new DataInputStream(s.getInputStream());
            conn = new Connection(s);
            while (true) {
                in.readInt();
                int command = in.readInt();
                int id = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (command == LOGIN) {
                    userId = login(conn, id, body);
                    if (userId == null) {
                        return;
                    }
                } else if (userId == null) {
                    return;
                } else if (command == MESSAGE2C_SUCCESS && body.length == 8) {
                    Map<Long, JSONObject> mine = pending.get(userId);
                    if (mine != null) {
                        mine.remove(ByteBuffer.wrap(body).getLong());
                    }
                } else if (command == LOCATION && body.length == 16) {
                    ByteBuffer b = ByteBuffer.wrap(body);
                    locations.put(userId, new double[]{b.getDouble(), b.getDouble()});
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (userId != null) {
                online.remove(userId, conn);
            }
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private String login(Connection conn, int id, byte[] body) throws IOException {
        JSONObject info = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        JSONObject u = store.user(String.valueOf(id));
        boolean ok = u != null && info != null && String.valueOf(id).equals(info.getString("id"))
                && u.getString("randomStr") != null && md5(u.getString("randomStr")).equals(info.getString("token"));
        conn.send(ok ? LOGIN_SUCCESS : LOGIN_FAIL, id, new byte[0]);
        if (!ok) {
            return null;
        }
        Connection old = online.put(String.valueOf(id), conn);
        if (old != null && old != conn) {
            try {
                old.send(CMD_QUIT, id, new byte[0]);
            } finally {
                old.socket.close();
            }
        }
        Map<Long, JSONObject> mine = pending.get(String.valueOf(id));
        if (mine != null) {
            for (JSONObject m : mine.values()) {
                conn.send(MESSAGE2C, id, m.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return String.valueOf(id);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
