/*
 * Process-wide mutable state for the ad library setup: an initialized flag that starts false and
 * one shared privacy config object that any class can replace or change.
 */
package ads.gromore;

import com.bytedance.msdk.api.TTPrivacyConfig;

/**
 * GroMore 初始化状态与隐私配置
 */
public class SdkInitConfig {
    public static boolean initialized = false;

    public static TTPrivacyConfig privacyConfig = new TTPrivacyConfig();
}
