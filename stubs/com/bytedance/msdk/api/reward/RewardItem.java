// Stand-in for the GroMore ad SDK: the reward granted after a watched video.
package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData = new HashMap<>();

    RewardItem(AdSlot slot) {
        if (slot != null && slot.getCustomData() != null) {
            customData.putAll(slot.getCustomData());
        }
        customData.put("adnName", StandInAd.NETWORK_NAME);
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
