/*
 * Turns the manifest meta-data entry "channel" into a non-null channel string, so callers never
 * have to check for null.
 */
package app.channel;

import android.content.Context;

import com.telrotia.smallgamesdk.util.DeviceInfo;

/**
 * 分包渠道号，写在清单的 channel meta-data 中，没有时为空串
 */
public class ChannelReader {

    public static String getChannel(Context context) {
        String channel = DeviceInfo.getMetaData(context, "channel");
        // An absent entry, or a manifest that cannot be read, gives null from getMetaData, which
        // becomes "" here.
        return channel == null ? "" : channel;
    }
}
