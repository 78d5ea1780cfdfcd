// Stand-in for the GroMore ad SDK: native ad load result (the SDK spells it "Fial").
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface TTNativeAdLoadCallback {
    void onAdLoaded(List<TTNativeAd> ads);
    void onAdLoadedFial(AdError adError);
}
