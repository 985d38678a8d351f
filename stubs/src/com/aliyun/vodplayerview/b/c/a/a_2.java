// Stand-in for an obfuscated enum of the Aliyun VOD player view (com.aliyun.vodplayerview.b.c.a.a_2),
// imported by the app under this name: the play state shown by the controls.
package com.aliyun.vodplayerview.b.c.a;

public enum a_2 {
    Normal, End
}
