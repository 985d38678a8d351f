// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.a.b_2),
// imported by the app under this name: the player's tip view. Plain: it shows and hides itself;
// no tip is clicked, so the listener is not kept.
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

    public b_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setOnTipClickListener(a listener) {
    }

    public void a() {
        setVisibility(VISIBLE);
    }

    public void a(int progress) {
    }

    public void a(int code, int extra) {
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
