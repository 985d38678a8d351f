package com.bsnhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the backend stand-in (StandInServer): its state, in memory: the seed (data/seed.json),
 * each part's own data file (data/&lt;part&gt;.json), the user store (seed "users", keyed by
 * userId) and the files, keyed by the path they are served at (those under files/ at start, then
 * every upload).
 */
class Store {
    private final File home;
    private final JSONObject seed;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final AtomicLong lastUserId = new AtomicLong();

    static class StoredFile {
        final String contentType;
        final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    Store(File home) throws IOException {
        this.home = home;
        seed = JSON.parseObject(new String(Files.readAllBytes(new File(home, "data/seed.json").toPath()),
                StandardCharsets.UTF_8));
        File root = new File(home, "files");
        loadFiles(root, root);
        for (Object o : seed.getJSONArray("users")) {
            addUser((JSONObject) o);
        }
    }

    /**
     * A part's own data file, data/&lt;name&gt;.json.
     */
    JSONObject data(String name) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File(home, "data/" + name + ".json").toPath()),
                StandardCharsets.UTF_8));
    }

    /**
     * The stored user with this userId (the app's RefBusinessId), or null.
     */
    JSONObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && phone.equals(u.getString("regMobile"))) {
                return u;
            }
        }
        return null;
    }

    Collection<JSONObject> users() {
        return users.values();
    }

    /**
     * Stores a user; one without a userId gets the next free numeric id.
     */
    synchronized JSONObject addUser(JSONObject u) {
        String id = u.getString("userId");
        if (id == null || id.isEmpty()) {
            id = String.valueOf(lastUserId.incrementAndGet());
            u.put("userId", id);
        }
        lastUserId.set(Math.max(lastUserId.get(), Long.parseLong(id)));
        users.put(id, u);
        return u;
    }

    File home() {
        return home;
    }

    JSONObject seed() {
        return seed;
    }

    StoredFile file(String path) {
        return files.get(path);
    }

    /**
     * Keeps the data under a new path /file/upload/&lt;kind&gt;/&lt;date&gt;/&lt;id&gt;.&lt;ext&gt; and returns the path.
     */
    String put(String kind, String ext, String contentType, byte[] data) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String path = "/file/upload/" + kind + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "")
                + (ext.isEmpty() ? "" : "." + ext);
        put(path, contentType, data);
        return path;
    }

    void put(String path, String contentType, byte[] data) {
        files.put(path, new StoredFile(contentType != null ? contentType : contentType(path), data));
    }

    /**
     * Answers a GET or HEAD for a stored file; false when there is none at that path.
     */
    boolean serveFile(Request req) throws IOException {
        if (!"GET".equalsIgnoreCase(req.method()) && !"HEAD".equalsIgnoreCase(req.method())) {
            return false;
        }
        StoredFile f = files.get(req.path());
        if (f == null) {
            return false;
        }
        req.send(200, f.contentType, f.data);
        return true;
    }

    private void loadFiles(File root, File dir) throws IOException {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                loadFiles(root, f);
            } else {
                String path = "/" + root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                put(path, null, Files.readAllBytes(f.toPath()));
            }
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".do")) return "text/html;charset=UTF-8";
        if (n.endsWith(".txt")) return "text/plain;charset=UTF-8";
        if (n.endsWith(".json")) return "application/json;charset=UTF-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /**
     * The extension for a file name, else for a content type ("image/jpg" -> "jpg"), else "".
     */
    static String extension(String fileName, String contentType) {
        if (fileName != null) {
            int slash = fileName.lastIndexOf('/');
            int dot = fileName.lastIndexOf('.');
            if (dot > slash && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1).toLowerCase(Locale.US);
            }
        }
        if (contentType != null && contentType.indexOf('/') > 0) {
            String sub = contentType.substring(contentType.indexOf('/') + 1);
            int semi = sub.indexOf(';');
            if (semi >= 0) sub = sub.substring(0, semi);
            sub = sub.trim().toLowerCase(Locale.US);
            if (sub.equals("jpeg")) return "jpg";
            if (sub.matches("[a-z0-9]{1,5}")) return sub;
        }
        return "";
    }
}
