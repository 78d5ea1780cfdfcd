// Stand-in for the GroMore ad SDK: user info for traffic segmentation.
package com.bytedance.msdk.api;

import java.util.Map;

public class UserInfoForSegment {
    private Map<String, String> customInfos;

    public void setCustomInfos(Map<String, String> customInfos) {
        this.customInfos = customInfos;
    }
}
