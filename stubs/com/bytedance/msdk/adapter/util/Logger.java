// Stand-in for the GroMore ad SDK: SDK logger.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
