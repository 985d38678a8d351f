// Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview.widget.AliyunScreenMode).
package com.aliyun.vodplayerview.widget;

/**
 * Small (in the page) or full screen.
 */
public enum AliyunScreenMode {
    Small, Full
}
