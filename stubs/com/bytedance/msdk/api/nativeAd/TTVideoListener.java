// Stand-in for the GroMore ad SDK: native video events (never fired by the stand-in).
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface TTVideoListener {
    void onVideoStart();
    void onVideoError(AdError adError);
    void onVideoPause();
    void onVideoCompleted();
    void onVideoResume();
}
