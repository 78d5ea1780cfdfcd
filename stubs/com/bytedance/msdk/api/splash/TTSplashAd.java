// Stand-in for the GroMore ad SDK: splash ad (teal placeholder, 3000 ms countdown).
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

public class TTSplashAd extends StandInAd {
    private static final int COLOR = 0xFF009688;
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in answers at once, so the timeout never fires. */
    public void loadAd(AdSlot slot, PangleNetworkRequestInfo info, final TTSplashAdLoadCallback cb,
            int timeoutMillis) {
        // The request info is ignored; the SDK uses it as a fallback request when its ad config is
        // unavailable.
        load(slot, cb, () -> cb.onSplashAdLoadSuccess(), e -> cb.onSplashAdLoadFail(e));
    }

    public void showAd(ViewGroup container) {
        final TTSplashAdListener l = listener;
        showIn(container, COLOR, l, () -> l.onAdShow(), () -> l.onAdClicked(), null, () -> l.onAdDismiss(),
                e -> l.onAdShowFail(e));
    }
}
