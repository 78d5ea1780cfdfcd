// Stand-in for the GroMore ad SDK: ad request parameters (keeps what the stand-in uses).
package com.bytedance.msdk.api;

import java.util.Map;

public class AdSlot {
    private int imageWidth;
    private int imageHeight;
    private int adCount = 1;
    private String rewardName;
    private int rewardAmount;
    private Map<String, Object> customData;

    private AdSlot() {
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public static class Builder {
        private final AdSlot s = new AdSlot();

        /**
         * This and the other builder setters with empty bodies drop their argument in this stub,
         * unlike GroMore, whose builder records each value in the built AdSlot.
         */
        public Builder setAdStyleType(int type) {
            return this;
        }

        public Builder setBannerSize(int size) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            s.imageWidth = width;
            s.imageHeight = height;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            s.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            s.rewardAmount = amount;
            return this;
        }

        public Builder setCustomData(Map<String, Object> data) {
            s.customData = data;
            return this;
        }

        public Builder setAdCount(int count) {
            s.adCount = count;
            return this;
        }

        public Builder setGdtNativeAdLogoParams(android.widget.FrameLayout.LayoutParams params) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public AdSlot build() {
            return s;
        }
    }
}
