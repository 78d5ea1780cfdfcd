/*
 * Holds one shared instance with public slots for banner, info-flow, interstitial, reward and
 * full-screen ad objects, and shows whichever is ready. Each public show method checks the
 * activity and, for some ads, the app.ads AdManager's adParameter. It then posts a private method
 * of the same name to the UI thread with runOnUiThread. That method re-checks readiness, shows the
 * ad and schedules a reload task 5,000 ms later, so a fresh ad is fetched after each display. The
 * ready methods expose the same checks without showing anything.
 */
package ads.gromore;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.util.MainHandler;

public class AdManager {
    public static AdManager instance;

    /**
     * Lazily creates the singleton with a double check: the unlocked test skips locking once
     * created, and the test inside the lock stops two threads that both saw null from each making
     * an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing in this class assigns these slots, so each show or ready path null-checks the slot
     * it uses, either in the public wrapper or in the private method.
     */
    public BannerAdManager banner;

    public InfoFlowAdLoader infoFlow;

    public InterstitialAd interstitial;

    public RewardVideoAd reward;

    public FullScreenVideoAdManager fullScreen;

    public static final Object lock = new Object();
    private void showReward() {
        if (reward != null) {
            // The loaded flag, a non-null ad and the SDK's isReady must all hold; otherwise the
            // three values are only logged and no reload is scheduled.
            if (!reward.loaded || reward.rewardAd == null || !reward.rewardAd.isReady()) {
                HsLogUtil.d("gromore","激励广告 loadSuccess="+reward.loaded+",mttRewardAd="+reward.rewardAd+", mttRewardAd.isReady():"+(reward.rewardAd != null && reward.rewardAd.isReady()));
                return;
            }

            reward.rewardAd.showRewardAd(reward.config.getContext(),reward.rewardListener);
            HsLogUtil.e("gromore","激励广告 adNetworkPlatformId: " + reward.rewardAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + reward.rewardAd.getAdNetworkRitId() +"   preEcpm: " + reward.rewardAd.getPreEcpm());
            HsLogUtil.d("gromore","延迟加载 激励广告");
            // A reload is scheduled only after a show call, so a reward that never became ready is
            // not reloaded from here.
            MainHandler.postDelayed( new ReloadRewardTask(reward),5_000L);
        }
    }

    private void showInfoFlow() {
        InfoFlowAdLoader loader=infoFlow;
        // A null or empty list skips display and reload, but the display log below still runs.
        if (loader.nativeAds != null && loader.nativeAds.size() > 0) {
            for (TTNativeAd ad : loader.nativeAds) {
                View expressView = ad.getExpressView();
                // Each pass clears the container before adding, so with several ads only the last
                // one's express view stays attached.
                loader.container.removeAllViews();
                // The cast requires the container's layout params to be FrameLayout.LayoutParams;
                // the gravity comes from the loader.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loader.container.getLayoutParams();
                lp.gravity = loader.gravity;
                loader.container.setLayoutParams(lp);
                loader.container.setVisibility(View.VISIBLE);
                loader.container.setBackgroundColor(Color.WHITE);
                loader.container.removeAllViews();
                loader.container.addView(expressView);
            }
            HsLogUtil.d("gromore","延迟加载 信息流广告");
            MainHandler.postDelayed(new ReloadInfoFlowTask(loader),5_000L);

        }
        HsLogUtil.d("gromore","信息流广告展示");
    }

    private void showInterstitial() {
        InterstitialAd   interstitialAd = interstitial;
        // There is no null check on the slot here because the public showInterstitial only posts
        // this when interstitial is non-null.
        if (!interstitialAd.loaded) {
            return;
        }
        if (interstitialAd.fullVideoAd==null||!interstitialAd.fullVideoAd.isReady()){
            return;
        }
        interstitialAd.fullVideoAd.showFullAd(interstitialAd.config.getContext(), interstitialAd.fullVideoListener);
        HsLogUtil.d("gromore","插屏广告 adNetworkPlatformId: " + interstitialAd.fullVideoAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + interstitialAd.fullVideoAd.getAdNetworkRitId() +"   preEcpm: " + interstitialAd.fullVideoAd.getPreEcpm());
        HsLogUtil.d("gromore","延迟加载 插屏广告");
        MainHandler.postDelayed(new ReloadInterstitialTask(interstitialAd),5_000L);
    }

    private void showFullScreen() {
        FullScreenVideoAdManager   fullScreenAd = fullScreen;
        if (fullScreen==null){
            return;
        }
        if (!fullScreenAd.isCached)
        {
            return;
        }
        if (fullScreenAd.fullVideoAd==null||!fullScreenAd.fullVideoAd.isReady()){
            return;
        }
        fullScreenAd.fullVideoAd.showFullAd(fullScreenAd.adConfig.getContext(), fullScreenAd.videoListener);
        HsLogUtil.e("gromore","全屏广告 adNetworkPlatformId: " + fullScreenAd.fullVideoAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + fullScreenAd.fullVideoAd.getAdNetworkRitId() +"   preEcpm: " + fullScreenAd.fullVideoAd.getPreEcpm());
        HsLogUtil.d("gromore","延迟加载 全屏广告");
        MainHandler.postDelayed(new ReloadFullScreenVideoTask(fullScreenAd),5_000L);
    }

    public void showFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // Full-screen and info-flow shows are refused while the app.ads AdManager singleton has no
        // adParameter; reward and interstitial shows skip this check.
        if (app.ads.AdManager.getInstance().adParameter == null) {
            HsLogUtil.d("mSmallGameSdk.getAdConfig() == null");
            return;
        }
        activity . runOnUiThread ( this :: showFullScreen ) ;
    }


    public void showInterstitial(Activity activity) {
        if (activity == null) {
            return;
        }
        if (interstitial!=null) {
            activity . runOnUiThread ( this :: showInterstitial ) ;
        }
    }

    public boolean isRewardReady() {
        if (reward==null){
            return false;
        }
        return reward.loaded && reward.rewardAd!=null&&reward.rewardAd.isReady();
    }

    public void showInfoFlow(Activity activity) {
        if (activity == null) {
            return;
        }
        if (app.ads.AdManager.getInstance().adParameter == null) {
            HsLogUtil.d("mSmallGameSdk.getAdConfig() == null");
            return;
        }
        if (infoFlow!=null)
        activity . runOnUiThread ( this :: showInfoFlow ) ;
    }

    public boolean isFullScreenReady() {
        if (fullScreen==null){
            return false;
        }
        return fullScreen.isCached && fullScreen.fullVideoAd!=null && fullScreen.fullVideoAd.isReady();
    }

    public void showReward(Activity activity) {
        if (activity == null) {
            return;
        }

        activity. runOnUiThread ( this :: showReward ) ;
    }

    public boolean isInterstitialReady() {
        if (interstitial==null){
            return false;
        }
        return interstitial.loaded && interstitial.fullVideoAd!=null && interstitial.fullVideoAd.isReady();
    }

    public boolean isBannerReady() {
        // Banner readiness needs only a non-null bannerAd; no loaded flag or isReady is consulted.
        return banner!=null&&banner.bannerAd!=null;
    }

    public boolean isInfoFlowReady() {
        // unifiedAd is assigned at the start of every InfoFlowAdLoader.loadAd, so this is true
        // once a load has been requested, even if it has not finished or has failed.
        return infoFlow!=null&&infoFlow.unifiedAd!=null;
    }
}
