/*
 * Events reported during an info-flow ad's life. Every method receives the slot's AdConfig.
 * Loading errors come through onError and rendering errors through onRenderFail, each with a code
 * and message.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 信息流广告回调
 */
public interface InfoFlownAdCallback {
    void onNativeExpressAdLoad(AdConfig adConfig);

    void onError(AdConfig adConfig, int code, String message);

    void onAdClicked(AdConfig adConfig);

    void onRenderFail(AdConfig adConfig, int code, String message);

    void onRenderSuccess(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);
}
