// Stand-in for the GroMore ad SDK: loader of native (info-flow) ads.
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

import java.util.ArrayList;
import java.util.List;

public class TTUnifiedNativeAd extends StandInAd {

    public TTUnifiedNativeAd(Context context, String codeId) {
        super(context, codeId);
    }

    /** Posts onAdLoaded with the slot's ad count (default 1) of new ads, or onAdLoadedFial. */
    public void loadAd(final AdSlot slot, final TTNativeAdLoadCallback cb) {
        load(slot, cb, () -> {
            int count = slot != null && slot.getAdCount() > 0 ? slot.getAdCount() : 1;
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeAd(context, codeId, slot));
            }
            cb.onAdLoaded(ads);
        }, e -> cb.onAdLoadedFial(e));
    }
}
