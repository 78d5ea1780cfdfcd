// Stand-in for the GroMore ad SDK: native ad display events.
package com.bytedance.msdk.api.nativeAd;

public interface TTNativeAdListener {
    void onAdClick();
    void onAdShow();
}
