/*
 * Releases what the SDK holds for the app: it drops every pending task on the shared main-thread
 * handler, then closes the cached ad-event database helper.
 */
package com.telrotia.smallgamesdk.util.lifecycle;

import android.content.Context;

import com.telrotia.smallgamesdk.util.MainHandler;
import com.telrotia.smallgamesdk.util.db.AdDao;

/**
 * 释放 sdk 在应用生命周期内持有的资源：主线程上的延迟重载任务与广告事件库
 */
public class LifecycleHelper {
    public final Context context;

    public LifecycleHelper(Context context) {
        this.context = context;
    }

    public static LifecycleHelper get(Context context) {
        // Uses the application context, the same kind that AdDao caches.
        return new LifecycleHelper(context.getApplicationContext());
    }

    public void release() {
        MainHandler.removeAll();
        AdDao.getInstance(context).close();
    }
}
