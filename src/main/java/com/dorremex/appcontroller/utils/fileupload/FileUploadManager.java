/*
 * Tracks file uploads keyed by a task string and relays each upload's status callbacks to every
 * listener registered for that task. sendFile marks the task running, registers the caller's
 * listener, reads a "deskPath" field from a JSON message to pick the file, and passes it to
 * BsnSDK.msgSendFile together with mainListener, which forwards each callback to the task's
 * listener list. The returned HTTP status then decides between a finish and a fail broadcast,
 * after which the task and its listeners are removed. Other callers can join a running upload
 * through addListener, and all callers share the two maps through one lazily created instance.
 */
package com.dorremex.appcontroller.utils.fileupload;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.http.BsnSDK;
import com.dorremex.appcontroller.http.HttpResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FileUploadManager {

    /**
     * Created on the first singleton() call and reused afterwards, so every caller sees the same
     * task and listener maps.
     */
    private static FileUploadManager manager;
    // 正在执行的任务
    private HashMap<String, Boolean> uploadTask = new HashMap<>();
    // 监听器
    private HashMap<String, List<UploadStatusListener>> listeners = new HashMap<>();

    /**
     * Given to the SDK as the single callback target, so progress and results reach every listener
     * registered for the task, including ones added later through addListener.
     */
    private UploadStatusListener mainListener = new UploadStatusListener() {
        @Override
        public void onStart(String task) {
            mOnStart(task);
        }

        @Override
        public void onProgress(String task, int progress) {
            mOnProgress(task, progress);
        }

        @Override
        public void onFinish(String task, Object obj) {
            mOnFinish(task, obj);
        }

        @Override
        public void onFail(String task) {
            mOnFail(task);
        }
    };

    private FileUploadManager() {

    }

    /**
     * Looks up the task's list at call time; a task with no list (never started or already
     * cancelled) makes this a no-op, and null entries are skipped.
     */
    private void mOnFail(String task) {
        List<UploadStatusListener> lists = listeners.get(task);
        if (lists != null) {
            for (UploadStatusListener ls : lists) {
                if (ls != null) {
                    ls.onFail(task);
                }
            }
        }
    }

    /**
     * Same dispatch as mOnFail; obj is whatever sendFile received from result.getResult().
     */
    private void mOnFinish(String task, Object obj) {
        List<UploadStatusListener> lists = listeners.get(task);
        if (lists != null) {
            for (UploadStatusListener ls : lists) {
                if (ls != null) {
                    ls.onFinish(task, obj);
                }
            }
        }
    }

    private void mOnProgress(String task, int progress) {
        List<UploadStatusListener> lists = listeners.get(task);
        if (lists != null) {
            for (UploadStatusListener ls : lists) {
                if (ls != null) {
                    ls.onProgress(task, progress);
                }
            }
        }
    }

    private void mOnStart(String task) {
        List<UploadStatusListener> lists = listeners.get(task);
        if (lists != null) {
            for (UploadStatusListener ls : lists) {
                if (ls != null) {
                    ls.onStart(task);
                }
            }
        }
    }

    /**
     * Callbacks for one upload; the task string lets a single listener serve several uploads.
     */
    public interface UploadStatusListener {
        void onStart(String task);

        void onProgress(String task, int progress);

        void onFinish(String task, Object obj);

        void onFail(String task);
    }

    public static FileUploadManager singleton() {
        if (manager == null) {
            manager = new FileUploadManager();
        }
        return manager;
    }

    /**
     * Returns false when the owner has no running entry, and in that case also drops any listener
     * list still stored for it, so stale listeners cannot receive callbacks from a later upload
     * under the same key.
     */
    public boolean isTaskRunning(String owner) {
        Boolean running = uploadTask.get(owner);
        if (running == null) {
            running = false;
            List<UploadStatusListener> lists = listeners.get(owner);
            if (lists != null) listeners.remove(owner);
        }
        return running;
    }

    /**
     * After this, callbacks for the task reach nobody, because the dispatch methods find no list.
     */
    public void cancelTask(String owner) {
        uploadTask.remove(owner);
        listeners.remove(owner);
    }

    public void sendFile(String url, String task, String message, String contentType, UploadStatusListener uploadStatusListener) {
        uploadTask.put(task, true);
        // Registered before the message is parsed, so even a malformed message delivers onFail to
        // the caller.
        putListener(task, uploadStatusListener);
        String deskPath = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            deskPath = jsonObject.getString("deskPath");
        } catch (Exception e) {
            // A message that is not JSON or lacks "deskPath" makes JSONObject throw; listeners are
            // told first, because cancelTask removes them.
            if (mainListener != null) mainListener.onFail(task);
            cancelTask(task);
            return;
        }
        File file = new File(deskPath);
        BsnSDK sdk = new BsnSDK();
        // Progress and start callbacks during the send arrive through mainListener; the call
        // returns once it has a result.
        HttpResult result = sdk.msgSendFile(url, BaseApplication.bsnContext.get(), contentType, file, task, mainListener);
        // Only a 200 status reports finish. Any other status reports onFail. Either way the
        // task is cleared.
        if (result.getHttpStatus() == 200) {
            if (mainListener != null) {
                mainListener.onFinish(task, result.getResult());
                // Cleared only after the finish callback, so listeners still receive it.
                cancelTask(task);
            }
        } else {
            if (mainListener != null) {
                mainListener.onFail(task);
            }
            cancelTask(task);
        }
    }

    /**
     * Creates the list on first registration; duplicates are not checked, so a listener added
     * twice receives every callback twice.
     */
    private void putListener(String task, UploadStatusListener listener) {
        if (listeners.get(task) == null) {
            List<UploadStatusListener> mListeners = new ArrayList<>();
            mListeners.add(listener);
            listeners.put(task, mListeners);
        } else {
            listeners.get(task).add(listener);
        }
    }

    /**
     * Attaches only to a running task and returns false otherwise; the isTaskRunning check also
     * clears any leftover list for that key.
     */
    public boolean addListener(String task, UploadStatusListener listener) {
        if (isTaskRunning(task)) {
            putListener(task, listener);
            return true;
        }
        return false;
    }
}
