// Stand-in for the GroMore ad SDK: fallback Pangle request info for splash loads.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    private final String appId;
    private final String adSlotId;

    public PangleNetworkRequestInfo(String appId, String adSlotId) {
        this.appId = appId;
        this.adSlotId = adSlotId;
    }
}
