package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The upload address and auth that the vod service gives for a new video, and the video's id.
 */
public class UploadAuth implements Serializable {

    private String uploadAddress;
    private String uploadAuth;
    private String videoId;

    public UploadAuth() {
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
