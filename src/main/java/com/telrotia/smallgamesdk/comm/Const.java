/*
 * Holds the runtime permissions that are requested at startup: phone state and external storage
 * read and write.
 */
package com.telrotia.smallgamesdk.comm;

import android.Manifest;

public class Const {
    /**
     * 启动时必须申请的权限
     */
    public static final String[] PERMISSION_MUST = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
