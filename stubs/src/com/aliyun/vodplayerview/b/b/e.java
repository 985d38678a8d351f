// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.b.b.e),
// imported by the app under this name: the player's control bar. Plain: the called members only
// keep the state.
package com.aliyun.vodplayerview.b.b;

import android.content.Context;
import android.widget.RelativeLayout;

public class e extends RelativeLayout {

    private com.aliyun.vodplayerview.b.c.a.a_2 state;

    public e(Context context) {
        super(context);
    }

    public void a() {
        state = null;
    }

    public void a(com.aliyun.vodplayerview.b.c.a.a_2 state) {
        this.state = state;
    }

    public void b() {
        setVisibility(VISIBLE);
    }
}
