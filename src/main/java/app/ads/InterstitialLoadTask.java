/*
 * A Runnable that requests an interstitial ad through the single InterstitialAd kept in
 * ads.gromore.AdManager, doing nothing unless sdk_type is TOUTIAO. Each run overwrites that shared
 * instance's config and callback. It then loads at once if the mediation SDK has its config, or
 * registers the instance's configCallback with the SDK otherwise. The code id in config is used as
 * given.
 */
package app.ads;

import ads.gromore.InterstitialAd;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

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
                // Created once; each later task hands the instance its own config and callback.
                manager.interstitial = new InterstitialAd(config, callback);
            }
            InterstitialAd interstitialAd = manager.interstitial;
            interstitialAd.config = config;
            interstitialAd.callback = callback;
            // While a load is in flight, the request is only logged; that load reports through
            // this task's callback.
            if (!interstitialAd.loading) {
                // configLoadSuccess decides the path: true loads now, while false defers to
                // configCallback and starts no load in this run.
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
