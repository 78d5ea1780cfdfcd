/*
 * Wraps the hs platform login response. Gson fills sdkLoginInfo from the JSON key "data" because
 * of the SerializedName annotation, and getSdkLoginInfo is null when that key is missing.
 */
package com.telrotia.smallgamesdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * hs平台登录返回，data 为登录信息
 */
public class HttpBaseResult {
    @SerializedName("data")
    private SdkLoginInfo sdkLoginInfo;

    public SdkLoginInfo getSdkLoginInfo() {
        return sdkLoginInfo;
    }

    public static class SdkLoginInfo {
        /**
         * An int that stays 0 when the response leaves uid out.
         */
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
