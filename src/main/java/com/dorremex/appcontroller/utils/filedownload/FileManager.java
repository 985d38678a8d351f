/*
 * Ties downloads to the database and chat messages. requestMessage checks the stored status,
 * records a new request and hands it to FileDownloadManager. As that manager's status listener,
 * this class receives start, finish and fail on the main thread. It then updates both databases,
 * moves finished files out of the temp folder and broadcasts the new status locally. Chat message
 * statuses written here are 5 on request, 1 while downloading, 2 on success, 3 on failure, 4 when
 * a finished file is missing and 0 after deletion.
 */
package com.dorremex.appcontroller.utils.filedownload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.bean.DownloadInfo;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.db.DownloadFileDB;
import com.dorremex.easylinkingutils.listener.IDownLoadListener;
import com.dorremex.templib.utils.EasyLinkFileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManager implements FileDownloadManager.DownloadStatusListener {


    private static FileManager manager;
    private FileDownloadManager downloadManager;
    private DownloadFileDB db;
    private ChatMsgDB2 chatDb;
    private EasyLinkFileUtil fileUtil;
    /**
     * Tag to DownloadInfo for requests made through requestMessage; downloading updates status
     * only for tags found here, and finish only moves a file for them.
     */
    private Map<String, DownloadInfo> requestList;

    public static FileManager singleton() {
        if (manager == null) {
            manager = new FileManager();
        }
        return manager;
    }


    private FileManager() {
        downloadManager = FileDownloadManager.singleton();
        db = new DownloadFileDB(BaseApplication.bsnContext.get());
        fileUtil = EasyLinkFileUtil.singleton();
        // Registers as the one status listener of the shared download manager, which uses it for
        // every start, end, fail and cancel event.
        downloadManager.setStatusListener(this);
        requestList = new HashMap<>();
        chatDb = new ChatMsgDB2(BaseApplication.bsnContext.get());
    }

    /**
     * 返回任务状态
     */
    public int getTaskStatus(String url, String chatId, int _M_id) {
        return db.checkStatus(url, chatId, _M_id);
    }

    public int getTaskStatus(String url) {
        return db.checkStatus(url);
    }

    /**
     * 申请下载，返回任务 tag。 如果是正在下载、下载成功、正在申请，则返回空。 如果是下载失败，则重新下载。
     */
    public String requestMessage(String originalName, String url, int _M_id, String suffix,
                               String chatId, String size,IDownLoadListener listener) throws Exception {
        //1、先检查是否满足下载条件
        int status = db.checkStatus(url, chatId, _M_id);
        //不满足条件
        if (status == 5 || status == 1 || status == 2) {
            // A request already made, running or finished returns an empty string and starts
            // nothing; any other status, including failure, starts a new download.
            return "";
        }
        //满足条件
        DownloadInfo info = new DownloadInfo();
        info.setLocationTempPath(fileUtil.getFileDownloadTempPath());
        info.setOriginalName(originalName);
        // The temp file name is the current time in milliseconds, a dash and a number from 0 to
        // 99.
        info.setTempName(System.currentTimeMillis() + "-" + (int) (Math.random() * 100));
        info.setSuffix(suffix);
        info.set_M_id(_M_id);
        info.setChatId(chatId);
        // Long.valueOf throws NumberFormatException for a non-numeric size, which leaves
        // requestMessage before anything is stored.
        info.setSize(Long.valueOf(size));
        info.setUrl(url);
        info.setListener(listener);
        // getTag is read after all fields are set, and this one tag keys requestList, the database
        // row and the download manager.
        requestList.put(info.getTag(), info);
        db.writeRequest(
                info.getOriginalName(),
                info.getTempName(),
                info.getSuffix(),
                info.get_M_id(),
                info.getChatId(),
                info.getSize(),
                info.getUrl(),
                info.getTag());
        chatDb.updateVideoStatus(info.getChatId(), info.get_M_id(), 5);
        downloadManager.download(info);
        return info.getTag();
    }


    /**
     * 改变为正在下载
     */
    @Override
    public void downloading(String tag, String chatId, int _M_id) {
        DownloadInfo downloadInfo = requestList.get(tag);
        if (downloadInfo != null && downloadInfo.getTag().equals(tag)) {
            //正在下载
            db.downloading(tag);
            chatDb.updateVideoStatus(chatId, _M_id, 1);
            // Carries the chat id, message id and new status to local receivers of
            // update_chat_download_status.
            Intent intent = new Intent("update_chat_download_status");
            intent.putExtra("chatId", chatId);
            intent.putExtra("_M_id", _M_id);
            intent.putExtra("status", 1);
            LocalBroadcastManager.getInstance(BaseApplication.bsnContext.get()).sendBroadcast(intent);
        }
    }

    /**
     * 改变为下载成功
     */
    @Override
    public void finish(String tag, String chatId, int _M_id) {
        DownloadInfo downloadInfo = requestList.get(tag);
        if (downloadInfo != null && downloadInfo.getTag().equals(tag)) {
            //下载成功
            try {
                //移动文件
                String rename = fileUtil.getRename(downloadInfo.getOriginalName());
                // The temp file is copied under the name from getRename, and that name is stored
                // as the location name before the chat status becomes 2.
                fileUtil.copyTemp2EasyLink(downloadInfo.getTempName(), rename);
                //改变下载成功
                db.updateLocationName(tag, rename);
                chatDb.updateVideoStatus(chatId, _M_id, 2);
                Intent intent = new Intent("update_chat_download_status");
                intent.putExtra("chatId", chatId);
                intent.putExtra("_M_id", _M_id);
                intent.putExtra("status", 2);
                LocalBroadcastManager.getInstance(BaseApplication.bsnContext.get()).sendBroadcast(intent);
            } catch (Exception e) {
                // A failed copy or update is logged and the task is marked failed.
                e.printStackTrace();
                // On a copy or update failure the task is marked failed and the success write
                // below is skipped.
                fail(tag, chatId, _M_id);
                requestList.remove(tag);
                return;
            }
        }
        // Also runs when the tag is not in requestList, so the row is marked successful without a
        // file being moved.
        db.downloadSuccess(tag);
        requestList.remove(tag);
    }

    /**
     * 改变为下载失败
     */
    @Override
    public void fail(String tag, String chatId, int _M_id) {
        // Unlike finish, this leaves the tag in requestList, so a later callback for the same tag
        // still finds its DownloadInfo.
        db.downloadFail(tag);
        chatDb.updateVideoStatus(chatId, _M_id, 3);
        Intent intent = new Intent("update_chat_download_status");
        intent.putExtra("chatId", chatId);
        intent.putExtra("_M_id", _M_id);
        intent.putExtra("status", 3);
        LocalBroadcastManager.getInstance(BaseApplication.bsnContext.get()).sendBroadcast(intent);
    }

    /**
     * 返回所有list
     */
    public List<DownloadInfo> getAllTask() {
        return db.getAllListSort();
    }

    /**
     * 更新显示监听
     */
    public String registerListener(String tag, IDownLoadListener listener) {
        return downloadManager.addListener(tag, listener);
    }

    /**
     * 移除与更新显示监听
     */
    public void unRegisterListener(String DownloadTag, String listenerTag) {
        downloadManager.removeListener(DownloadTag, listenerTag);
    }

    /**
     * 移除与更新显示监听
     */
    public void unRegisterListener(String downloadTag) {
        downloadManager.removeListener(downloadTag);
    }

    /**
     * 检查下载成功的文件，是否可用
     */
    public void checkDbAndFile() {
        // Each successful entry whose file no longer exists is marked lost in the download table
        // and given status 4 on its chat message.
        List<DownloadInfo> allTask = db.getSuccessList();
        for (DownloadInfo info : allTask) {
            String locationName = info.getLocationName();
            if (!fileUtil.isDownloadFileExists(locationName)) {
                db.fileLost(locationName);
                chatDb.updateVideoStatus(info.getChatId(), info.get_M_id(), 4);
            }
        }
    }


    /**
     * 取消指定下载任务
     */

    public void cancel(String tag) {
        downloadManager.cancel(tag);
    }

    /**
     * 清理缓存 temp 文件夹
     */
    public void deleteTemp() {
        fileUtil.deleteTemp();
    }


    /**
     * 删除 下载的文件
     */
    public void deleteFile(DownloadInfo info) {
        int status = info.get_status();
        // Tasks with status 0, 1 or 5 are cancelled first; the row, chat status and file are then
        // removed whatever the status.
        if (status == 0 || status == 1 || status == 5) {
            cancel(info.getTag());
        }
        db.deleteByLocationName(info.getLocationName());
        chatDb.updateVideoStatus(info.getChatId(), info.get_M_id(), 0);
        fileUtil.deleteDownloadFile(info.getLocationName());
    }


    /**
     * 更新 chat 消息的下载状态
     */

    public void updateMsgVedioStatus(String chatId, int mid, int status) {
        chatDb.updateVideoStatus(chatId, mid, status);
    }


}
