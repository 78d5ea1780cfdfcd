package com.telrotia.smallgamesdk.util;

import com.blankj.utilcode.util.g;

import java.util.Locale;

public class SignUtil {

    /**
     * 签名：文本的 MD5，小写十六进制
     */
    public static String sign(String text) {
        return g.a(text).toLowerCase(Locale.ROOT);
    }
}
