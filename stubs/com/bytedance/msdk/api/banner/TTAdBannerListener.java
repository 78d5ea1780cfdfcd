// Stand-in for the GroMore ad SDK: banner display events.
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTAdBannerListener {
    void onAdShow();
    void onAdShowFail(AdError adError);
    void onAdClicked();
    void onAdOpened();
    void onAdLeftApplication();
    void onAdClosed();
}
