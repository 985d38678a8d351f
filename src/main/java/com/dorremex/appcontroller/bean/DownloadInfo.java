/*
 * Serializable record describing one download: source url, original, local and temporary names,
 * temporary path, suffix, size, status, time, chat id and an IDownLoadListener, keyed by a tag.
 * The tag is set at construction, either by the caller or generated, though setTag can still
 * replace it. Every other field is a plain getter/setter pair with no checks.
 */
package com.dorremex.appcontroller.bean;

import com.dorremex.easylinkingutils.listener.IDownLoadListener;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private String locationTempPath;
    private String originalName;
    private String locationName;
    private String tempName;
    private String suffix;
    private int _M_id;
    private String chatId;
    private long size;
    private String url;
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stored and returned as given; no status values are defined or checked here.
     */
    private int _status;
    private long time;
    /**
     * Java serialization writes this with the other fields, so it must be null or serializable
     * whenever an instance is serialized.
     */
    private IDownLoadListener listener;

    public IDownLoadListener getListener() {
        return listener;
    }

    public DownloadInfo() {
        // The random part is truncated to an int in 0..99. For a millisecond value of 123456 and a
        // Math.random() result of 0.4237, the tag is "123456-42". Two instances made in the same
        // millisecond share a tag when their random parts match.
        tag = System.currentTimeMillis() + "-" + (int) (Math.random() * 100);
    }
    public DownloadInfo(String tag) {
        // The caller's tag is stored as given, including null.
        this.tag = tag;
    }

    public void setListener(IDownLoadListener listener) {
        this.listener = listener;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocationTempPath() {
        return locationTempPath;
    }

    public void setLocationTempPath(String locationTempPath) {
        this.locationTempPath = locationTempPath;
    }

    @Override
    public String toString() {
        // Lists every field, including the listener's own toString output.
        return "DownloadInfo{" +
                "locationTempPath='" + locationTempPath + '\'' +
                ", originalName='" + originalName + '\'' +
                ", locationName='" + locationName + '\'' +
                ", tempName='" + tempName + '\'' +
                ", suffix='" + suffix + '\'' +
                ", _M_id=" + _M_id +
                ", chatId='" + chatId + '\'' +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", tag='" + tag + '\'' +
                ", _status=" + _status +
                ", time=" + time +
                ", listener=" + listener +
                '}';
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }


    public String getTag() {
        return tag;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int get_M_id() {
        return _M_id;
    }

    public void set_M_id(int _M_id) {
        this._M_id = _M_id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int get_status() {
        return _status;
    }

    public void set_status(int _status) {
        this._status = _status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
