// Stand-in for an obfuscated class of the Aliyun VOD player view (com.aliyun.vodplayerview.a.a_2),
// imported by the app under this name. Plain: the app only makes one for its activity.
package com.aliyun.vodplayerview.a;

import android.app.Activity;

public class a_2 {

    public a_2(Activity activity) {
    }
}
