/*
 * A Runnable that requests a reward video through the single RewardVideoAd held in
 * ads.gromore.AdManager, and does nothing unless sdk_type is TOUTIAO. It fills a missing code id
 * from the AdManager's adParameter and hands the shared instance this task's config and callback.
 * It then either loads at once or, when the SDK has no config yet, registers the instance's
 * configCallback.
 */
package app.ads;

import ads.gromore.RewardVideoAd;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

public class RewardLoadTask implements Runnable {
    public final AdConfig config;
    public final RewardVideoAdCallBack callback;
    public final AdManager adManager;

    public RewardLoadTask(AdManager adManager, AdConfig config, RewardVideoAdCallBack callback) {
        this.adManager = adManager;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (config.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {
            // A code id that is null or at most one character long, such as "", is replaced by
            // reward_video_ad_id; if InitCallback has not stored an adParameter yet, it is left as
            // is.
            if ((config.getCodeId() == null || config.getCodeId().length() <= 1)
                    && adManager.adParameter != null && adManager.adParameter.getReward_video_ad_id() != null) {
                config.setCodeId(adManager.adParameter.getReward_video_ad_id().getValue());
            }
            ads.gromore.AdManager manager = ads.gromore.AdManager.getInstance();
            if (manager.reward == null) {
                manager.reward = new RewardVideoAd(config, callback);
            }
            RewardVideoAd rewardVideoAd = manager.reward;
            rewardVideoAd.config = config;
            rewardVideoAd.callback = callback;
            // A load already in flight makes this run only log, even though config and callback
            // were already replaced above.
            if (!rewardVideoAd.loading) {
                if (TTMediationAdSdk.configLoadSuccess()) {
                    HsLogUtil.e("gromore", "激励广告 load ad 当前config配置存在，直接加载广告");
                    rewardVideoAd.loadAd(rewardVideoAd.config.getCodeId(), 1);
                } else {
                    HsLogUtil.e("gromore", "激励广告 load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(rewardVideoAd.configCallback);
                }
            } else {
                HsLogUtil.d("gromore", "激励广告在预加载中，请勿重复预加载");
            }
        }
    }
}
