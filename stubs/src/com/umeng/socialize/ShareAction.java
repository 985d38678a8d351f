// Stand-in for UMeng Share (com.umeng.socialize), written from this app's callers: no UMeng share service here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share: platform, picture, title, text and link. With no UMeng service, share() hands the
 * title, text and link to the system share sheet, titled with the chosen platform.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        if (activity == null || platform == null) {
            Log.e(TAG, "share: no activity or platform");
            return;
        }
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (targetUrl != null) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        // UMeng shares the picture itself; this stub only adds its url as the extra image_url to
        // the text share.
        if (media != null && media.toUrl() != null) {
            send.putExtra("image_url", media.toUrl());
        }
        try {
            activity.startActivity(Intent.createChooser(send, "分享到" + platform.getShowWord()));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "share: no app can share", e);
        }
    }
}
