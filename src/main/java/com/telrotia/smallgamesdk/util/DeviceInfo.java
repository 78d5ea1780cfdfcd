/*
 * Reads app and device information: manifest meta-data entries, identifiers derived from them, a
 * device info map for reports, screen size and network state. Every meta-data getter goes through
 * getMetaData, which returns null for an entry that is missing. getNetworkType takes its context
 * from SdkContext, so it only works after the application's onCreate has run.
 */
package com.telrotia.smallgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.telrotia.smallgamesdk.SdkContext;

import app.channel.ChannelReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备与应用信息：清单 meta-data、屏幕、网络
 */
public class DeviceInfo {

    /**
     * 读取清单中的 meta-data，数值按其文本返回，不存在时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the app has no meta-data block at all, as well as when this one
            // key is missing.
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // Values that are not strings come back as their text form; for example, a manifest
            // integer 1001 returns "1001".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaText(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getMetaValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "game_id");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "channel_id");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "appid");
    }

    public static String getWxAppId(Context context) {
        return getMetaData(context, "wx_appid");
    }

    /**
     * 推广成员 id 即分包渠道号
     */
    public static String getMemberId(Context context) {
        // This never returns null, because ChannelReader replaces a missing channel with "".
        return ChannelReader.getChannel(context);
    }

    public static String getMid(Context context) {
        return getMemberId(context);
    }

    /**
     * 每次上报附带的设备信息
     */
    public static Map<String, String> buildDeviceInfo() {
        // A new map on each call, so a caller can add its own keys without changing what another
        // report receives.
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("package_name", AppUtils.getAppPackageName());
        info.put("app_version", AppUtils.getAppVersionName());
        return info;
    }

    public static int getScreenWidth(Activity activity) {
        // The size comes from the activity's resources, so it follows the current orientation and
        // does not include any system bar that those metrics leave out.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Having an active network is not enough; it must also report that it is connected.
        return info != null && info.isConnected();
    }

    /**
     * wifi、mobile 或 other，无网络时为 none
     */
    public static String getNetworkType() {
        // Depends on SdkContext.getContext() being set; before that, the context is null and this
        // call fails.
        NetworkInfo info = activeNetwork(SdkContext.getContext());
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi or mobile, such as ethernet, is reported as "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system can return null here, and that case counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
