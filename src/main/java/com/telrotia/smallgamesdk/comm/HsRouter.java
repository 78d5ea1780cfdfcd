/*
 * Builds request URLs for the hs platform API. Each Cmd constant holds a path, and getUrl joins it
 * to a base address. A JVM system property can replace that base address.
 */
package com.telrotia.smallgamesdk.comm;

/**
 * hs平台请求api
 */
public class HsRouter {
    public static final String BASE_URL = "https://hs.sdk.example";

    /**
     * 命令枚举
     */
    public enum Cmd {
        GUEST_LOGIN("/mobile/login/anyLogin"), // 游客登录
        ACTIVATION("/mobile/activation/index"), // 激活与数据上报
        ID_CARD_CONFIG("/mobile/index/getIdCardConfigByApp"), // 实名认证配置
        ;
        public String cmd;

        Cmd(String cmd) {
            this.cmd = cmd;
        }

        public String value() {
            return cmd;
        }
    }

    /**
     * The base comes from the system property named by SmallRouter.BASE_URL_PROPERTY, and BASE_URL
     * is used when that property is unset. For example, with no property set, GUEST_LOGIN gives
     * BASE_URL followed by "/mobile/login/anyLogin".
     */
    public static String getUrl(Cmd cmd) {
        return System.getProperty(SmallRouter.BASE_URL_PROPERTY, BASE_URL) + cmd.value();
    }
}
