package com.welvano.bsnhelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.chatmodule.socket.message.CommandSign;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * The other side of a chat in tests: a second user who calls the stand-in's HTTP endpoints
 * directly and holds their own chat socket (16-byte big-endian header + body).
 */
public class ChatPeer {
    /**
     * Loaded from server.properties on the first setting() call and reused by every later call and
     * peer.
     */
    private static Properties setting;
    public final String userId;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    /**
     * The command of the last frame read.
     */
    public int lastCommand;

    private ChatPeer(String userId, String randomStr) throws Exception {
        this.userId = userId;
        socket = new Socket(setting("SOCKET_CHAT_HOST"), Integer.parseInt(setting("SOCKET_CHAT_PORT")));
        // The 200 ms read timeout makes readInt in next() throw SocketTimeoutException instead of
        // blocking, so the loop can check its deadline between attempts.
        socket.setSoTimeout(200);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        JSONObject login = new JSONObject();
        login.put("id", userId);
        // The token is the 32-character lowercase hex MD5 of the randomStr that the HTTP login
        // returned.
        login.put("token", md5(randomStr));
        send(CommandSign.LOGIN, login.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Logs the seeded user in over HTTP (password 123456) and opens their chat socket.
     */
    public static ChatPeer logIn(String phone) throws Exception {
        // Every seeded user is assumed to share the password 123456; the answer's "data" object
        // supplies Id and randomStr.
        JSONObject u = call("/WelvaNo/login/loginSystem2.do", "regMobile", phone, "passWord", "123456")
                .getJSONObject("data");
        return new ChatPeer(u.getString("Id"), u.getString("randomStr"));
    }

    /**
     * POSTs the form to the stand-in and answers its JSON.
     */
    public static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // The arguments are read as key, value pairs and only values are URL-encoded, so
        // ("regMobile", "13800000002", "passWord", "123456") becomes
        // regMobile=13800000002&passWord=123456. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + setting("WELVANO_HOST") + ":"
                + setting("WELVANO_PORT_HTTP") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = c.getInputStream()) {
            return JSON.parseObject(new String(readAll(is), StandardCharsets.UTF_8));
        }
    }

    public void send(int command, byte[] body) throws Exception {
        // The header is four big-endian ints, for example 0, command, 1002, 17 followed by 17 body
        // bytes; userId must parse as an int.
        out.writeInt(0);
        out.writeInt(command);
        out.writeInt(Integer.parseInt(userId));
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /**
     * The next MESSAGE2C within the time (receipted when ack), or null; other frames set lastCommand.
     */
    public JSONObject next(long ms, boolean ack) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                // The first and third header ints are read only to stay aligned with the frame and
                // are not used.
                in.readInt();
                lastCommand = in.readInt();
                in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (lastCommand == CommandSign.MESSAGE2C) {
                    JSONObject m = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    if (ack) {
                        // The receipt body is the message's msgId as an 8-byte big-endian long,
                        // because ByteBuffer defaults to big-endian.
                        send(CommandSign.MESSAGE2C_SUCCESS, java.nio.ByteBuffer.allocate(8).putLong(m.getLongValue("msgId")).array());
                    }
                    return m;
                }
            } catch (SocketTimeoutException e) {
                // keep waiting
            }
        }
        // Reached only when the deadline passes with no MESSAGE2C, so a caller can tell silence
        // from a message.
        return null;
    }

    public void close() throws Exception {
        socket.close();
    }

    public static String setting(String key) throws Exception {
        if (setting == null) {
            Properties p = new Properties();
            // The path is relative to the JVM's working directory, so the tests must run from the
            // module root.
            try (InputStream is = new FileInputStream("src/main/assets/server.properties")) {
                p.load(is);
            }
            setting = p;
        }
        // A key missing from the file makes getProperty return null, and trim then throws
        // NullPointerException.
        return setting.getProperty(key).trim();
    }

    private static byte[] readAll(InputStream is) throws Exception {
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) > 0; ) {
            bo.write(b, 0, n);
        }
        return bo.toByteArray();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
            // exactly two hex digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
