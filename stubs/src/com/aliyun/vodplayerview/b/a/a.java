// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.b.a.a),
// imported by the app under this name: the player's control view. Plain: it shows itself and
// takes the members the app calls; nothing is drawn, so what they are given is not kept.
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

    public a(Context context) {
        super(context);
    }

    public void setOnPlayStateClickListener(a_2 l) {
    }

    public void setOnQualityClickListener(b l) {
    }

    public void setOnSeekListener(c l) {
    }

    public void setScreenMode(AliyunScreenMode mode) {
    }

    public void a() {
    }

    public void a(int position) {
    }

    public void a(String quality) {
    }

    public void a(AliyunMediaInfo info, String quality) {
    }

    public void a(com.aliyun.vodplayerview.b.c.a.a_2 state) {
    }

    public void b() {
        setVisibility(VISIBLE);
    }
}
