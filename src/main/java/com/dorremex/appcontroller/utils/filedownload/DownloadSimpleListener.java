/*
 * Implements IDownLoadListener with empty handlers for start, end, failure and cancel; only
 * progress does anything, logging each value through XLog under the "progress" label.
 */
package com.dorremex.appcontroller.utils.filedownload;

import com.dorremex.easylinkingutils.listener.IDownLoadListener;
import com.dorremex.easylinkingutils.utils.XLog;

/**
 * <download listener>
 *
 */

public class DownloadSimpleListener implements IDownLoadListener {
    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onProgress(String tag, int progress) {
        XLog.e("progress", progress);
    }

    @Override
    public void onEnd(String tag) {

    }

    @Override
    public void onFail(String tag, String message) {

    }

    @Override
    public void onCancel(String tag) {

    }
}
