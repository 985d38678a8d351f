// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media.AliyunMediaInfo): what the
// player knows about the prepared video.
package com.aliyun.vodplayer.media;

/**
 * Media info of a prepared video.
 */
public class AliyunMediaInfo {
    private String videoId;
    private String title;
    private int duration;
    private String coverUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
