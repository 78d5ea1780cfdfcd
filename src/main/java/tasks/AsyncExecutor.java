/*
 * Wraps a callable in a FutureTask and hands it to an executor. The default is BACKGROUND, one
 * shared thread that runs tasks one at a time in submit order; EXECUTOR instead posts to a
 * main-looper Handler. Callers read the result through the returned Future's get.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 异步任务：EXECUTOR 在主线程执行，默认在后台线程执行；异常保存在返回的任务中
 */
public class AsyncExecutor {
    public static final Executor EXECUTOR = new Handler(Looper.getMainLooper())::post;
    public static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static <T> Future<T> call(Callable<T> callable) {
        return call(callable, BACKGROUND);
    }

    public static <T> Future<T> call(Callable<T> callable, Executor executor) {
        FutureTask<T> task = new FutureTask<>(callable);
        executor.execute(task);
        return task;
    }
}
