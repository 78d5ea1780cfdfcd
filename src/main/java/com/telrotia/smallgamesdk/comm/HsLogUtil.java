/*
 * Gates Android logcat output behind two static switches: enableLog, set in code through
 * setEnableLog, and fileEnable, read from a properties file by enableLog(Activity). The d, e and w
 * wrappers log only when either switch is on. They pass the tag, message and level through
 * logLinked and logTraceInfo to logInfo, which picks the matching Log method. The properties file
 * at HsConfig.configPath is loaded once and cached in HsConfig.properties, but only when the file
 * exists. All state is static, so a change made by any caller affects every later log call.
 */
package com.telrotia.smallgamesdk.comm;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import ads.gromore.HsConfig;

import com.telrotia.smallgamesdk.util.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * 日志工具类
 */

public class HsLogUtil {

    /**
     * Switch set from code; output is on when this or fileEnable is true.
     */
    public static boolean enableLog = false;
    public static boolean fileEnable = false; // 配置文件开启日志的标识
    /**
     * Default tag for the one-argument overloads; setTAG replaces it for every later call.
     */
    public static String TAG = "HsLog";

    public static void d(String msg) {
        if (fileEnable || enableLog) {
            logLinked(TAG, msg, Log.DEBUG);
        }
    }

    public static void d(String tag, String msg) {
        if (fileEnable || enableLog) {
            logLinked(tag, msg, Log.DEBUG);
        }
    }

    public static void e(String msg) {
        if (fileEnable || enableLog) {
            logLinked(TAG, msg, Log.ERROR);
        }
    }

    public static void e(String tag, String msg) {
        if (fileEnable || enableLog) {
            logLinked(tag, msg, Log.ERROR);
        }
    }

    /**
     * 读取配置文件中的日志开关
     */
    public static void enableLog(Activity activity) {


        // Without read permission on external storage the file cannot be read, so file logging is
        // forced off whatever its earlier value was.
        if (!PermissionUtil.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            fileEnable = false;
            System.out.println("日志 1= " + fileEnable);
        } else {

            String enableLog = null;
            boolean configMissing = false;
            // Reuses properties already cached by an earlier call, so the file is read at most
            // once after it exists.
            Properties pro = HsConfig.properties;
            if (pro == null) {
                pro = new Properties();
                try {
                    File storeFile = new File(HsConfig.configPath);
                    if (!storeFile.exists()) {
                        // 配置文件不存在时不缓存
                        configMissing = true;
                    } else {
                        // The stream is closed even if load throws; the exception reaches the
                        // outer catch, and the empty or partly filled properties are still cached
                        // because configMissing stays false.
                        try (FileInputStream in = new FileInputStream(storeFile)) {
                            pro.load(in);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Caching is skipped when the file is missing, so a later call reads it again once
                // it appears.
                if (!configMissing) {
                    HsConfig.properties = pro;
                }
            }
            if (!configMissing) {
                enableLog = pro.getProperty("enableLog");
            }
            System.out.println("日志 22= " + enableLog);
            // Only the exact value "1" turns logging on; "true", " 1" or a missing key all leave
            // it off.
            if (enableLog != null && "1".equals(enableLog)) {

                fileEnable = true;
                System.out.println("日志 2= " + fileEnable);
            } else {
                System.out.println("日志 3= " + fileEnable);
                fileEnable = false;
            }
        }


    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * 堆栈元素是否需要忽略
     *
     * @param e 堆栈信息
     * @return boolean
     */

    public static boolean ignorable(StackTraceElement e) {
        //native方法、线程或Logger的栈帧都忽略
        return e.isNativeMethod() || e.getClassName().equals(Thread.class.getName()) || e.getClassName().equals(Logger.class.getName());
    }

    /**
     * 判断是否开启Log了
     *
     * @return 开启状态
     */
    public static boolean isEnableLog() {
        // Uses the same OR as the d, e and w wrappers, so it reports whether they would write
        // anything.
        return enableLog || fileEnable;
    }

    /**
     * 写日志：verbose、debug、info等
     *
     * @param tag   tag标签
     * @param type  日志级别
     * @param stack 日志内容
     */
    public static void logInfo(String tag, int type, String stack) {
        // Any level not listed here, such as Log.ASSERT (7), is written at debug level.
        switch (type) {
            case Log.VERBOSE: {
                Log.v(tag, stack);
                break;
            }
            case Log.DEBUG: {
                Log.d(tag, stack);
                break;
            }
            case Log.INFO:
                Log.i(tag, stack);
                break;
            case Log.WARN:
                Log.w(tag, stack);
                break;
            case Log.ERROR:
                Log.e(tag, stack);
                break;
            default:
                Log.d(tag, stack);
                break;
        }
    }

    /**
     * 不需要返回结果，直接写入内容
     *
     * @param msg  日志内容
     * @param type 日志级别
     */
    public static void logLinked(String TAG, String msg, int type) {
        logTraceInfo(TAG, msg, type, true);
    }

    /**
     * 输出日志
     *
     * @param msg    日志内容
     * @param type   日志级别
     * @param record 未使用
     * @return 日志内容，取不到堆栈时返回空串
     */
    public static String logTraceInfo(String TAG, String msg, int type, boolean record) {
        // The stack trace is only checked for null here; the message itself is logged and returned
        // unchanged.
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        // 防止不可测的异常，导致代码崩溃
        if (stes == null) {
            Log.w(TAG, "logTraceLinkInfo#return#stes == null");
            return "";
        }
        logInfo(TAG, type, msg);
        return msg;
    }

    public static void setEnableLog(boolean enableLog) {
        HsLogUtil.enableLog = enableLog;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static void w(String msg) {
        if (fileEnable || enableLog) {
            logLinked(TAG, msg, Log.WARN);
        }
    }

    public static void w(String tag, String msg) {
        if (fileEnable || enableLog) {
            logLinked(tag, msg, Log.WARN);
        }
    }
}
