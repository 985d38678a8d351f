/*
 * Serializable value object describing one image: its original path, name, size and suffix, plus
 * the compressed copy's path and a thumbnail. CompressCacheDB both reads it as a lookup key and
 * returns it as a query result.
 */
package com.dorremex.imagecompressor.bean;

import java.io.Serializable;

public class ImgCompressPath implements Serializable {

    /**
     * 图片原路径
     */
    private String originalPath;
    /**
     * 原图片名
     */
    private String originalFileName;
    /**
     * 原图片大小
     */
    private double originalFileSize;
    /**
     * 压缩图路径
     */
    private String imgUrl;
    /**
     * 压缩图路径后缀
     */
    private String suffix;

    private String thumbnail;

    public ImgCompressPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public ImgCompressPath() {

    }

    /**
     * Lazily replaces null with "" and keeps it, so callers such as the SQL parameter arrays never
     * receive null.
     */
    public String getOriginalPath() {
        if (originalPath == null)
            originalPath = "";
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getSuffix() {
        if (suffix == null)
            suffix = "";
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getOriginalFileName() {
        if (originalFileName == null)
            originalFileName = "";
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getImgUrl() {
        if (imgUrl == null)
            imgUrl = "";
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Defaults to 0.0; CompressCacheDB stores it as text such as "0.0", so the exact double value
     * must match for a cache hit.
     */
    public double getOriginalFileSize() {
        return originalFileSize;
    }

    public void setOriginalFileSize(double originalFileSize) {
        this.originalFileSize = originalFileSize;
    }

    /**
     * Unlike the other text getters this one can return null.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        // Reads fields directly, so unset values print as null even though the getters would
        // return "".
        return "ImgCompressPath{" +
                "originalPath='" + originalPath + '\'' +
                ", originalFileName='" + originalFileName + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", originalFileSize=" + originalFileSize +
                ", imgUrl='" + imgUrl + '\'' +
                ", suffix='" + suffix + '\'' +
                '}';
    }
}
