/*
 * Loads and tracks one full-screen video ad from the mediation SDK for use as an interstitial.
 * loadAd builds a fresh TTFullVideoAd and AdSlot, then requests an ad. Its load callback sets
 * loaded and loading and forwards load and cache events to the InterstitialAdCallBack.
 * configCallback lets a load wait until the SDK reports its settings ready. fullVideoListener
 * forwards playback events and records shows and clicks through report, which hands an AdBean to
 * AdDao via AsyncExecutor. A load failure, show failure or video error posts a
 * ReloadInterstitialTask on MainHandler, which calls loadAd again five seconds later.
 */
package ads.gromore;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.util.MainHandler;
import com.telrotia.smallgamesdk.util.db.AdDao;
import ads.common.video.option.VideoOptionFactory;
import tasks.AsyncExecutor;

public class InterstitialAd {

    /**
     * May be null; every use below checks it first, so events are then only logged.
     */
    public InterstitialAdCallBack callback;

    /**
     * Supplies the context and code id for each load and report, and is the argument handed back
     * on every callback.
     */
    public AdConfig config;

    /**
     * 穿山甲全屏广告
     */
    public TTFullVideoAd fullVideoAd;

    /**
     * 广告是否已经加载
     */
    public boolean loaded;

    /**
     * 广告是否正在加载
     */
    public boolean loading;

    /**
     * Only stores the pair; no ad is requested until loadAd runs, either directly or through
     * configCallback.
     */
    public InterstitialAd(AdConfig config, InterstitialAdCallBack callback) {
        this.callback = callback;
        this.config = config;
    }

    /**
     * Calls loadAd once the SDK reports its settings config loaded, so the first request can be
     * deferred until then.
     */
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.d("gromore", "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    public final void loadAd() {
        // Each call replaces the previous ad object, so fullVideoAd, which the listener and report
        // read, always refers to the latest request.
        fullVideoAd = new TTFullVideoAd(config.getContext(), config.getCodeId());


        final TTVideoOption videoOption = VideoOptionFactory.createOption();

        // The user id is the int stored under "uid" in the default SPUtils store, turned into a
        // string; for example, uid 42 is sent as "42".
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setUserID("" + SPUtils.getInstance().getInt("uid"))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1)//视频播放方向
                .build();


        // Set before the request and cleared only in the load and cache success callbacks; a
        // failure leaves it true while the retry is pending.
        loading = true;

        fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Each failure schedules another attempt, so while loads keep failing a new
                // request goes out about every five seconds.
                loaded = false;
                HsLogUtil.d("gromore", "插屏广告 onFullVideoLoadFail....加载失败！");

                if (fullVideoAd != null) {
                    HsLogUtil.d("gromore", "插屏广告 ad load infos: " + fullVideoAd.getAdLoadInfoList());
                }

                HsLogUtil.d("gromore", "重新加载插屏广告");
                scheduleReload(InterstitialAd.this);
            }

            @Override
            public void onFullVideoAdLoad() {
                // A cache event can follow this one, so the callback may receive both
                // onNativeAdLoad and onCached for a single request.
                loaded = true;
                HsLogUtil.d("gromore", "插屏广告 onFullVideoAdLoad....加载成功！");
                if (fullVideoAd != null) {
                    HsLogUtil.d("gromore", "插屏广告 ad load infos: " + fullVideoAd.getAdLoadInfoList());
                }
                if (callback != null) {
                    callback.onNativeAdLoad(config);
                }
                loading = false;
            }

            @Override
            public void onFullVideoCached() {
                loaded = true;
                HsLogUtil.d("gromore", "插屏广告 onFullVideoCached....缓存成功！");
                if (callback != null) {
                    callback.onCached(config);
                }
                loading = false;
            }
        });
    }

    /**
     * This class never registers the listener itself; it only takes effect once supplied to the
     * SDK when the ad is shown.
     */
    public TTFullVideoAdListener fullVideoListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdShow");
            // A show is recorded with type "interaction", stamped with the ad's current pre-eCPM.
            report("interaction", "onAdShow");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdShowFail");
            HsLogUtil.d("gromore", "重新加载插屏广告");
            // A failed show discards the current ad by loading a new one after the same
            // five-second delay used for load failures.
            scheduleReload(InterstitialAd.this);
        }

        @Override
        public void onFullVideoAdClick() {
            // The click is recorded before the callback runs, so it is stored even when callback
            // is null.
            report("interaction", "onAdVideoBarClick");
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdClick");
            if (callback != null) {
                callback.onAdClicked(config);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdClosed");
            if (callback != null) {
                callback.onAdClose(config);
            }
        }

        @Override
        public void onVideoComplete() {
            HsLogUtil.d("gromore", "插屏广告 onVideoComplete");
            if (callback != null) {
                callback.onVideoComplete(config);
            }
        }

        @Override
        public void onVideoError() {
            HsLogUtil.d("gromore", "插屏广告 onVideoError");
            // Unlike the other events, a video error is not forwarded to the callback; it only
            // triggers a reload.
            scheduleReload(InterstitialAd.this);
        }

        @Override
        public void onSkippedVideo() {
            HsLogUtil.d("gromore", "插屏广告 onSkippedVideo");
            if (callback != null) {
                callback.onSkippedVideo(config);
            }
        }
    };

    // 5秒后重新加载广告
    public static void scheduleReload(InterstitialAd interstitialAd) {
        HsLogUtil.d("gromore","延迟加载 插屏广告");
        // 5 * 1000 = 5000 ms; the task calls loadAd on this same instance, so a new ad object and
        // request replace the old one.
        MainHandler.postDelayed(new ReloadInterstitialTask(interstitialAd), 5 * 1000);
    }

    public final void report(String type,String action) {
        // Nothing is recorded before the first loadAd has created an ad object.
        if (fullVideoAd == null){
            return;
        }

        // Falls back to 0.0 when the pre-eCPM is not a number: "12.5" parses to 12.5, while "abc"
        // or null throws, and the catch keeps 0.0.
        Double ecpm = 0.0;
        try {
            ecpm = Double.parseDouble(fullVideoAd.getPreEcpm());
        }catch (Exception e){
            // 解析失败时按0处理
        }
        // Whole seconds, truncated: 5999 ms becomes 5.
        long time = System.currentTimeMillis() / 1000;
        AdBean bean = new AdBean(config.getCodeId(),type,action,1, time, ecpm);
        // The insert is handed to AsyncExecutor as a callable instead of running inline in the SDK
        // callback.
        AsyncExecutor.call(() -> saveBean(bean));

    }

    /**
     * Returns null only to fit the callable shape that AsyncExecutor.call expects.
     */
    private Object saveBean(AdBean bean){
        AdDao.getInstance(config.getContext()).insert(bean);

        HsLogUtil.d("gromore","插屏广告插入上报数据到数据库：" + bean.toString());
        return null;
    }
}
