/*
 * Returns the device IMEI as the utilcode PhoneUtils helper reads it.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;

import com.blankj.utilcode.util.PhoneUtils;

public class ImeiUtil {

    /**
     * 无权限或取不到时为空串
     */
    public static String getImei(Context context) {
        return PhoneUtils.getIMEI();
    }
}
