/*
 * Sends one named custom event to the mini-game platform by passing it to ReportHelper under the
 * CUSTOM_TRACK command, with the single key "event".
 */
package com.telrotia.buriedpoint_sdk;

import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.report.ReportHelper;

/**
 * 埋点：自定义事件上报到小游戏平台
 */
public class AnalyticsHelper {

    public static void trackEvent(String event) {
        ReportHelper.getInstance().post(SmallRouter.Cmd.CUSTOM_TRACK, "event", event);
    }
}
