// Stand-in for the GroMore ad SDK: full-screen / interstitial video ad (dark grey placeholder).
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

public class TTFullVideoAd extends StandInAd {
    private static final int COLOR = 0xFF424242;

    public TTFullVideoAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback cb) {
        load(slot, cb, () -> {
            cb.onFullVideoAdLoad();
            cb.onFullVideoCached();
        }, e -> cb.onFullVideoLoadFail(e));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub plays no video. It adds a coloured placeholder view to the activity's content,
     * unlike GroMore's video player.
     */
    public void showFullAd(Activity activity, final TTFullVideoAdListener l) {
        showIn(contentOf(activity), COLOR, l, () -> l.onFullVideoAdShow(), () -> l.onFullVideoAdClick(),
                () -> l.onVideoComplete(), () -> l.onFullVideoAdClosed(), e -> l.onFullVideoAdShowFail(e));
    }
}
