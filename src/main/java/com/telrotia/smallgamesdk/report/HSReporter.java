/*
 * Sends hs platform reports for activation, pause and online time. Each report builds its own
 * ApiClient aimed at the ACTIVATION URL, adds its event parameters and posts them with LOG_RESULT.
 * LOG_RESULT only writes the outcome to the log.
 */
package com.telrotia.smallgamesdk.report;

import android.content.Context;

import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;

import app.ads.AdManager;
import app.ads.net.ApiClient;

/**
 * hs平台数据上报：激活、切后台、在线时长
 */
public class HSReporter {

    /**
     * One shared callback for every report; it writes success or failure to the log and never
     * retries.
     */
    public static final ApiClient.ResultCallback LOG_RESULT = new ApiClient.ResultCallback() {
        @Override
        public void onSuc(String data) {
            HsLogUtil.d("hs 上报成功：" + data);
        }

        @Override
        public void onFail(String message) {
            HsLogUtil.d("hs 上报失败：" + message);
        }
    };

    /**
     * 上报可能在网络回调线程上发起，用各自的 ApiClient，不改动共享实例的地址与参数
     */
    private static ApiClient activationClient() {
        // A new client for each call means the parameters one report adds never end up in another
        // report.
        ApiClient client = new ApiClient();
        client.url = HsRouter.getUrl(HsRouter.Cmd.ACTIVATION);
        return client;
    }

    /**
     * 激活上报：设备信息
     */
    public static void trackActivation(Context context) {
        ApiClient client = activationClient();
        // Sends through sendPostDeviceInfo instead of adding an event key, as the other two
        // reports do.
        client.sendPostDeviceInfo(LOG_RESULT);
    }

    public static void trackOnPause(Context context) {
        ApiClient client = activationClient();
        // The event key tells this pause report apart from others sent to the same URL.
        client.params.put("event", "pause");
        client.sendPost(LOG_RESULT, client.url);
    }

    /**
     * @param type 1 回到前台，2 切到后台
     */
    public static void trackOnlineTime(int type) {
        ApiClient client = activationClient();
        client.params.put("event", "online_time");
        client.params.put("online_type", String.valueOf(type));
        // Reads the running total from AdManager's timingExecutor when the report is sent. For
        // example, type 2 after 65 seconds of foreground time sends online_type "2" and
        // online_time "65".
        client.params.put("online_time", String.valueOf(AdManager.getInstance().timingExecutor.getOnlineSeconds()));
        client.sendPost(LOG_RESULT, client.url);
    }
}
