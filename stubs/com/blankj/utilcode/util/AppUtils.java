// Stand-in for blankj utilcode's AppUtils: the installed app (installer, package, label, version).
package com.blankj.utilcode.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class AppUtils {
    /** Opens the system installer for the apk. */
    public static void installApp(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Always a file: URI; utilcode passes a FileProvider content URI from Android 7 on.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    /** Package name. */
    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /** App label. */
    public static String getAppName() {
        return String.valueOf(Utils.getApp().getApplicationInfo().loadLabel(Utils.getApp().getPackageManager()));
    }

    /** Version name, or "" when unknown. */
    public static String getAppVersionName() {
        try {
            String name = Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
