// Stand-in for blankj utilcode's `q`: whether all are granted.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class q {
    public static boolean a(String... permissions) {
        for (String permission : permissions) {
            if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
