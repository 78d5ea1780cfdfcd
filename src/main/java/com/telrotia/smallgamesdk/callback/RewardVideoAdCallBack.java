/*
 * Events reported during a rewarded video ad's life. Every method receives the slot's AdConfig.
 * Load failures come through onLoadError with a code and message, while playback failures come
 * through onVideoError with no details.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 激励视频广告回调
 */
public interface RewardVideoAdCallBack {
    void onAdVideoBarClick(AdConfig adConfig);

    void onLoadError(AdConfig adConfig, int errCode, String errMsg);

    void onAdClose(AdConfig adConfig);

    void onRewardVideoAdLoad(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);

    void onRewardVideoCached(AdConfig adConfig);

    void onVideoError(AdConfig adConfig);

    void onIdle(AdConfig adConfig);

    /**
     * Gives the reward check result together with the reward amount and name, plus an error code
     * and message for the check itself.
     */
    void onRewardVerify(AdConfig adConfig, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onSkippedVideo(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);
}
