/*
 * Events reported during a full-screen video ad's life, from load, caching and show through skip,
 * completion and close. Every method receives the AdConfig of the slot it concerns, and onError
 * also receives an error code and message.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 全屏视频广告回调
 */
public interface FullScreenVideoAdCallBack {
    void onLoadSuccess(AdConfig adConfig);

    void onAdVideoBarClick(AdConfig adConfig);

    void onError(AdConfig adConfig, int code, String message);

    void onAdClose(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);

    void onSkippedVideo(AdConfig adConfig);

    void onIdle(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);

    void onCached(AdConfig adConfig);
}
