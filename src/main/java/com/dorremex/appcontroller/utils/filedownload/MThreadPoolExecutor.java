/*
 * A thread pool that lists DownloadFileRunnable tasks from submission until they finish, so they
 * can be found by tag and cancelled. The list is guarded by its own monitor, and an entry leaves
 * it either in afterExecute or on cancel.
 */
package com.dorremex.appcontroller.utils.filedownload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载线程池：记录已提交但未结束的下载任务，可按 tag 取消。
 * A cancelled task still in the queue is taken out; a running one stops after its current
 * buffer (DownloadFileRunnable.cancel sends onCancel either way).
 */
public class MThreadPoolExecutor extends ThreadPoolExecutor {

    private final List<DownloadFileRunnable> tasks = new ArrayList<>();

    public MThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                               TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * This is an overload, not an override: only calls whose static argument type is
     * DownloadFileRunnable are tracked. The task is added before submission so afterExecute cannot
     * run before the add.
     */
    public void execute(DownloadFileRunnable runnable) {
        synchronized (tasks) {
            tasks.add(runnable);
        }
        super.execute(runnable);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        synchronized (tasks) {
            // Runs on the worker thread after run returns or throws.
            tasks.remove(r);
        }
    }

    /**
     * 取消指定 tag 的任务
     */
    public void cancel(String tag) {
        // Matches are gathered under the lock but cancelled outside it, so cancel never runs while
        // the list is held. A null tag matches nothing, and removing a task that is already
        // running from the queue simply does nothing.
        List<DownloadFileRunnable> found = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadFileRunnable task : tasks) {
                if (tag != null && tag.equals(task.getTag())) {
                    found.add(task);
                }
            }
            tasks.removeAll(found);
        }
        for (DownloadFileRunnable task : found) {
            getQueue().remove(task);
            task.cancel();
        }
    }

    /**
     * 取消全部任务
     */
    public void cancelAll() {
        List<DownloadFileRunnable> all;
        synchronized (tasks) {
            all = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (DownloadFileRunnable task : all) {
            getQueue().remove(task);
            task.cancel();
        }
    }
}
