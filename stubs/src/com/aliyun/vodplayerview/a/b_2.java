// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.a.b_2),
// imported by the app under this name: the player's tip view. Plain: the called members only keep
// the last shown state and the listener.
package com.aliyun.vodplayerview.a;

import android.content.Context;
import android.widget.RelativeLayout;

public class b_2 extends RelativeLayout {

    public interface a {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay();

        void onReplay();
    }

    private a listener;
    private int progress;
    private int code, extra;

    public b_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setOnTipClickListener(a listener) {
        this.listener = listener;
    }

    public void a() {
        setVisibility(VISIBLE);
    }

    public void a(int progress) {
        this.progress = progress;
    }

    public void a(int code, int extra) {
        this.code = code;
        this.extra = extra;
        setVisibility(VISIBLE);
    }

    public void b() {
        setVisibility(VISIBLE);
    }

    public void c() {
        setVisibility(VISIBLE);
    }

    public void d() {
        setVisibility(GONE);
    }

    public void e() {
        setVisibility(GONE);
    }
}
