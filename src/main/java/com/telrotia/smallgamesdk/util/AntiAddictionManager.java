/*
 * Fetches the real-name verification config from the hs platform and saves the raw response text
 * in SharedPreferences through SPUtils under KEY_ID_CARD_CONFIG, for other code to read later.
 */
package com.telrotia.smallgamesdk.util;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;

import app.ads.net.ApiClient;

/**
 * 防沉迷：获取实名认证配置并保存
 */
public class AntiAddictionManager {
    public static final String KEY_ID_CARD_CONFIG = "id_card_config";

    public static void fetchIdCardConfig(boolean refresh) {
        // 在登录回调线程上调用，用单独的 ApiClient，不改动共享实例
        ApiClient client = new ApiClient();
        client.url = HsRouter.getUrl(HsRouter.Cmd.ID_CARD_CONFIG);
        client.sendPost(new ApiClient.ResultCallback() {
            @Override
            public void onSuc(String data) {
                // Each success replaces the stored value; after a failure the value from an
                // earlier fetch stays in place.
                SPUtils.getInstance().put(KEY_ID_CARD_CONFIG, data);
                HsLogUtil.d("实名认证配置：" + data);
            }

            @Override
            public void onFail(String message) {
                HsLogUtil.d("实名认证配置获取失败：" + message);
            }
        }, client.url);
    }
}
