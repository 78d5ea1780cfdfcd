// Stand-in for the GroMore ad SDK (not served by a registry): shared base of the stand-in ads
// (main-looper events, ready state, clickable placeholder view with shown detection, load info).
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class StandInAd {
    public static final int NETWORK_ID = 1;
    public static final String NETWORK_NAME = "pangle";
    public static final String PRICE = "12.50";
    public static final long VIDEO_MILLIS = 3000;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    protected final Context context;
    protected final String codeId;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AdSlot slot;
    protected boolean ready;
    protected View view;
    private String loadInfo;

    protected StandInAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public int getAdNetworkPlatformId() {
        return NETWORK_ID;
    }

    public String getAdNetworkRitId() {
        return codeId;
    }

    public String getPreEcpm() {
        return PRICE;
    }

    public List<String> getAdLoadInfoList() {
        List<String> list = new ArrayList<>();
        if (loadInfo != null) {
            list.add(loadInfo);
        }
        return list;
    }

    /** Releases the ad: cancels pending events, removes its view, not ready any more. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        detach();
        view = null;
    }

    /** Posts the load result: success for a non-empty code id (the ad becomes ready), else error 40001. */
    protected void load(AdSlot adSlot, final Object cb, final Runnable onLoaded, final Consumer<AdError> onFail) {
        slot = adSlot;
        ready = false;
        // Only a null or empty code id fails; no request is made, so nothing else can fail.
        final boolean ok = codeId != null && !codeId.isEmpty();
        handler.post(() -> {
            loadInfo = "codeId=" + codeId + " adn=" + NETWORK_NAME + " " + (ok ? "loaded" : "failed");
            ready = ok;
            final AdError error = new AdError(40001, "code id is empty: \"" + codeId + "\"");
            guard(cb, ok ? onLoaded : () -> onFail.accept(error)).run();
        });
    }

    /**
     * Shows the ready ad as a MATCH_PARENT placeholder in parent: posts onShow; after the 3000 ms
     * video runs onVideoEnd, removes the view and runs onClose. Not ready: posts onFail.
     */
    protected void showIn(ViewGroup parent, int color, final Object cb, final Runnable onShow, final Runnable onClick,
            final Runnable onVideoEnd, final Runnable onClose, final Consumer<AdError> onFail) {
        if (!ready || parent == null) {
            final AdError error = new AdError(40002, ready ? "no container to show in" : "ad not ready: " + codeId);
            handler.post(guard(cb, () -> onFail.accept(error)));
            return;
        }
        ready = false;
        parent.addView(makeView(color, MATCH, guard(cb, onClick), null), MATCH, MATCH);
        handler.post(guard(cb, onShow));
        // The video always ends after 3000 ms and closes itself; it cannot be skipped or closed
        // early.
        handler.postDelayed(() -> {
            guard(cb, onVideoEnd).run();
            detach();
            guard(cb, onClose).run();
        }, VIDEO_MILLIS);
    }

    /** r, doing nothing when the app gave no callback (cb null) or r is null. */
    private static Runnable guard(final Object cb, final Runnable r) {
        return () -> {
            if (cb != null && r != null) {
                r.run();
            }
        };
    }

    /** Creates the placeholder view, sized from the slot's image size (px) or MATCH_PARENT x defaultHeight. */
    protected View makeView(int color, int defaultHeight, Runnable onClick, Runnable onFirstShow) {
        int w = slot != null && slot.getImageWidth() > 0 ? slot.getImageWidth() : MATCH;
        int h = slot != null && slot.getImageHeight() > 0 ? slot.getImageHeight() : defaultHeight;
        view = new Placeholder(color, onClick, onFirstShow);
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return view;
    }

    protected static ViewGroup contentOf(Activity activity) {
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Solid-colour clickable view; posts onFirstShow the first time it is really visible. */
    private class Placeholder extends View {
        private final Runnable onFirstShow;
        private boolean shown;

        Placeholder(int color, final Runnable onClick, Runnable onFirstShow) {
            super(context);
            this.onFirstShow = onFirstShow;
            setBackgroundColor(color);
            setClickable(true);
            setOnClickListener(v -> onClick.run());
        }

        @Override
        public void onVisibilityAggregated(boolean isVisible) {
            super.onVisibilityAggregated(isVisible);
            if (isVisible && !shown && onFirstShow != null) {
                shown = true;
                handler.post(onFirstShow);
            }
        }
    }
}
