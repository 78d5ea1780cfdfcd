/*
 * Placement choices passed in by the game: gravity, an express flag and the FrameLayout that will
 * hold the ad. Its setters return this so that calls can be chained, and a field that is never set
 * keeps its Java default of 0, false or null.
 */
package com.telrotia.smallgamesdk.model;

import android.widget.FrameLayout;

/**
 * 游戏侧传入的广告位置与容器
 */
public class AdConfiguration {
    private int gravity;
    private boolean express;
    private FrameLayout adContainer;

    public int getGravity() {
        return gravity;
    }

    public AdConfiguration setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AdConfiguration setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public AdConfiguration setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
        return this;
    }
}
