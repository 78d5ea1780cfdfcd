// Stand-in for the GroMore ad SDK: privacy configuration (no members needed).
package com.bytedance.msdk.api;

public class TTPrivacyConfig {
}
