/*
 * Loads and tracks one rewarded video ad from the mediation SDK. loadAd builds a TTRewardAd and an
 * AdSlot that carries the reward name and amount, per-network custom data, the user id and the
 * orientation. Its load callback sets loaded and loading and notifies the RewardVideoAdCallBack.
 * configCallback defers a load until the SDK's settings are ready. rewardListener forwards
 * playback events and passes on the reward result; before onAdShow it copies the pre-eCPM into the
 * config, and it records shows and clicks through report. Load failures, show failures and video
 * errors each schedule a fresh load five seconds later through ReloadRewardTask.
 */
package ads.gromore;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.util.MainHandler;
import com.telrotia.smallgamesdk.util.db.AdDao;
import ads.common.video.option.VideoOptionFactory;
import tasks.AsyncExecutor;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd {
    /**
     * Source of the context and code id; onRewardedAdShow also writes the shown ad's pre-eCPM into
     * it, so callback receivers read that value from here.
     */
    public AdConfig config;

    /**
     * May be null; every use checks it first.
     */
    public RewardVideoAdCallBack callback;

    /**
     * True after a load or cache success and false after a load failure; nothing here resets it
     * when the ad is shown.
     */
    public boolean loaded;
    /**
     * Set at the start of loadAd and cleared only by the load and cache success callbacks.
     */
    public boolean loading;

    /**
     * 激励视频
     */
    public TTRewardAd rewardAd;


    public RewardVideoAd(AdConfig config, RewardVideoAdCallBack callback){

        this.config = config;
        this.callback = callback;
    }

    /**
     * Always loads with the config's own code id and orientation 1, the same arguments
     * ReloadRewardTask uses.
     */
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore","激励广告 load ad 在config 回调中加载广告");
            loadAd(config.getCodeId(), 1);
        }
    };


    /**
     * codeId may differ from config's, but report always records config.getCodeId(), so events
     * from such a load are stored under the config's id.
     */
    public final void loadAd(String codeId, int orientation) {
        loading = true;

        // Each call replaces the previous ad object; the listener, report and the log lines all
        // read this field.
        rewardAd = new TTRewardAd(config.getContext(), codeId);


        // Custom data keyed by network name, attached to the request through setCustomData below.
        Map<String, Object> options = new HashMap<>();
        options.put("pangle", "pangle media_extra");
        options.put("gdt", "gdt custom data");
        options.put("ks", "ks custom data");

        //创建广告请求参数AdSlot
        final TTVideoOption videoOption = VideoOptionFactory.createOption();

        // The slot asks for 3 of the reward named "金币"; onRewardVerify passes on the name and
        // amount from the RewardItem it receives, not these literals.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("" + SPUtils.getInstance().getInt("uid"))//用户id
                .setAdStyleType(1)
                .setCustomData(options)
                .setOrientation(orientation) //设置期望视频播放的方向
                .build();

        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                // Marked loaded on load, then again if the cache event follows; the callback is
                // told both times through separate methods.
                loaded = true;
                HsLogUtil.e("gromore","激励广告 load RewardVideo ad success !" + rewardAd.isReady());

                if (rewardAd != null) {
                    HsLogUtil.e("gromore","激励广告 reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
                if (callback != null) {
                    callback.onRewardVideoAdLoad(config);
                }
                loading = false;
            }

            @Override
            public void onRewardVideoCached() {
                HsLogUtil.e("gromore","激励广告 onRewardVideoCached....缓存成功" + rewardAd.isReady());
                loaded = true;
                if (callback != null) {
                    callback.onRewardVideoCached(config);
                }
                loading = false;
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // Each failure schedules another attempt, so loads repeat about every five seconds
                // while they keep failing, and loading stays true meanwhile.
                loaded = false;

                HsLogUtil.e("gromore", "激励广告 onRewardVideoLoadFail 错误码 : " + adError.code + ", 错误信息：" + adError.message);

                if (rewardAd != null) {
                    HsLogUtil.e("gromore","激励广告 reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
                HsLogUtil.d("gromore", "重新加载激励广告");
                scheduleReload(RewardVideoAd.this);
            }
        });
    }

    /**
     * This class never registers the listener itself; it only takes effect once supplied to the
     * SDK when the ad is shown.
     */
    public TTRewardedAdListener rewardListener = new TTRewardedAdListener(){
        @Override
        public void onRewardClick() {
            HsLogUtil.d("gromore", "激励广告 onRewardClick");
            // The click is recorded before the callback runs, so it is stored even when callback
            // is null.
            report("rewardVideo", "onAdVideoBarClick");

            if (callback != null) {
                callback.onAdVideoBarClick(config);
            }
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {

            // Only the "gdt" network's transaction id is logged; any other network, or missing
            // custom data, skips straight to the callback.
            Map customData = rewardItem.getCustomData();
            if (customData != null){
                // A missing adnName switches on "null", which matches no network.
                switch (String.valueOf(customData.get("adnName"))){
                    case "gdt":{
                        HsLogUtil.d("gromore", "激励广告 rewardItem 广点通: " + customData.get("transId"));
                        break;
                    }
                }
            }

            HsLogUtil.d("gromore", "激励广告 onRewardVerify");
            // If the amount has a fraction, the int cast drops it: 3.7 becomes 3.
            if (callback != null) {
                // The network's verdict, amount and name are passed on; it gives no error code here.
                callback.onRewardVerify(config, rewardItem.rewardVerify(), (int) rewardItem.getAmount(),
                        rewardItem.getRewardName(), 0, "");
            }
        }

        @Override
        public void onRewardedAdClosed() {
            HsLogUtil.d("gromore", "激励广告 onRewardedAdClosed");
            if (callback != null) {
                callback.onAdClose(config);
            }
        }

        @Override
        public void onRewardedAdShow() {
            HsLogUtil.d("gromore", "激励广告 onRewardedAdShow");

            // The show is recorded before the null check, so it is stored even without a callback.
            report("rewardVideo", "onAdShow");
            if (callback != null) {
                // The raw pre-eCPM string goes into the config unparsed, whereas report parses it
                // to a number; it is only copied when a callback exists.
                config.setPreEcpm(rewardAd.getPreEcpm());
                callback.onAdShow(config);
            }
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            // These defaults apply only when adError is null; otherwise the underlying network's
            // own code and message are used, not the mediation layer's.
            int code = 0;
            String msg = "";
            if (adError != null){
                code = adError.thirdSdkErrorCode;
                msg = adError.thirdSdkErrorMessage;
            }

            HsLogUtil.d("gromore", "激励广告 onRewardedAdShowFail, errCode: " + code + ", errMsg: " + msg);
            HsLogUtil.d("gromore", "重新加载激励广告");
            scheduleReload(RewardVideoAd.this);
        }

        @Override
        public void onVideoComplete() {
            HsLogUtil.d("gromore", "激励广告 onVideoComplete");
            if (callback != null) {
                callback.onVideoComplete(config);
            }
        }

        @Override
        public void onVideoError() {
            // The callback hears about the error before the reload is scheduled.
            if (callback != null) {
                callback.onVideoError(config);
            }
            HsLogUtil.d("gromore", "激励广告 onVideoError");
            scheduleReload(RewardVideoAd.this);
        }

        @Override
        public void onSkippedVideo() {
            // Only forwarded; skips are neither logged nor recorded.
            if (callback != null) {
                callback.onSkippedVideo(config);
            }
        }
    };

    // 5秒后重新加载广告
    public static void scheduleReload(RewardVideoAd rewardVideoAd) {
        HsLogUtil.d("gromore","延迟加载 激励广告");
        // 5 * 1000 = 5000 ms; the task reloads with the config's code id and orientation 1,
        // whatever arguments the failed load used.
        MainHandler.postDelayed(new ReloadRewardTask(rewardVideoAd), 5 * 1000);
    }

    public final void report(String type,String action) {
        // Nothing is recorded before the first loadAd has created an ad object.
        if (rewardAd == null){
            return;
        }

        // Falls back to 0.0 when the pre-eCPM is not a number: "12.5" parses to 12.5, while null
        // or "abc" throws and is caught.
        Double ecpm = 0.0;
        try {
            ecpm = Double.parseDouble(rewardAd.getPreEcpm());
        }catch (Exception e){
            // 解析失败时按0处理
        }
        // Whole seconds, truncated: 5999 ms becomes 5.
        long time = System.currentTimeMillis() / 1000;
        AdBean bean = new AdBean(config.getCodeId(),type,action,1, time, ecpm);
        // The insert is handed to AsyncExecutor as a callable instead of running inside the SDK
        // callback.
        AsyncExecutor.call(() -> saveBean(bean));

    }

    /**
     * Returns null only to fit the callable shape that AsyncExecutor.call expects.
     */
    private Object saveBean(AdBean bean){
        AdDao.getInstance(config.getContext()).insert(bean);
        HsLogUtil.d("gromore","激励广告插入上报数据到数据库：" + bean.toString());
        return null;
    }

}
