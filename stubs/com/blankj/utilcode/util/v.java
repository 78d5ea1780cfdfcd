// Stand-in for blankj utilcode's `v`: key-value settings, in the same store as SPUtils.
package com.blankj.utilcode.util;

public final class v {
    private static final v INSTANCE = new v();

    public static v a() {
        return INSTANCE;
    }

    public void a(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public void a(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public void b(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public String b(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public String b(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public int c(String key) {
        return c(key, -1);
    }

    public int c(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }
}
