// Stand-in for the GroMore ad SDK: one loaded native express ad (orange placeholder).
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;
import com.bytedance.msdk.api.TTDislikeCallback;

public class TTNativeAd extends StandInAd {
    private static final int COLOR = 0xFFFF9800;
    private TTNativeAdListener listener;
    private TTVideoListener videoListener;

    TTNativeAd(Context context, String codeId, AdSlot slot) {
        super(context, codeId);
        this.slot = slot;
        this.ready = true;
    }

    public boolean hasDislike() {
        // Always true, yet setDislikeCallback keeps nothing, so no dislike dialog or callback
        // follows.
        return true;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        this.listener = listener;
    }

    public void setTTVideoListener(TTVideoListener listener) {
        this.videoListener = listener;
    }

    /** Posts onRenderSuccess(width, height) of the express view to an express listener. */
    public void render() {
        final ViewGroup.LayoutParams lp = getExpressView().getLayoutParams();
        handler.post(() -> {
            // Render never fails here.
            if (listener instanceof TTNativeExpressAdListener) {
                ((TTNativeExpressAdListener) listener).onRenderSuccess(lp.width, lp.height);
            }
        });
    }

    /** The placeholder view (created once); onAdShow is posted when it is really shown. */
    public View getExpressView() {
        if (view == null) {
            makeView(COLOR, 300, () -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            }, () -> {
                ready = false;
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }

    /** Resumes the ad's video, which its video listener hears. */
    public void resume() {
        handler.post(() -> {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        });
    }
}
