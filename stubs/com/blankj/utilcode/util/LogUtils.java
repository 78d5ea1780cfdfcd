// Stand-in for blankj utilcode's LogUtils: logs the objects under the tag.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    public static void dTag(String tag, Object... contents) {
        Log.d(tag, contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
