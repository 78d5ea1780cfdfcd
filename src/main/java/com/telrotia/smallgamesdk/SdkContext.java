/*
 * The application class: when the process starts, it keeps the application context in a static
 * field and then starts the ad SDK. The context is stored before adInit runs, so code reached from
 * adInit, or from anywhere later, can read it through getContext.
 */
package com.telrotia.smallgamesdk;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局上下文并初始化广告 sdk
 */
public class SdkContext extends Application {
    private static Context context;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it in a static field
        // does not hold on to any activity.
        context = getApplicationContext();
        SDKPlatform.getInstance().adInit(this);
    }
}
