/*
 * Events reported during an interstitial ad's life, from load and caching through show, click,
 * skip, completion and close. Every method receives the AdConfig of the slot it concerns.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 插屏广告回调
 */
public interface InterstitialAdCallBack {
    void onSkippedVideo(AdConfig adConfig);

    void onNativeAdLoad(AdConfig adConfig);

    void onVideoComplete(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);

    void onError(AdConfig adConfig, int code, String message);

    void onAdClose(AdConfig adConfig);

    void onAdClicked(AdConfig adConfig);

    void onCached(AdConfig adConfig);
}
