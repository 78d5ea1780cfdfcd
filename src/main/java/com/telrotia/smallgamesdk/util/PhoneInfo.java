/*
 * Forwards the context to ChannelReader for the channel string and to ImeiUtil for the IMEI.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;

import app.channel.ChannelReader;

public class PhoneInfo {

    public static String getHumeChannel(Context context) {
        return ChannelReader.getChannel(context);
    }

    public static String getImei(Context context) {
        return ImeiUtil.getImei(context);
    }
}
