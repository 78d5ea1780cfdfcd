/*
 * The ad parameters sent by the server, one AdId per ad kind: banner, info flow, full-screen
 * video, rewarded video and interstitial. Each getter returns null when the server left that kind
 * out. An AdId holds the slot id together with a width and height.
 */
package com.telrotia.smallgamesdk.model;

/**
 * 服务器下发的广告参数（get_gromore_config 的 data）
 */
public class AdParameter {
    private AdId banner_ad_id;
    private AdId information_flow_ad_id;
    private AdId video_ad_id;
    private AdId reward_video_ad_id;
    private AdId interstitial_ad_id;

    public AdId getBanner_ad_id() {
        return banner_ad_id;
    }

    public AdId getInformation_flow_ad_id() {
        return information_flow_ad_id;
    }

    public AdId getVideo_ad_id() {
        return video_ad_id;
    }

    public AdId getReward_video_ad_id() {
        return reward_video_ad_id;
    }

    public AdId getInterstitial_ad_id() {
        return interstitial_ad_id;
    }

    /**
     * 广告位 id 及尺寸
     */
    public static class AdId {
        /**
         * All three values are kept as strings, exactly as received, so a caller that needs a
         * number for the size has to parse width and height itself.
         */
        private String value;
        private String width;
        private String height;

        public String getValue() {
            return value;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
