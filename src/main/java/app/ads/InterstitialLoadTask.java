package app.ads;

import ads.gromore.InterstitialAd;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * Loads through the shared GroMore interstitial instance. adManager is accepted but not kept.
 */
public class InterstitialLoadTask implements Runnable {
    public final AdConfig config;
    public final InterstitialAdCallBack callback;

    public InterstitialLoadTask(AdManager adManager, AdConfig config, InterstitialAdCallBack callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {
            ads.gromore.AdManager manager = ads.gromore.AdManager.getInstance();
            if (manager.interstitial == null) {
                // The first task's config and callback stay bound to the instance; later tasks
                // reuse it, including its callback.
                manager.interstitial = new InterstitialAd(config, callback);
            }
            InterstitialAd interstitialAd = manager.interstitial;
            // While a load is in flight, the request is only logged and dropped, so nothing is
            // reported through this task's callback.
            if (!interstitialAd.loading) {
                if (TTMediationAdSdk.configLoadSuccess()) {
                    HsLogUtil.d("gromore", "插屏广告 load ad 当前config配置存在，直接加载广告");
                    interstitialAd.loadAd();
                } else {
                    HsLogUtil.d("gromore", "插屏广告 load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(interstitialAd.configCallback);
                }
            } else {
                HsLogUtil.d("gromore", "插屏广告在预加载中，请勿重复预加载");
            }
        }
    }
}
