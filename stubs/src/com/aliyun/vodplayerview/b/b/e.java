// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.b.b.e),
// imported by the app under this name: the player's control bar. Plain: it shows itself; the play
// state it is given is not drawn.
package com.aliyun.vodplayerview.b.b;

import android.content.Context;
import android.widget.RelativeLayout;

public class e extends RelativeLayout {

    public e(Context context) {
        super(context);
    }

    public void a() {
    }

    public void a(com.aliyun.vodplayerview.b.c.a.a_2 state) {
    }

    public void b() {
        setVisibility(VISIBLE);
    }
}
