/*
 * Load settings for one ad slot: the host activity, code id, express-render size, gravity,
 * container, margins, SDK type and a previous eCPM string. Most setters return this so that calls
 * can be chained, as in new AdConfig().setContext(a).setCodeId(id).setGravity(g).
 */
package com.telrotia.smallgamesdk.model;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 单个广告位的加载参数，setter 可链式调用
 */
public class AdConfig {
    public enum SDK_TYPE {
        TOUTIAO
    }

    private Activity context;
    private String codeId;
    private boolean express;
    private int expressW;
    private int expressH;
    private int gravity;
    private FrameLayout adContainer;
    private int toTop;
    private int toLeft;
    private int toRight;
    private int toBottom;
    private SDK_TYPE sdk_type;
    private String preEcpm;

    public Activity getContext() {
        return context;
    }

    public AdConfig setContext(Activity context) {
        this.context = context;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public AdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdConfig setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public int getExpressW() {
        return expressW;
    }

    public AdConfig setExpressW(int expressW) {
        this.expressW = expressW;
        return this;
    }

    public int getExpressH() {
        return expressH;
    }

    public AdConfig setExpressH(int expressH) {
        this.expressH = expressH;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public AdConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public AdConfig setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    public int getToTop() {
        return toTop;
    }

    public int getToLeft() {
        return toLeft;
    }

    public int getToRight() {
        return toRight;
    }

    public int getToBottom() {
        return toBottom;
    }

    public SDK_TYPE getSdk_type() {
        return sdk_type;
    }

    public AdConfig setSdk_type(SDK_TYPE sdk_type) {
        this.sdk_type = sdk_type;
        return this;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot be part of a setter chain and
     * has to be called on its own.
     */
    public void setPreEcpm(String preEcpm) {
        this.preEcpm = preEcpm;
    }
}
