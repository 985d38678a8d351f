package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * File upload. Every file received is kept and served back (GET, exact Content-Length) at the
 * path the answer names; paths start with "/", so the app's bases (DATEPICIP, PIC_ATTACH) plus
 * the path reach them.
 */
class FileApis {
    private static final int THUMB_SIZE = 200;
    private final Store store;

    FileApis(Store store) {
        this.store = store;
    }

    void register(Map<String, StandInServer.Api> apis) {
        // UpLoadPicUtil (field userupfile), AddProductFragment (field file)
        apis.put("/WelvaNo/message/getUploadFilePath.do", this::uploadFilePath);
        // PicUpLoadUtils: fields "files" or "file", ?type=Post|IDcard|group
        apis.put("/yueServer/pic/uploadYuePic.do", this::uploadPics);
    }

    /**
     * Answers data = the stored file's path (several files: their paths joined by ",").
     */
    private void uploadFilePath(Request req) throws IOException {
        if (req.files().isEmpty()) {
            req.fail("no file received");
            return;
        }
        StringBuilder paths = new StringBuilder();
        for (Request.Part part : req.files()) {
            if (paths.length() > 0) paths.append(',');
            paths.append(keep("chat", part));
        }
        req.ok(paths.toString());
    }

    /**
     * Answers data = one {imgUrl, thumbnail, originalFileName, suffix} per file, in the order sent.
     */
    private void uploadPics(Request req) throws IOException {
        if (req.files().isEmpty()) {
            req.fail("no file received");
            return;
        }
        String type = req.param("type");
        String kind = type == null || type.isEmpty() ? "pic" : type.toLowerCase(Locale.US);
        JSONArray out = new JSONArray();
        for (Request.Part part : req.files()) {
            String path = keep(kind, part);
            JSONObject item = new JSONObject(true);
            item.put("imgUrl", path);
            item.put("thumbnail", thumbnail(path, part.data));
            item.put("originalFileName", part.fileName);
            item.put("suffix", Store.extension(part.fileName, part.contentType));
            out.add(item);
        }
        req.reply(Request.OK, "success", out, out.size());
    }

    private String keep(String kind, Request.Part part) {
        String ext = Store.extension(part.fileName, part.contentType);
        String type = part.contentType == null
                || part.contentType.startsWith("application/octet-stream") ? null : part.contentType;
        return store.put(kind, ext, type, part.data);
    }

    /**
     * A copy at most THUMB_SIZE px on its longer side, kept beside the image as name_thumb.ext;
     * a file that is not a readable image is its own thumbnail.
     */
    private String thumbnail(String path, byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) {
                return path;
            }
            double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
            int dot = path.lastIndexOf('.');
            String ext = dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
            boolean jpg = ext.equals("jpg") || ext.equals("jpeg");
            BufferedImage thumb = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String format = jpg ? "jpg" : "png";
            ImageIO.write(thumb, format, out);
            String thumbPath = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + "_thumb." + format;
            store.put(thumbPath, null, out.toByteArray());
            return thumbPath;
        } catch (Exception e) {
            return path;
        }
    }
}
