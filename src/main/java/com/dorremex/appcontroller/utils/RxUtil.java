/*
 * Supplies a Transformer that subscribes on RxJava's io pool and delivers results on the Android
 * main thread, using a lazily built scheduler backed by a Handler.
 */
package com.dorremex.appcontroller.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * RxJava 线程切换
 */
public class RxUtil {

    private static Scheduler mainThread;

    private RxUtil() {
    }

    /**
     * 主线程调度器：把任务投递到主线程的 Looper
     */
    private static synchronized Scheduler mainThread() {
        // Built once on first use; the synchronized method stops concurrent callers from creating
        // two.
        if (mainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThread = Schedulers.from(new Executor() {
                @Override
                public void execute(Runnable command) {
                    // post queues each action on the main Looper in submission order.
                    handler.post(command);
                }
            });
        }
        return mainThread;
    }

    /**
     * 在 io 线程执行，在主线程回调
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(mainThread());
            }
        };
    }
}
