/*
 * Loads a full-screen video ad for the code id in AdConfig, tracks whether one is ready, and
 * retries after failures. loadAd is called directly, from configCallback, or from
 * ReloadFullScreenVideoTask. It builds a fresh TTFullVideoAd with the uid saved by
 * LoginResultCallback, and its load callback updates isCached and isLoading and notifies the
 * FullScreenVideoAdCallBack. videoListener handles playback, forwarding events to the callback and
 * recording shows and clicks through reportEvent. Load failures, show failures and video errors
 * all call delayLoad, which runs loadAd again five seconds later on the main handler.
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
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.util.MainHandler;
import com.telrotia.smallgamesdk.util.db.AdDao;

import ads.common.video.option.VideoOptionFactory;
import tasks.AsyncExecutor;

public class FullScreenVideoAdManager {
    public TTFullVideoAd fullVideoAd;
    /**
     * Set true by onFullVideoAdLoad and onFullVideoCached and false by a load failure; starting a
     * new loadAd does not reset it.
     */
    public boolean isCached = false;
    /**
     * Set just before each request and cleared only by the load-success and cached callbacks, so a
     * failed load leaves it true while the retry is pending.
     */
    public boolean isLoading = false;
    public AdConfig adConfig;
    public FullScreenVideoAdCallBack callback;

    public FullScreenVideoAdManager(AdConfig adConfig, FullScreenVideoAdCallBack callback) {
        this.callback = callback;
        this.adConfig = adConfig;

    }

    private Object reportToDb(AdBean adBean) {
        AdDao.getInstance(adConfig.getContext()).insert(adBean);
        HsLogUtil.d("gromore", "全屏广告插入上报数据到数据库：" + adBean.toString());
        return null;
    }

    /**
     * Same record as the banner manager: code id, tag, event name, time in whole seconds and eCPM
     * parsed from the current ad, with 0.0 when it can't be parsed. It does nothing before the
     * first loadAd.
     */
    public final void reportEvent(String tag, String eventName) {
        if (fullVideoAd == null) return;
        Double ecpm;
        try {
            ecpm = Double.parseDouble(fullVideoAd.getPreEcpm());
        } catch (Exception e) {
            ecpm = 0.0;
        }
        AdBean adBean = new AdBean(adConfig.getCodeId(), tag, eventName, 1, System.currentTimeMillis() / 1000, ecpm);
        AsyncExecutor.call(() -> reportToDb(adBean));
    }


    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    public final void loadAd() {
        // Each call replaces the previous ad object, so reportEvent and the load-info logs read
        // the newest one.
        fullVideoAd = new TTFullVideoAd(adConfig.getContext(), adConfig.getCodeId());

        TTVideoOption ttVideoOption = VideoOptionFactory.createOption();

        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setUserID("" + SPUtils.getInstance().getInt("uid"))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1);//期望视频的播放方向

        isLoading = true;
        fullVideoAd.loadFullAd(builder.build(), new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                // Either the load callback or the cached callback marks the ad ready and clears
                // isLoading.
                isCached = true;
                HsLogUtil.d("gromore", "全屏广告 onFullVideoAdLoad....加载成功！");
                if (fullVideoAd != null) {
                    HsLogUtil.d("gromore", "全屏广告 ad load infos: " + fullVideoAd.getAdLoadInfoList());
                }
                if (callback != null){
                    callback.onLoadSuccess(adConfig);
                }

                isLoading = false;
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                isCached = false;
                HsLogUtil.e("gromore", "全屏广告加载失败！错误码：" + adError.code + ", 错误信息：" + adError.message);
                if (fullVideoAd != null) {
                    HsLogUtil.e("gromore", "全屏广告 load infos: " + fullVideoAd.getAdLoadInfoList());
                }
                HsLogUtil.d("gromore", "重新加载全屏广告");
                // A failed load is not passed to the callback; it is retried instead.
                delayLoad();

            }

            @Override
            public void onFullVideoCached() {
                isCached = true;
                HsLogUtil.d("gromore", "全屏广告 onFullVideoCached....缓存成功！");
                if (callback != null){
                    callback.onCached(adConfig);
                }
                isLoading = false;
            }
        });
    }

    public void delayLoad() {
        HsLogUtil.d("gromore", "延迟加载 全屏广告");
        // 5 * 1000 ms is five seconds. Each call posts its own task, so two failures close
        // together schedule two reloads.
        MainHandler.postDelayed(new ReloadFullScreenVideoTask(this), 5 * 1000);
    }

    public TTFullVideoAdListener videoListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdShow");
            reportEvent("fullVideo", "onAdShow");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdShowFail");
            HsLogUtil.d("gromore", "重新加载全屏广告");
            // A show failure is not forwarded to the callback, only retried.
            delayLoad();//失败重新加载
        }

        @Override
        public void onFullVideoAdClick() {
            // Shows and clicks are the only events written to the database, and a click is stored
            // under the name onAdVideoBarClick.
            reportEvent("fullVideo", "onAdVideoBarClick");
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdClick");
            if (callback != null){
                callback.onAdVideoBarClick(adConfig);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdClosed");
            if (callback != null){
                callback.onAdClose(adConfig);
            }
        }

        @Override
        public void onVideoComplete() {
            HsLogUtil.d("gromore", "全屏广告 onVideoComplete");
            if (callback != null){
                callback.onVideoComplete(adConfig);
            }
        }

        @Override
        public void onVideoError() {
            HsLogUtil.d("gromore", "全屏广告 onVideoError");
            // A playback error also triggers a reload rather than a callback.
            delayLoad();
        }

        @Override
        public void onSkippedVideo() {
            HsLogUtil.d("gromore", "全屏广告 onSkippedVideo");
            if (callback != null){
                callback.onSkippedVideo(adConfig);
            }
        }

    };

}
