// Stand-in for blankj utilcode's DeviceUtils: the device (OS version, ANDROID_ID, MAC, maker, model).
package com.blankj.utilcode.util;

import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public final class DeviceUtils {
    /** Android version name. */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** ANDROID_ID, or "" when absent or the known broken value. */
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || "9774d56d682e549c".equals(id) ? "" : id;
    }

    /** MAC address of wlan0, or "" when it cannot be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return "";
    }

    /** Manufacturer. */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Model. */
    public static String getModel() {
        return Build.MODEL;
    }
}
