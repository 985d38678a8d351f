// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's callers.
package com.tencent.android.tpush;

/**
 * A notification the user clicked.
 */
public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(String title, String content, String customContent) {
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
