// Stand-in for the GroMore ad SDK: called once the mediation config is loaded.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
