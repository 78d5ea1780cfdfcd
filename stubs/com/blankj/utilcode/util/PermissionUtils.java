// Stand-in for blankj utilcode's PermissionUtils: whether all are granted.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            // Uses the Android 6 method on every level; utilcode counts any permission granted
            // below Android 6.
            if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
