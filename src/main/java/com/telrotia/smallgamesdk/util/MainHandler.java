/*
 * Posts delayed tasks to the main looper through one shared Handler, so removeAll can drop every
 * task posted here in one call.
 */
package com.telrotia.smallgamesdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * sdk 在主线程上的延迟任务，退出时统一移除
 */
public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeAll() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
