// Stand-in for the GroMore ad SDK: the reward granted after a watched video.
package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData = new HashMap<>();
    private final String rewardName;
    private final float amount;

    RewardItem(AdSlot slot) {
        if (slot != null && slot.getCustomData() != null) {
            customData.putAll(slot.getCustomData());
        }
        customData.put("adnName", StandInAd.NETWORK_NAME);
        rewardName = slot == null ? null : slot.getRewardName();
        amount = slot == null ? 0 : slot.getRewardAmount();
    }

    public boolean rewardVerify() {
        return true;
    }

    public float getAmount() {
        return amount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
