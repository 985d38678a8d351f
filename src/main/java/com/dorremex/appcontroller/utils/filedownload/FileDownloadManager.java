/*
 * Runs downloads on a three-thread pool and sends their events, on the main thread, to
 * per-download listeners and to one status listener. download starts a DownloadFileRunnable with
 * this object as its callback and records the DownloadInfo and a listener map under the download's
 * tag. The runnable's callbacks on pool threads only pack Messages; mHandler handles them on the
 * main looper, telling statusListener first and then each registered IDownLoadListener.
 * setStatusListener must be called before any start, end, failure or cancel message is handled,
 * since those cases use it without a null check.
 */
package com.dorremex.appcontroller.utils.filedownload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.bean.DownloadInfo;
import com.dorremex.easylinkingutils.listener.IDownLoadListener;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FileDownloadManager implements IDownLoadListener {
    private static FileDownloadManager manager;
    /**
     * Message codes: each event posted to mHandler carries one of these in what, with the tag in
     * its Bundle.
     */
    private static final int START = 1;
    private static final int PROGRESS = 2;
    private static final int END = 3;
    private static final int FAIL = 4;
    private static final int CANCEL = 5;
    private DownloadStatusListener statusListener;

    /**
     * Hooks called on the main thread before the per-download listeners; a cancellation is
     * reported through fail, as there is no cancel hook.
     */
    public interface DownloadStatusListener {
        void downloading(String tag, String chatId, int _M_id);

        void fail(String tag, String chatId, int _M_id);

        void finish(String tag, String chatId, int _M_id);
    }

    public static FileDownloadManager singleton() {
        if (manager == null) {
            manager = new FileDownloadManager();
        }
        return manager;
    }

    private FileDownloadManager() {
        poolThread = new MThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        listeners = new HashMap<>();
        downloadInfoHashMap = new HashMap<>();
        runnableTag = new ArrayList<>();
    }

    /**
     * Bound to the application's main looper, so every case below runs on the main thread
     * whichever pool thread posted it. Field initializers run before the constructor body, so
     * BaseApplication.bsnContext must already hold a context on the first singleton call.
     */
    private Handler mHandler = new Handler(BaseApplication.bsnContext.get().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START:
                    String sTag = msg.getData().getString("tag");
                    DownloadInfo infoStart = downloadInfoHashMap.get(sTag);
                    // The tag must be in downloadInfoHashMap; download puts it there right after
                    // execute, which comes before this runs when download is called on the main
                    // thread.
                    statusListener.downloading(sTag, infoStart.getChatId(), infoStart.get_M_id());
                    try {
                        // Blocks the main thread for 100 ms between the status update and the
                        // listener callbacks; the end, fail and cancel cases pause the same way.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (listeners.get(sTag) != null) {
                        for (IDownLoadListener lis : listeners.get(sTag).values()) {
                            if (lis != null) {
                                lis.onStart(sTag);
                                // Each listener sees 0 right after onStart, before the first value
                                // computed from bytes read.
                                lis.onProgress(sTag, 0);
                            }
                        }
                    }
                    break;
                case PROGRESS:
                    Bundle bundle = msg.getData();
                    String tag = bundle.getString("tag");
                    int progress = bundle.getInt("progress");
                    // Progress reaches only the per-tag listeners, not statusListener; a tag whose
                    // map was set to null by removeListener is skipped.
                    if (listeners.get(tag) != null) {
                        for (IDownLoadListener lis : listeners.get(tag).values()) {
                            if (lis != null) {
                                lis.onProgress(tag, progress);
                            }
                        }
                    }
                    break;
                case END:
                    String eTag = msg.getData().getString("tag");
                    DownloadInfo infoEnd = downloadInfoHashMap.get(eTag);
                    statusListener.finish(eTag, infoEnd.getChatId(), infoEnd.get_M_id());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (listeners.get(eTag) != null) {
                        for (IDownLoadListener lis : listeners.get(eTag).values()) {
                            if (lis != null) {
                                // A final 100 is sent before onEnd, whatever the last computed
                                // progress was.
                                lis.onProgress(eTag, 100);
                                lis.onEnd(eTag);
                            }
                        }
                        // The listener map is dropped once the download ends, fails or is
                        // cancelled, so later events for this tag reach no listener;
                        // downloadInfoHashMap and runnableTag keep their entries.
                        listeners.remove(eTag);
                    }
                    break;
                case FAIL:
                    Bundle bufFail = msg.getData();
                    String fTag = bufFail.getString("tag");
                    String message = bufFail.getString("message");
                    DownloadInfo infoFail = downloadInfoHashMap.get(fTag);
                    statusListener.fail(fTag, infoFail.getChatId(), infoFail.get_M_id());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (listeners.get(fTag) != null) {
                        for (IDownLoadListener lis : listeners.get(fTag).values()) {
                            if (lis != null) {
                                lis.onFail(fTag, message);
                            }
                        }
                        listeners.remove(fTag);
                    }
                    break;
                case CANCEL:
                    String cTag = msg.getData().getString("tag");
                    DownloadInfo infoCancel = downloadInfoHashMap.get(cTag);
                    // A cancellation is reported to the status listener as a failure.
                    statusListener.fail(cTag, infoCancel.getChatId(), infoCancel.get_M_id());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (listeners.get(cTag) != null) {
                        for (IDownLoadListener lis : listeners.get(cTag).values()) {
                            if (lis != null) {
                                lis.onCancel(cTag);
                            }
                        }
                        listeners.remove(cTag);
                    }
                    break;
                default:
            }

        }
    };

    private MThreadPoolExecutor poolThread;
    /**
     * Download tag to a map of listener tag to listener; the listener given with DownloadInfo is
     * stored under "main".
     */
    private Map<String, HashMap<String, IDownLoadListener>> listeners;
    private HashMap<String, DownloadInfo> downloadInfoHashMap;
    /**
     * Every tag passed to download; addListener only accepts tags listed here, and nothing in this
     * class removes them.
     */
    private List<String> runnableTag;

    /**
     * 开始下载
     */
    public void download(DownloadInfo info) {
        // The size is narrowed from long to int, and the runnable compares it with the server's
        // content length, failing at once if they differ.
        poolThread.execute(new DownloadFileRunnable(
                info.getLocationTempPath(),
                info.getTempName(),
                info.getUrl(),
                info.getTag(),
                Long.valueOf(info.getSize()).intValue(),
                this));
        downloadInfoHashMap.put(info.getTag(), info);
        HashMap<String, IDownLoadListener> hashMap = new HashMap<>();
        hashMap.put("main", info.getListener());
        // Replaces any listener map left from an earlier download with the same tag.
        listeners.put(info.getTag(), hashMap);
        runnableTag.add(info.getTag());
    }

    /**
     * Each callback below only builds a Message and posts it, so pool threads do no listener work;
     * mHandler does it on the main thread.
     */
    @Override
    public void onStart(String tag) {
        Message message = new Message();
        message.what = START;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void onProgress(String tag, int progress) {
        Message message = new Message();
        message.what = PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putInt("progress", progress);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void onEnd(String tag) {
        Message message = new Message();
        message.what = END;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void onFail(String tag, String msg) {
        Message message = new Message();
        message.what = FAIL;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("message", msg);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void onCancel(String tag) {
        Message message = new Message();
        message.what = CANCEL;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * 添加 listener，返回 listener 的 tag
     */
    public String addListener(String DownloadTag, IDownLoadListener listener) {
        // Returns null when the download tag was never passed to download or the listener is null.
        String tag=null;
        if (runnableTag.contains(DownloadTag) && listener != null) {
            // With no map, or one set to null by removeListener(downloadTag), a fresh map is made
            // and the listener becomes "main".
            if (listeners.get(DownloadTag) == null) {
                HashMap<String, IDownLoadListener> ma = new HashMap<String, IDownLoadListener>();
                ma.put("main", listener);
                listeners.put(DownloadTag, ma);
                tag="main";
            } else {
                HashMap<String, IDownLoadListener> ma = listeners.get(DownloadTag);
                // The same listener added twice gets back the key it already has instead of a
                // second entry.
                if (ma.containsValue(listener)) {
                    for (String key : listeners.get(DownloadTag).keySet()) {
                        if (listener.equals(ma.get(key))) {
                            XLog.e("FileDownloadManager","同一对象");
                            return key;
                        }
                    }
                }
                // New keys are the current time in milliseconds, a dash and a number from 0 to 99,
                // redrawn until unused within this download's map.
                do {
                    tag=System.currentTimeMillis() + "-" + (int) (Math.random() * 100);
                } while (ma.containsKey(tag));
                ma.put(tag, listener);
                listeners.put(DownloadTag, ma);
            }
        }
        return tag;
    }


    /**
     * 移除指定 listener
     */
    public void removeListener(String DownloadTag, String listenerTag) {
        if (listeners.get(DownloadTag) != null) {
            if(listenerTag!=null){
                // Removing "main" makes isListenerNull return false for this download.
                listeners.get(DownloadTag).remove(listenerTag);
            }
        }
    }

    /**
     * 移除所有的 listener
     */
    public void removeListener(String downloadTag) {
        if (listeners.get(downloadTag) != null) {
            // Stores null instead of removing the key, so handler cases skip this tag and the next
            // addListener starts a new map under "main".
            listeners.put(downloadTag, null);
        }
    }
    /**
     * main(相同关联) 的 listener 可能为空或者已经移除
     */
    public boolean isListenerNull(String tag) {
        // True only when the download has a non-null, non-empty listener map that still holds
        // "main"; a missing or nulled map gives false.
        return listeners.get(tag) != null
                ? listeners.get(tag).size() != 0 ? listeners.get(tag).containsKey("main") : false : false;
    }

    /**
     * 取消指定任务
     */
    public void cancel(String tag) {
        // The pool receives the tag, then onCancel posts a CANCEL message so statusListener.fail
        // and each listener's onCancel run on the main thread.
        poolThread.cancel(tag);
        onCancel(tag);
    }

    /**
     * 取消所有任务
     */
    public void cancelAll() {
        // Only the pool is told; unlike cancel, no CANCEL message is posted.
        poolThread.cancelAll();
    }

    public void setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
