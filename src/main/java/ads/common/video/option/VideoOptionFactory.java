/*
 * Builds the playback option passed to the ad library for video ads, with sound muted; each call
 * builds a new option object.
 */
package ads.common.video.option;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 视频广告播放选项
 */
public class VideoOptionFactory {

    public static TTVideoOption createOption() {
        return new TTVideoOption.Builder().setMuted(true).build();
    }
}
