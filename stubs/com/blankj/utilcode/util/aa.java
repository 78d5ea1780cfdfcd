// Stand-in for blankj utilcode's `aa`: a short toast, shown on the main thread.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class aa {
    public static void a(CharSequence text) {
        ae.a(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }
}
