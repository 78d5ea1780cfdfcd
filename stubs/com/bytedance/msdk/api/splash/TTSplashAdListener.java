// Stand-in for the GroMore ad SDK: splash display events.
package com.bytedance.msdk.api.splash;

import com.bytedance.msdk.api.AdError;

public interface TTSplashAdListener {
    void onAdDismiss();
    void onAdShow();
    void onAdShowFail(AdError adError);
    void onAdClicked();
    void onAdSkip();
}
