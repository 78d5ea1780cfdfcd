// Stand-in for blankj utilcode (the served package needs androidx, which no reachable registry
// serves): the running Application, found as the library finds it, through ActivityThread.
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
