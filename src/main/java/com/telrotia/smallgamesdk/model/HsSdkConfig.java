/*
 * Startup settings for the SDK: debug and emulator-check switches, splash options and one callback
 * for each ad kind. Setters return this so that calls can be chained. Any callback getter returns
 * null when its setter was never called, so the code that fires events must check for null first.
 */
package com.telrotia.smallgamesdk.model;

import android.widget.FrameLayout;

import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;

/**
 * sdk 初始化配置：开关与各类广告回调
 */
public class HsSdkConfig {
    private boolean debug;
    private boolean checkEmulator;
    private FrameLayout splashContain;
    private boolean splashOnResume;
    private BannerAdCallBack bannerAdCallBack;
    private InterstitialAdCallBack interstitialAdCallBack;
    private InfoFlownAdCallback infoFlowAdCallBack;
    private RewardVideoAdCallBack rewardVideoAdCallBack;
    private FullScreenVideoAdCallBack fullScreenVideoAdCallBack;

    public boolean isDebug() {
        return debug;
    }

    public HsSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isCheckEmulator() {
        return checkEmulator;
    }

    public HsSdkConfig setCheckEmulator(boolean checkEmulator) {
        this.checkEmulator = checkEmulator;
        return this;
    }

    public HsSdkConfig setSplashContain(FrameLayout splashContain) {
        this.splashContain = splashContain;
        return this;
    }

    public HsSdkConfig setSplashOnResume(boolean splashOnResume) {
        this.splashOnResume = splashOnResume;
        return this;
    }

    public BannerAdCallBack getBannerAdCallBack() {
        return bannerAdCallBack;
    }

    public HsSdkConfig setBannerAdCallBack(BannerAdCallBack bannerAdCallBack) {
        this.bannerAdCallBack = bannerAdCallBack;
        return this;
    }

    public InterstitialAdCallBack getInterstitialAdCallBack() {
        return interstitialAdCallBack;
    }

    public HsSdkConfig setInterstitialAdCallBack(InterstitialAdCallBack interstitialAdCallBack) {
        this.interstitialAdCallBack = interstitialAdCallBack;
        return this;
    }

    public InfoFlownAdCallback getInfoFlowAdCallBack() {
        return infoFlowAdCallBack;
    }

    public HsSdkConfig setInfoFlowAdCallBack(InfoFlownAdCallback infoFlowAdCallBack) {
        this.infoFlowAdCallBack = infoFlowAdCallBack;
        return this;
    }

    public RewardVideoAdCallBack getRewardVideoAdCallBack() {
        return rewardVideoAdCallBack;
    }

    public HsSdkConfig setRewardVideoAdCallBack(RewardVideoAdCallBack rewardVideoAdCallBack) {
        this.rewardVideoAdCallBack = rewardVideoAdCallBack;
        return this;
    }

    public FullScreenVideoAdCallBack getFullScreenVideoAdCallBack() {
        return fullScreenVideoAdCallBack;
    }

    public HsSdkConfig setFullScreenVideoAdCallBack(FullScreenVideoAdCallBack fullScreenVideoAdCallBack) {
        this.fullScreenVideoAdCallBack = fullScreenVideoAdCallBack;
        return this;
    }
}
