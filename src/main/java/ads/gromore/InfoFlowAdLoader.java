/*
 * Loads one express info-flow ad at a time and keeps the result for display in a container. loadAd
 * builds a new unified native ad and slot. On a non-empty result its callback stores the ads,
 * wires dislike, interaction and video listeners to the first one and renders it. On a null, empty
 * or failed result it schedules another loadAd after 5,000 ms through ReloadInfoFlowTask, with no
 * retry limit in this code. The listeners reach back into the public fields here, and reportAd
 * writes an AdBean per show or click through AdDao.
 */
package ads.gromore;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.util.DisplayUtil;
import com.telrotia.smallgamesdk.util.MainHandler;
import com.telrotia.smallgamesdk.util.db.AdDao;

import java.util.ArrayList;
import java.util.List;

import tasks.AsyncExecutor;

public class InfoFlowAdLoader {

    public AdConfig adConfig;

    public InfoFlownAdCallback callback;

    public TTUnifiedNativeAd unifiedAd;

    public FrameLayout container;

    /**
     * DislikeCallback sets this to null, so readers here null-check it and onAdLoaded recreates
     * it.
     */
    public List<TTNativeAd> nativeAds=new ArrayList<>();

    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    /** 开始加载广告 */
    public boolean loading;


    public InfoFlowAdLoader(AdConfig adConfig, InfoFlownAdCallback callback) {
        this.adConfig = adConfig;
        this.callback = callback;
        // Taken from adConfig here, and from the new config at each later load request.
        container = adConfig.getAdContainer();
        gravity = adConfig.getGravity();
    }


    /**
     * Called from reportAd through AsyncExecutor.call; the null return carries no result.
     */
    private Object insertBean(AdBean adBean) {
        AdDao.getInstance(adConfig.getContext()).insert(adBean);
        HsLogUtil.d("gromore","信息流广告插入上报数据到数据库："+adBean.toString());
        return null;
    }

    public final void reportAd(String type, String event) {
        if (nativeAds == null) {
            return;
        }
        // ecpm comes from the first ad's pre-ecpm string, and any exception falls back to 0:
        // "12.5" gives 12.5, while "abc" (NumberFormatException) or an empty list
        // (IndexOutOfBoundsException) gives 0.
        Double ecpm;
        try {
            ecpm = Double.parseDouble(nativeAds.get(0).getPreEcpm());
        } catch (Exception e) {
            ecpm=0D;
        }
        // The time field is in whole seconds, so 5,999 ms becomes 5.
        AdBean adBean = new AdBean(adConfig.getCodeId(),
                type,
                event,
                1,
                System.currentTimeMillis() / 1000,
                ecpm);
        AsyncExecutor.call(()->insertBean(adBean));
    }
    /**
     * Runs loadAd once the SDK reports its settings config as loaded; this class does not register
     * it itself.
     */
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore","信息流 load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    public final void loadAd() {
         // Each call replaces unifiedAd with a new instance, so isInfoFlowReady and the
         // adLoadInfos logs see the latest request.
         unifiedAd = new TTUnifiedNativeAd(adConfig.getContext(), adConfig.getCodeId());
        // Layout for the GDT logo: 40 by 13 dp, pinned to the top-right corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(adConfig.getContext(),40.0F),
                DisplayUtil.dp2px(adConfig.getContext(),13.0F),
                Gravity.RIGHT | Gravity.TOP);

        // Asks for a single ad; the express width and height are held in px and converted to dp
        // for the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setImageAdSize(DisplayUtil.px2dp(adConfig.getContext(),adConfig.getExpressW()), DisplayUtil.px2dp(adConfig.getContext(),adConfig.getExpressH())) //根据广告平台规则及实现进行填写
                .setAdCount(1)
                .setGdtNativeAdLogoParams(lp)
                .setDownloadType(1)
                .build();

        // loading stays true after an empty or failed result; only the non-empty success path sets
        // it back to false.
        loading = true;

        unifiedAd.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    for (TTNativeAd  ad : list) {
                        HsLogUtil.e("gromore","信息流 adNetworkPlatformId: " + ad.getAdNetworkPlatformId());
                        HsLogUtil.e("gromore","信息流 adNetworkRitId："+ad.getAdNetworkRitId());
                        HsLogUtil.e("gromore","信息流 preEcpm: "+ad.getPreEcpm());
                    }
                    if (nativeAds == null) {
                        nativeAds = new ArrayList<>();
                    }
                    // Clearing before addAll replaces the stored ads rather than appending, so
                    // nativeAds holds only the latest result.
                    nativeAds.clear();
                    nativeAds.addAll(list);

                    if (nativeAds != null && nativeAds.size() > 0) {
                        //使用之前需要设置dislike回调，否则模板中的不喜欢按钮点击后无反应
                        final TTNativeAd nativeAd=nativeAds.get(0);
                        // The callback hears of the load before the listeners are set and render()
                        // is called.
                        if (callback != null) {
                            callback.onNativeExpressAdLoad(adConfig);
                        }
                        HsLogUtil.d("gromore","信息流广告加载成功 ");

                        // Only the first ad gets listeners and a render call; any further ads in
                        // the list are stored but not wired.
                        if (nativeAd.hasDislike()) {
                            nativeAd.setDislikeCallback(adConfig.getContext(),new DislikeCallback(InfoFlowAdLoader.this));
                        }

                        nativeAd.setTTNativeAdListener(new ExpressAdListener(InfoFlowAdLoader.this));
                        nativeAd.setTTVideoListener(new VideoAdListener(InfoFlowAdLoader.this));
                        nativeAd.render();
                    }

                    if (unifiedAd!=null) {
                        HsLogUtil.d("gromore","信息流 adLoadInfos: "+unifiedAd.getAdLoadInfoList().toString());
                    }

                    loading = false;
                    return;
                }
                // A null or empty list is retried like a failed load, with no failure callback.
                HsLogUtil.e("gromore"," 信息流AdLoaded: ad is null!");
                MainHandler.postDelayed(new ReloadInfoFlowTask(InfoFlowAdLoader.this),5_000L);
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // Clearing removes whatever view is still shown from an earlier load.
                if (container != null) {
                    container.removeAllViews();
                }

                if (callback != null) {
                    callback.onRenderFail(adConfig, adError.code, adError.message);
                }

                if (unifiedAd!=null) {
                    HsLogUtil.d("gromore","信息流 adLoadInfos: "+unifiedAd.getAdLoadInfoList().toString());
                }

                HsLogUtil.d("gromore","重新加载信息流");
                HsLogUtil.d("gromore","延迟加载 信息流广告");
                MainHandler.postDelayed(new ReloadInfoFlowTask(InfoFlowAdLoader.this),5_000L);
            }
        });
    }
}
