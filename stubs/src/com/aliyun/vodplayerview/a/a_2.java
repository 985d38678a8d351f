// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.a.a_2),
// imported by the app under this name. Plain: it only keeps the activity it was made for.
package com.aliyun.vodplayerview.a;

import android.app.Activity;

public class a_2 {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }
}
