// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.model.VodInfo): the
// video's descriptive info sent with the upload.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/**
 * Title, description, cover, category, tags and processing flags of an uploaded video.
 */
public class VodInfo {
    private String title;
    private String desc;
    private String coverUrl;
    private Integer cateId;
    /**
     * The client in this stub posts only title, desc, coverUrl, cateId and tags, so isProcess,
     * isShowWaterMark and priority are stored but have no effect on an upload here.
     */
    private Boolean isProcess;
    private Boolean isShowWaterMark;
    private Integer priority;
    private List<String> tags;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public Boolean getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public Boolean getIsShowWaterMark() {
        return isShowWaterMark;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
