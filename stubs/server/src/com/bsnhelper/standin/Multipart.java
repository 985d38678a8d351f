/*
 * Splits a multipart/form-data body by scanning its raw bytes for each "--boundary" delimiter
 * taken from the Content-Type, and readPart reads each part's header lines up to the blank one. A
 * part with a filename goes into files, and one with only a name goes into fields as UTF-8 text,
 * where a repeated name replaces the earlier value.
 */
package com.bsnhelper.standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (StandInServer): a multipart/form-data body split into its text
 * fields and its files.
 */
class Multipart {

    private Multipart() {
    }

    static void parse(String contentType, byte[] body, Map<String, String> fields, List<Request.Part> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" after the boundary ends the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            // the part ends with CRLF before the next boundary
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(body, start, end, fields, files);
            pos = next;
        }
    }

    private static void readPart(byte[] body, int start, int end, Map<String, String> fields,
                                 List<Request.Part> files) {
        String name = null;
        String fileName = null;
        String type = null;
        int pos = start;
        while (pos < end) {
            int eol = lineEnd(body, pos, end);
            String line = new String(body, pos, eol - pos, StandardCharsets.UTF_8);
            pos = skipLine(body, eol);
            if (line.isEmpty()) {
                break;
            }
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        byte[] data = new byte[Math.max(0, end - pos)];
        System.arraycopy(body, pos, data, 0, data.length);
        if (fileName != null) {
            files.add(new Request.Part(name, fileName, type, data));
        } else if (name != null) {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int lineEnd(byte[] b, int from, int limit) {
        int i = from;
        while (i < limit && b[i] != '\r' && b[i] != '\n') i++;
        return i;
    }

    private static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\r' && b[i] != '\n') i++;
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
