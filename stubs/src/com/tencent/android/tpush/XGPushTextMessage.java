// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's callers.
package com.tencent.android.tpush;

/**
 * A pass-through (text) message: nothing is shown, the receiver gets it.
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The sender's JSON payload, or null.
     */
    public String getCustomContent() {
        return customContent;
    }
}
