package com.bsnhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Part of the backend stand-in (StandInServer): one request, with its path (repeated slashes
 * folded, so "base/" + "/path" finds "/path"), its parameters from the query, a url-encoded form or
 * the text fields of a multipart form, and the files of a multipart form.
 */
class Request {
    /**
     * The app's success code in the {status, msg, data, dataNum} envelope.
     */
    static final int OK = 10001;
    static final int FAIL = 10002;

    final HttpExchange ex;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private final byte[] body;

    /**
     * A file sent in the request.
     */
    static class Part {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    Request(HttpExchange ex) throws IOException {
        this.ex = ex;
        // from the request line as sent: "//file/x" would parse as a URI with authority "file"
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        if (rawPath.matches("(?i)https?://.*")) {
            int slash = rawPath.indexOf('/', rawPath.indexOf("//") + 2);
            rawPath = slash < 0 ? "/" : rawPath.substring(slash);
        }
        path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/");
        parseForm(q < 0 ? null : target.substring(q + 1));
        body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            Multipart.parse(type, body, params, files);
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    String path() {
        return path;
    }

    String method() {
        return ex.getRequestMethod();
    }

    String param(String name) {
        return params.get(name);
    }

    List<Part> files() {
        return files;
    }

    /**
     * Answers with the app's envelope.
     */
    void reply(int status, String msg, Object data, Integer dataNum) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("status", status);
        env.put("msg", msg);
        env.put("data", data);
        if (dataNum != null) {
            env.put("dataNum", dataNum);
        }
        byte[] json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        // BsnHttpRequest (BsnSDK, FileUploadManager) asks for gzip and reads only gzip bodies
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.toLowerCase().contains("gzip") && !"HEAD".equalsIgnoreCase(method())) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(json);
            }
            json = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(200, "application/json;charset=UTF-8", json);
    }

    void ok(Object data) throws IOException {
        reply(OK, "success", data, null);
    }

    void fail(String msg) throws IOException {
        reply(FAIL, msg, null, null);
    }

    void sendStatus(int code, String text) throws IOException {
        send(code, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends the bytes with their exact Content-Length (the downloader checks it); HEAD gets the
     * headers only.
     */
    void send(int code, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
