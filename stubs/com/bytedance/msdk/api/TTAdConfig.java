// Stand-in for the GroMore ad SDK: SDK configuration (only appId is used).
package com.bytedance.msdk.api;

public class TTAdConfig {
    String appId;
    String appName;
    boolean openAdnTest;
    boolean isPanglePaid;
    String publisherDid;
    boolean openDebugLog;
    boolean usePangleTextureView;
    int pangleTitleBarTheme;
    boolean allowPangleShowNotify;
    boolean allowPangleShowPageWhenScreenLock;
    int[] pangleDirectDownloadNetworkType;
    String[] needPangleClearTaskReset;
    UserInfoForSegment userInfoForSegment;
    TTPrivacyConfig privacyConfig;

    private TTAdConfig() {
    }

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) {
            c.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            c.appName = appName;
            return this;
        }

        public Builder openAdnTest(boolean open) {
            c.openAdnTest = open;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            c.isPanglePaid = paid;
            return this;
        }

        public Builder setPublisherDid(String did) {
            c.publisherDid = did;
            return this;
        }

        public Builder openDebugLog(boolean open) {
            c.openDebugLog = open;
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            c.usePangleTextureView = use;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            c.pangleTitleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            c.allowPangleShowNotify = allow;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            c.allowPangleShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            c.pangleDirectDownloadNetworkType = types;
            return this;
        }

        public Builder needPangleClearTaskReset(String... names) {
            c.needPangleClearTaskReset = names;
            return this;
        }

        public Builder setUserInfoForSegment(UserInfoForSegment info) {
            c.userInfoForSegment = info;
            return this;
        }

        public Builder setPrivacyConfig(TTPrivacyConfig config) {
            c.privacyConfig = config;
            return this;
        }

        public TTAdConfig build() {
            return c;
        }
    }
}
