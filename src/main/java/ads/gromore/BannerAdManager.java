/*
 * Shows one banner ad inside a container taken from AdConfig and records its events. The
 * constructor hides the container and lays it out from the config's margins and gravity. loadAd
 * runs directly or from bannerConfigCallback once the ad SDK's settings load. It builds a new
 * TTBannerViewAd, requests it, and on success swaps its view into the container and calls
 * onRenderSuccess. bannerListener forwards show, show-failure and click events to the
 * BannerAdCallBack. reportEvent writes show and click records to the local AdDao database through
 * AsyncExecutor, reading eCPM from whichever ad loadAd created last.
 */
package ads.gromore;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.util.db.AdDao;

import app.ads.AdManager;
import tasks.AsyncExecutor;

public class BannerAdManager {
    public final AdConfig adConfig;
    public final BannerAdCallBack callback;
    /**
     * Starts GONE with a transparent background; this class only adds a view right after
     * removeAllViews, so it puts at most one banner in it.
     */
    public FrameLayout adContainer;
    /**
     * Replaced on every loadAd call; while it is still null, reportEvent does nothing.
     */
    public TTBannerViewAd bannerAd;

    public BannerAdManager(AdConfig adConfig, BannerAdCallBack callback) {
        this.callback = callback;
        this.adConfig = adConfig;
        this.adContainer = adConfig.getAdContainer();
        this.adContainer.setVisibility(View.GONE);
        this.adContainer.setBackgroundColor(Color.TRANSPARENT);
        // Full width, with height wrapping the banner; the four margins and the gravity come
        // straight from AdConfig.
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = adConfig.getToTop();
        frameParam.leftMargin = adConfig.getToLeft();
        frameParam.rightMargin = adConfig.getToRight();
        frameParam.bottomMargin = adConfig.getToBottom();
        frameParam.gravity = adConfig.getGravity();
        adContainer.setLayoutParams(frameParam);
    }

    /**
     * Last view returned by getBannerView in onAdLoaded; it keeps its old value if a later load
     * yields no view.
     */
    public View bannerView;

    /**
     * Run on AsyncExecutor by reportEvent, so the database insert happens there rather than on the
     * caller's thread; the null return carries nothing.
     */
    private Object reportToDb(AdBean adBean) {

        AdDao.getInstance(adConfig.getContext()).insert(adBean);
        HsLogUtil.d("gromore", "banner广告插入上报数据到数据库：" + adBean.toString());
        return null;
    }

    /**
     * Builds one AdBean from the code id, the given tag and event name, the current time in whole
     * seconds and the ad's eCPM, then queues the insert.
     */
    public final void reportEvent(String tag, String eventName) {
        if (bannerAd == null) return;

        Double ecpm;
        try {
            // getPreEcpm returns text: "12.5" gives 12.5, while a null or non-numeric value throws
            // and falls back to 0.0.
            ecpm = Double.parseDouble(bannerAd.getPreEcpm());
        } catch (Exception e) {
            ecpm = 0.0;
        }
        // Integer division truncates, so 1,234,567 ms is stored as 1234 seconds.
        AdBean adBean = new AdBean(adConfig.getCodeId(), tag, eventName, 1, System.currentTimeMillis() / 1000, ecpm);
        AsyncExecutor.call(() -> reportToDb(adBean));
    }

    public TTAdBannerListener bannerListener = new TTAdBannerListener() {
        @Override
        public void onAdShow() {
            HsLogUtil.d("gromore", "banner广告 onAdShow");
            // The callback is optional; every forward in this class checks it for null first.
            if (callback != null){
                callback.onAdShow(adConfig);
            }
            reportEvent("banner", "onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            HsLogUtil.d("gromore", "banner广告 onAdShowFail");
            if (callback != null){
                callback.onError(adConfig, adError.code, adError.message);
            }
        }

        @Override
        public void onAdClicked() {
            HsLogUtil.d("gromore", "banner广告点击");
            // With no ad parameter on AdManager the click is dropped entirely: neither the
            // callback nor the database record runs.
            if (AdManager.getInstance().adParameter == null) return;
            if (callback != null){
                callback.onAdClicked(adConfig);
            }
            reportEvent("banner", "onAdClicked");
        }

        @Override
        public void onAdOpened() {
            HsLogUtil.d("gromore", "banner广告 onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            HsLogUtil.d("gromore", "banner广告 onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            HsLogUtil.d("gromore", "banner广告 onAdClosed");
            // Clears the banner view but leaves the container's visibility unchanged.
            adContainer.removeAllViews();
        }
    };

    /**
     * Defers loadAd until the ad SDK reports that its settings config has loaded.
     */
    public TTSettingConfigCallback bannerConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "banner广告在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * Each call discards the previous TTBannerViewAd and starts a fresh request; the container is
     * only touched when that request succeeds.
     */
    public final void loadAd() {
        bannerAd = new TTBannerViewAd(adConfig.getContext(), adConfig.getCodeId());

        bannerAd.setRefreshTime(0);
        bannerAd.setAllowShowCloseBtn(true);
        //关闭按钮
        bannerAd.setTTAdBannerListener(bannerListener);

        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(adConfig.getExpressW(), adConfig.getExpressH())
                .build();

        bannerAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {

            @Override
            public void onAdLoaded() {
                if (bannerAd != null) {
                    bannerView = bannerAd.getBannerView();
                    if (bannerView != null) {
                        // Clearing first stops a reload from stacking a second banner next to the
                        // old one.
                        adContainer.removeAllViews();
                        adContainer.addView(bannerView);
                        // onRenderSuccess fires only when a view was actually produced; a null
                        // view is just logged as a successful load.
                        if (callback != null){
                            callback.onRenderSuccess(adConfig);
                        }
                    }
                    HsLogUtil.e("gromore", "banner广告"+"adNetworkPlatformId: " + bannerAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + bannerAd.getAdNetworkRitId() + "   preEcpm: " + bannerAd.getPreEcpm());
                }
                HsLogUtil.e("gromore", "banner广告加载成功");
                if (bannerAd != null) {
                    HsLogUtil.e("gromore", "banner广告" + " adLoadInfo:" + bannerAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                HsLogUtil.e("gromore", "banner广告加载失败 : 错误码：" + adError.code + ", 错误信息：" + adError.message);
                if (bannerAd != null) {
                    HsLogUtil.e("gromore", "banner广告" + " adLoadInfo:" + bannerAd.getAdLoadInfoList().toString());
                }
                // Load failures are only forwarded; unlike FullScreenVideoAdManager, nothing here
                // schedules a retry.
                if (callback != null){
                    callback.onError(adConfig, adError.code, adError.message);
                }
            }

        });
    }
}
