package com.telrotia.smallgamesdk.util;

import android.content.Context;

import com.blankj.utilcode.util.r;

public class ImeiUtil {

    /**
     * 无权限或取不到时为空串
     */
    public static String getImei(Context context) {
        return r.a();
    }
}
