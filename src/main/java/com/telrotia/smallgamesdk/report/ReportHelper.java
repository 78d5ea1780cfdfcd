/*
 * Reports level progress and custom events to the mini-game platform. Every report goes through
 * post, which builds a new ApiClient for the command's URL, fills in parameters from key/value
 * pairs and sends them with the small token. Results are only logged.
 */
package com.telrotia.smallgamesdk.report;

import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;

import app.ads.net.ApiClient;

/**
 * 小游戏平台数据上报：关卡、自定义事件
 */
public class ReportHelper {
    public static ReportHelper sInstance;

    /**
     * Creates the instance lazily on first call; the check has no locking.
     */
    public static ReportHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ReportHelper();
        }
        return sInstance;
    }

    public void trackLevelData(String stageNumber, String stageName, String stageStatus) {
        // Sends three pairs in order: stage_number, stage_name and stage_status.
        post(SmallRouter.Cmd.LEVEL_DATA_TRACK, "stage_number", stageNumber, "stage_name", stageName, "stage_status", stageStatus);
    }

    public void updateLevelData(String stageNumber, String stageStatus) {
        post(SmallRouter.Cmd.LEVEL_UPDATE, "stage_number", stageNumber, "stage_status", stageStatus);
    }

    /**
     * keyValues 为键、值交替，空值按空串发送
     */
    public void post(SmallRouter.Cmd cmd, String... keyValues) {
        ApiClient client = new ApiClient();
        client.url = SmallRouter.getUrl(cmd);
        // The loop reads pairs only while a value follows a key, so with an odd count the last key
        // is dropped; for example ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value becomes "", so every key that is kept is sent with a non-null value.
            client.params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        client.sendPostSmallToken(new ApiClient.ResultCallback() {
            @Override
            public void onSuc(String data) {
                HsLogUtil.d(cmd.value() + " 上报成功");
            }

            @Override
            public void onFail(String message) {
                HsLogUtil.d(cmd.value() + " 上报失败：" + message);
            }
        });
    }
}
