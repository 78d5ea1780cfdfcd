package com.telrotia.smallgamesdk.comm;

import com.telrotia.smallgamesdk.SDKPlatform;

/**
 * SDK请求api
 */
public class SmallRouter {
    /**
     * getUrl prefixes one of these bases to a command path, for example the release base plus
     * "/api/login".
     */
    public static final String NO_DEBUG_BASE_URL = "https://api.sdk.example";     //正服
   public static final String DEBUG_BASE_URL = "http://192.168.3.57:8090";             //线下地址调试用
    /**
     * 系统属性：设置后所有平台请求（含 hs 平台）改发到该地址，如本机的服务器
     */
    public static final String BASE_URL_PROPERTY = "sdk.base.url";

    /**
     * 命令枚举
     */
    public enum Cmd {
        APP_CONFIG("/api/get_app_config"), // 应用详情
        LOGIN("/api/login"), // 登录
        ANDROID_CONFIG("/api/get_android_config"), // 获取Android配置
        GET_GROMORE_CONFIG("/api/get_gromore_config"), // get_gromore_config 获取广告参数
        LEVEL_UPDATE("/api/update_user"), // 关卡更新记录
        AD_TRACK("/api/ad"), // 广告
        CUSTOM_TRACK("/api/incident"), // 自定义统计
        LEVEL_DATA_TRACK("/api/level"), // 关卡数据统计
        AD_LOG_TRACK("/api/ad_log"),    //广告日志统计
        REFRESH_TOKEN("/api/auth/token_refresh"),//刷新token
        TOPON_CONFIG("/api/get_topon_config"), //获取广告位配置
        POST_USER_CONFIG("/api/post_user_level_config"), //上传用户级别配置
        GET_USER_CONFIG("/api/get_user_level_config"), //获取用户级别配置
        GET_VERISON_UPDATE_INFO("/api/get_verison_update_info"), //获取版本更新信息
        ;
        /**
         * The path always starts with "/" and is appended directly to a base URL with no trailing
         * slash.
         */
        public String cmd;

        Cmd(String cmd) {
            this.cmd = cmd;
        }

        public String value() {
            return cmd;
        }
    }

    public SmallRouter() {
    }

    public static String getUrl(Cmd cmd) {
        // The base is picked on every call, so changing the debug flag at runtime redirects later
        // requests; the sdk.base.url setting, when set, wins over it. This needs the ad callback
        // config to be set first.
        boolean isDebug = SDKPlatform.getInstance().getAdCallbackConfig()
                .isDebug();
        return System.getProperty(BASE_URL_PROPERTY, isDebug ? DEBUG_BASE_URL : NO_DEBUG_BASE_URL) + cmd.value();
    }
    public static String getValue(Cmd cmd) {
        return cmd.value();
    }

}
