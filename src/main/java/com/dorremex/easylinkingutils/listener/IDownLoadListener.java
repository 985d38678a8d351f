package com.dorremex.easylinkingutils.listener;

/**
 * Download callbacks. All of them identify the download by url, except onEnd, which reports the
 * saved file path.
 */
public interface IDownLoadListener {
    void onStart(String url);

    void onCancel(String url);

    /**
     * 下载进度
     * @param url 下载链接
     * @param progress 进度
     */
    void onProgress(String url, int progress);

    /**
     * 下载结束
     *
     * @param filePath 文件路径
     */
    void onEnd(String filePath);

    /**
     * @param url 下载链接
     * @param msg 失败信息
     */
    void onFail(String url, String msg);
}
