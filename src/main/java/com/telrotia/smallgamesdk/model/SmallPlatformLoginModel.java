/*
 * The login response of the mini-game platform: a status, a message and a data object that holds
 * the token.
 */
package com.telrotia.smallgamesdk.model;

import app.ads.net.ApiClient;

/**
 * 小游戏平台登录返回
 */
public class SmallPlatformLoginModel {
    private int status;
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // The token goes through ApiClient.maskToken before it reaches the string; when data is
        // missing, the ternary gives null and the text shows "null".
        return "SmallPlatformLoginModel{status=" + status + ", message='" + message + "', token='"
                + (data == null ? null : ApiClient.maskToken(data.token)) + "'}";
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
