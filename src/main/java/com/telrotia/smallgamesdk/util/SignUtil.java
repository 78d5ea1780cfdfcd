/*
 * Hashes the text with EncryptUtils and lowercases the hex with Locale.ROOT, so the result does
 * not depend on the device locale.
 */
package com.telrotia.smallgamesdk.util;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Locale;

public class SignUtil {

    /**
     * 签名：文本的 MD5，小写十六进制
     */
    public static String sign(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ROOT);
    }
}
