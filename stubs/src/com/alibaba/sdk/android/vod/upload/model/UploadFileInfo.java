// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.model.UploadFileInfo):
// one file in the upload list with its info, credentials and state.
package com.alibaba.sdk.android.vod.upload.model;

/**
 * A queued upload.
 */
public class UploadFileInfo {

    public enum UploadStatus {
        INIT, UPLOADING, SUCCESS, FAIlURE, CANCELED
    }

    private String filePath;
    private VodInfo vodInfo;
    private String uploadAuth;
    private String uploadAddress;
    private UploadStatus status = UploadStatus.INIT;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }
}
