/*
 * Events reported during a banner ad's life; every method receives the AdConfig of the ad slot it
 * concerns, and onError also receives the error code and message.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * banner广告回调
 */
public interface BannerAdCallBack {
    void onIdle(AdConfig adConfig);

    void onNativeAdLoad(AdConfig adConfig);

    void onError(AdConfig adConfig, int code, String message);

    void onRenderSuccess(AdConfig adConfig);

    void onAdClicked(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);
}
