/*
 * Decides whether the app is on an emulator in two steps. First it matches Build fields against
 * fixed prefixes and substrings, such as a fingerprint starting with generic or hardware
 * containing goldfish or ranchu. If none match, it compares the telephony network operator name
 * with "android", ignoring case.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 按系统构建信息与运营商名判断是否运行在模拟器上
 */
public class EmulatorChecker {

    public static boolean isEmulator(Context context) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service makes the answer false, so the device counts as real.
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
