/*
 * Receives video playback events for the info-flow ad and only logs them. The owner given to the
 * constructor is not stored, so no event reaches the callback, reportAd or loader state.
 */
package ads.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class VideoAdListener implements TTVideoListener {
    public VideoAdListener(InfoFlowAdLoader owner) {
    }

    @Override
    public void onVideoStart() {
        HsLogUtil.d("gromore", "onVideoStart");
    }

    /**
     * Errors, like the other events, trigger no reload.
     */
    @Override
    public void onVideoError(AdError error) {
        HsLogUtil.d("gromore", "信息流 onVideoError");
    }

    @Override
    public void onVideoPause() {
        HsLogUtil.d("gromore", "信息流 onVideoPause");
    }

    @Override
    public void onVideoCompleted() {
        HsLogUtil.d("gromore", "信息流 onVideoCompleted");
    }

    @Override
    public void onVideoResume() {
        HsLogUtil.d("gromore", "信息流 onVideoResume");
    }
}
