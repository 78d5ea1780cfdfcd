// Stand-in for blankj utilcode's `o`: logs the objects under the tag.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class o {
    public static void a(String tag, Object[] contents) {
        Log.d(tag, contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
