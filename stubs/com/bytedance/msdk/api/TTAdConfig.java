// Stand-in for the GroMore ad SDK: SDK configuration (only appId is used).
package com.bytedance.msdk.api;

public class TTAdConfig {
    String appId;

    private TTAdConfig() {
    }

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) {
            c.appId = appId;
            return this;
        }

        /**
         * This setter and every other one except appId ignore their argument in this stub.
         * GroMore's builder keeps each value in the built config.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder openAdnTest(boolean open) {
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            return this;
        }

        public Builder setPublisherDid(String did) {
            return this;
        }

        public Builder openDebugLog(boolean open) {
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            return this;
        }

        public Builder needPangleClearTaskReset(String... names) {
            return this;
        }

        public Builder setUserInfoForSegment(UserInfoForSegment info) {
            return this;
        }

        public Builder setPrivacyConfig(TTPrivacyConfig config) {
            return this;
        }

        public TTAdConfig build() {
            return c;
        }
    }
}
