// Stand-in for the GroMore ad SDK: rewarded video ad (purple placeholder).
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class TTRewardAd extends StandInAd {
    private static final int COLOR = 0xFF9C27B0;

    public TTRewardAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void loadRewardAd(AdSlot slot, final TTRewardedAdLoadCallback cb) {
        load(slot, cb, () -> {
            cb.onRewardVideoAdLoad();
            cb.onRewardVideoCached();
        }, e -> cb.onRewardVideoLoadFail(e));
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener l) {
        final AdSlot shownSlot = slot;
        showIn(contentOf(activity), COLOR, l, () -> l.onRewardedAdShow(), () -> l.onRewardClick(), () -> {
            l.onVideoComplete();
            // Watched to the end: the network verifies the slot's reward.
            Map<String, Object> data = new HashMap<>();
            if (shownSlot.getCustomData() != null) {
                data.putAll(shownSlot.getCustomData());
            }
            data.put("adnName", NETWORK_NAME);
            l.onRewardVerify(new RewardItem(true, shownSlot.getRewardAmount(), shownSlot.getRewardName(), data));
        }, () -> l.onRewardedAdClosed(), e -> l.onRewardedAdShowFail(e));
    }
}
