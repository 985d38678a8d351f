// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.b.a.a),
// imported by the app under this name: the player's control view. Plain: the called members only
// keep what they are given and the listeners.
package com.aliyun.vodplayerview.b.a;

import android.content.Context;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;

public class a extends RelativeLayout {

    public interface a_2 {
        void onPlayStateClick();
    }

    public interface b {
        void onQualityClick(String quality);
    }

    public interface c {
        void onSeek(int position);
    }

    private a_2 playStateListener;
    private b qualityListener;
    private c seekListener;
    private com.aliyun.vodplayerview.b.c.a.a_2 state;
    private AliyunMediaInfo mediaInfo;
    private String quality;
    private int position;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    public a(Context context) {
        super(context);
    }

    public void setOnPlayStateClickListener(a_2 l) {
        playStateListener = l;
    }

    public void setOnQualityClickListener(b l) {
        qualityListener = l;
    }

    public void setOnSeekListener(c l) {
        seekListener = l;
    }

    public void setScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
    }

    public void a() {
        position = 0;
    }

    public void a(int position) {
        this.position = position;
    }

    public void a(String quality) {
        this.quality = quality;
    }

    public void a(AliyunMediaInfo info, String quality) {
        this.mediaInfo = info;
        this.quality = quality;
    }

    public void a(com.aliyun.vodplayerview.b.c.a.a_2 state) {
        this.state = state;
    }

    public void b() {
        setVisibility(VISIBLE);
    }
}
