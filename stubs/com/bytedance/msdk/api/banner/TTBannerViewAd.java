// Stand-in for the GroMore ad SDK: banner ad with a blue placeholder view.
package com.bytedance.msdk.api.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

public class TTBannerViewAd extends StandInAd {
    private static final int COLOR = 0xFF2196F3;
    private TTAdBannerListener listener;

    public TTBannerViewAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void setRefreshTime(int seconds) {
        // The stand-in never refreshes.
    }

    public void setAllowShowCloseBtn(boolean allow) {
        // The stand-in has no close button.
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot slot, final TTAdBannerLoadCallBack cb) {
        load(slot, cb, () -> cb.onAdLoaded(), e -> cb.onAdFailedToLoad(e));
    }

    /** The placeholder view once loaded (else null); onAdShow is posted when it is really shown. */
    public View getBannerView() {
        if (view == null && ready) {
            makeView(COLOR, 150, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }
}
