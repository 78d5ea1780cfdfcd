/*
 * Holds the process-wide ad and login state and drives the ad SDKs from it. init reads the channel
 * and user agents, initializes the mediation SDK once per process and resolves a device id,
 * storing the context last; login, checkEmulator and getContext rely on that stored context, so
 * init must run first. The load methods fill a missing ad unit id from adParameter and reuse one
 * shared loader per ad type in ads.gromore.AdManager. They hand that loader the current config and
 * callback, then either load now or wait for the SDK's config. hideBanner and hideInfoFlow change
 * those shared loaders' views on the UI thread.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import ads.gromore.BannerAdManager;
import ads.gromore.FullScreenVideoAdManager;
import ads.gromore.InfoFlowAdLoader;
import ads.gromore.SdkInitConfig;
import app.channel.ChannelReader;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.UserInfoForSegment;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdParameter;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.model.SmallPlatformLoginModel;
import com.telrotia.smallgamesdk.report.TimingExecutor;
import com.telrotia.smallgamesdk.util.CryptoHelper;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.util.EmulatorChecker;
import com.telrotia.smallgamesdk.util.JsonUtil;
import com.telrotia.smallgamesdk.util.PhoneInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.ads.net.ApiClient;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;

public class AdManager {
    public static AdManager instance;

    /**
     * 渠道
     */
    public String channel;
    /**
     * 广告初始化后返回的广告参数
     */
    public AdParameter adParameter;

    public AdConfig adConfig;

    public static String sdkTag = "";

    /**
     * Decrypted by getHkValue with "h_k" as the second argument.
     */
    public static String gameKey = "";

    public static String encryptedPublicKey = "";


    public String version;
    public String httpAgent;
    public String webViewAgent;
    /**
     * Static, so it outlives instances. init's callback writes either the OAID or, when one is
     * readable, the IMEI here, and a non-empty value skips the lookup on later init calls.
     */
    public static String oaid;
    public int initFlag = 0;

    public IWXAPI wxApi;

    public CallBack callBack;

    public int wechatResumeCount;


    /**
     * Creates the instance lazily; the second null check inside the class lock keeps two threads
     * that both saw null from building two instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set only at the end of init, and only when init does not return early; login, checkEmulator
     * and getContext read it.
     */
    public Context context;

    public TimingExecutor timingExecutor = new TimingExecutor(context);

    public AdManager() {
    }

    /**
     * Must be called on the main thread while webViewAgent is still empty, because Android
     * requires a WebView to be created on the UI thread.
     */
    public void init(Context context) {
        channel = ChannelReader.getChannel(context);//获取渠道
        version = "1.0.0";
        // Each agent is read only once per instance; later calls keep the value already set.
        if (TextUtils.isEmpty(httpAgent)) {
            httpAgent = System.getProperty("http.agent");
        }

        if (TextUtils.isEmpty(webViewAgent)) {
            // A null context ends init here, before the SDK setup, the id lookup and the context
            // field are reached.
            if (context == null) {
                return;
            }
            WebView webView = new WebView(context);
            webViewAgent = webView.getSettings().getUserAgentString();
        }

        // 获取APPID
        String appId = DeviceInfo.getMetaText(context,"tt_appid");
        // 初始化GroMore SDK，只执行一次
        if (!SdkInitConfig.initialized) {
            UserInfoForSegment userInfo = new UserInfoForSegment();
            userInfo.setCustomInfos(new HashMap<>());
            TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appId).appName(AppUtils.getAppName()).openAdnTest(false)
                    .isPanglePaid(false);
            // androidId stays null if the settings read throws, and is then passed as the
            // publisher device id as it is.
            String androidId = null;
            try {
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            TTMediationAdSdk.initialize(context,
                    builder.setPublisherDid(androidId).openDebugLog(false).usePangleTextureView(true)
                    .setPangleTitleBarTheme(1).allowPangleShowNotify(true).allowPangleShowPageWhenScreenLock(true)
                    .setPangleDirectDownloadNetworkType(4, 3).needPangleClearTaskReset().setUserInfoForSegment(userInfo)
                    .setPrivacyConfig(SdkInitConfig.privacyConfig).build());
            // Set after initialize returns, so later init calls from this or any other AdManager
            // skip the SDK setup.
            SdkInitConfig.initialized = true;
        }

        //获取oaid
        CallBack callBack = new CallBack() {
            @Override
            public void onSuc(String data) {
                // Receives whichever id the branches below resolve, so oaid may end up holding an
                // IMEI rather than an OAID.
                oaid = data;

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onOtherError(String msg) {

            }
        };
        // 检查缓存是否有 oaid 缓存
        if (oaid != null && oaid.length() > 0) {
            // Passing the cached value back keeps the static field as it is and skips the lookup.
            callBack.onSuc(oaid);
        } else {
            // 没有缓存，先获取imei
            String imei = PhoneInfo.getImei(context);
            if (imei == null || imei.isEmpty()) {
                // The OAID lookup runs only with READ_PHONE_STATE granted. Otherwise the all-zero
                // id string is stored under "oaid" in preferences and the static oaid field is
                // left unset.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    fetchOaid(context, callBack);

                }else {
                    SPUtils.getInstance().put("oaid", "00000000-0000-0000-0000-000000000000");
                }

            } else {
                // With an IMEI available, preferences still get the all-zero id under "oaid",
                // while the IMEI itself goes to the callback.
                SPUtils.getInstance().put("oaid", "00000000-0000-0000-0000-000000000000");
                callBack.onSuc(imei);
            }
        }


        this.context = context;

    }

    /**
     * The id is produced inside the listener passed to MdidSdkHelper.InitSdk, so when callBack
     * receives it depends on that SDK.
     */
    public final void fetchOaid(Context context ,CallBack callBack) {
        // 调用msa sdk

        MdidSdkHelper.InitSdk(context, true, (support, idSupplier) -> {
            String oaid = null;
            // A supported supplier yields the OAID only while READ_PHONE_STATE is granted. In
            // every other case, including a null or empty OAID, the all-zero id string is used.
            if (idSupplier != null && idSupplier.isSupported()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    oaid = idSupplier.getOAID();

                }
            } else {
                HsLogUtil.d( "support oaid = false");
                oaid = "00000000-0000-0000-0000-000000000000";
            }
            if (oaid == null || oaid.equals("")) {
                oaid = "00000000-0000-0000-0000-000000000000";
            }
            HsLogUtil.d("oaid = " + oaid);
            // The chosen id is written to preferences and Constants.UUID before the callback, so
            // both are set by the time callBack sees it.
            SPUtils.getInstance().put("oaid", oaid);
            Constants.UUID = oaid;

            callBack.onSuc(oaid);
        });
    }

    /**
     * 游客登录
     */
    public final void login(String gameId, String channelId, String mac,
                       String oaid, String androidId, String timestamp, String sign) {

        // Posts the guest-login form. The IMEI is read from the context stored by init, and each
        // null argument is sent as an empty string, so all eight fields are always present.
        ApiClient client = ApiClient.forUrl(SmallRouter.getUrl(SmallRouter.Cmd.LOGIN));

        // 1. 参数设置
        if (client.params != null) {
            // Any entries already in the client's params are dropped, so only this request's
            // fields are sent.
            client.params.clear();
        }

        client.params.put("game_id", (gameId == null) ? "" : gameId);
        client.params.put("channel_id", (channelId == null) ? "" : channelId);
        client.params.put("mac", (mac == null) ? "" : mac);
        client.params.put("oaid", (oaid == null) ? "" : oaid);
        String imei = PhoneInfo.getImei(context);
        client.params.put("imei", (imei == null) ? "" : imei);
        client.params.put("android_id", (androidId == null) ? "" : androidId);
        client.params.put("timestamp", (timestamp == null) ? "" : timestamp);
        client.params.put("sign", (sign == null) ? "" : sign);

        // 2. 回调处理
        ApiClient.ResultCallback callback = new ApiClient.ResultCallback() {
            @Override
            public void onSuc(String result) {
                HsLogUtil.d( "小游戏平台游客登录成功---：" + ApiClient.maskTokens(result));
                SmallPlatformLoginModel model = JsonUtil.fromJson(result, SmallPlatformLoginModel.class);
                // The token is kept in preferences under "small_token", the same key
                // TokenRefreshCallback writes, so a later successful refresh replaces it.
                SPUtils.getInstance().put("small_token", model.getData().getToken());
                HsLogUtil.d( "小游戏平台游客登录成功：model=" + model.toString());
            }

            @Override
            public void onFail(String error) {
                HsLogUtil.d("小游戏平台游客登录失败：" + error);
            }
        };

        // 3. 请求方式设置
        FormBody.Builder builder = new FormBody.Builder();
        // Every params entry becomes a form field, in the map's iteration order.
        for (String key : client.params.keySet()) {
            builder.add(key, client.params.get(key));
        }

        Request request = new Request.Builder().url(client.url).post(builder.build()).header("token", "").build();
        client.execute(request, callback);
    }

    /**
     * Does nothing unless sdk_type is TOUTIAO; it is reached on the UI thread through
     * loadFullScreenVideoOnUi.
     */
    private void loadFullScreenVideo(AdConfig adConfig, FullScreenVideoAdCallBack callBack) {
        if (adConfig.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {
            // A code id that is null or at most one character long, such as "" or "0", is replaced
            // by adParameter's video ad id, while "12" is kept. Without an adParameter from
            // InitCallback, the id stays as given.
            if ((adConfig.getCodeId() == null || adConfig.getCodeId().length() <= 1)
                    && adParameter != null && adParameter.getVideo_ad_id() != null) {
                adConfig.setCodeId(adParameter.getVideo_ad_id().getValue());
            }
            ads.gromore.AdManager manager = ads.gromore.AdManager.getInstance();
            // The manager is created once; each call hands it this call's config and callback.
            if (manager.fullScreen == null) {
                manager.fullScreen = new FullScreenVideoAdManager(adConfig, callBack);
            }
            FullScreenVideoAdManager fullScreenVideoAdManager = manager.fullScreen;
            fullScreenVideoAdManager.adConfig = adConfig;
            fullScreenVideoAdManager.callback = callBack;
            // While the shared manager is loading, this call only logs, but the config and
            // callback set just above have already been written to it.
            if (!fullScreenVideoAdManager.isLoading) {
                // If the SDK has its mediation config, the ad loads now; otherwise the manager's
                // configCallback is registered with the SDK and nothing loads in this call.
                if (TTMediationAdSdk.configLoadSuccess()) {
                    HsLogUtil.e("gromore", "全屏广告 当前config配置存在，直接加载广告");
                    fullScreenVideoAdManager.loadAd();
                } else {
                    HsLogUtil.e("gromore", "全屏广告 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(fullScreenVideoAdManager.configCallback);
                }
            } else {
                HsLogUtil.d("gromore", "开屏广告在预加载中，请勿重复预加载");
            }
        }
    }

    /**
     * Follows the same flow as loadFullScreenVideo for the information-flow ad. The fallback id
     * comes from adParameter's information-flow id, and the container and gravity are copied from
     * adConfig onto the shared loader.
     */
    private void loadInfoFlowAd(AdConfig adConfig, InfoFlownAdCallback callBack) {
        if (adConfig.getSdk_type() == AdConfig.SDK_TYPE.TOUTIAO) {
            if ((adConfig.getCodeId() == null || adConfig.getCodeId().length() <= 1)
                    && adParameter != null && adParameter.getInformation_flow_ad_id() != null) {
                adConfig.setCodeId(adParameter.getInformation_flow_ad_id().getValue());
            }
            ads.gromore.AdManager manager = ads.gromore.AdManager.getInstance();
            if (manager.infoFlow == null) {
                manager.infoFlow = new InfoFlowAdLoader(adConfig, callBack);
            }
            InfoFlowAdLoader infoFlowAdLoader = manager.infoFlow;
            infoFlowAdLoader.adConfig = adConfig;
            infoFlowAdLoader.callback = callBack;
            // The container is replaced on every call, so hideInfoFlow hides the container from
            // the most recent call.
            infoFlowAdLoader.container = adConfig.getAdContainer();
            infoFlowAdLoader.gravity = adConfig.getGravity();
            if (!infoFlowAdLoader.loading) {
                if (TTMediationAdSdk.configLoadSuccess()) {
                    HsLogUtil.d("gromore", "信息流 load ad 当前config配置存在，直接加载广告");
                    infoFlowAdLoader.loadAd();
                } else {
                    HsLogUtil.d("gromore", "信息流 load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(infoFlowAdLoader.configCallback);
                }
            } else {
                HsLogUtil.d("gromore", "信息流在预加载中，请勿重复预加载");
            }
        }
    }

    /**
     * Does nothing for a null activity. On the UI thread it empties and hides the shared banner
     * container and destroys its ad; with no container set, the banner ad is left untouched.
     */
    public void hideBanner(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            BannerAdManager bannerAdManager = ads.gromore.AdManager.getInstance().banner;
            if (bannerAdManager != null) {
                if (bannerAdManager.adContainer != null) {
                    bannerAdManager.adContainer.setVisibility(View.GONE);
                    bannerAdManager.adContainer.removeAllViews();
                    if (bannerAdManager.bannerAd != null) {
                        bannerAdManager.bannerAd.destroy();
                    }
                    HsLogUtil.d("gromore", "banner广告 隐藏");
                }
            }
        });
    }

    /**
     * Only hides the container, keeping its views and the loader state, whereas hideBanner removes
     * the views and destroys the ad.
     */
    public void hideInfoFlow(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            InfoFlowAdLoader infoFlowAdLoader = ads.gromore.AdManager.getInstance().infoFlow;
            if (infoFlowAdLoader != null) {
                if (infoFlowAdLoader.container != null) {
                    infoFlowAdLoader.container.setVisibility(View.GONE);
                }
                HsLogUtil.d("gromore", "信息流广告隐藏");
            }
        });
    }

    /**
     * Runs loadFullScreenVideo on the UI thread of the Activity returned by adConfig.getContext(),
     * which must not be null.
     */
    public final void loadFullScreenVideoOnUi(AdConfig adConfig, FullScreenVideoAdCallBack callBack) {
        adConfig.getContext().runOnUiThread(() -> loadFullScreenVideo(adConfig, callBack));
    }

    /**
     * Same as loadFullScreenVideoOnUi, for loadInfoFlowAd.
     */
    public final void loadInfoFlowAdOnUi(AdConfig adConfig, InfoFlownAdCallback callBack) {
        adConfig.getContext().runOnUiThread(() -> loadInfoFlowAd(adConfig, callBack));
    }

    /**
     * Returns CryptoHelper's decryption of the static gameKey, with "h_k" as the second argument.
     */
    public String getHkValue() {
        return CryptoHelper.getInstance().decrypt(gameKey, "h_k");
    }

    /**
     * Needs the context from init. When the platform's callback config asks for the check and the
     * device is detected as an emulator, a toast is shown and the process kills itself 3000 ms
     * later on the main looper, so the toast is visible first.
     */
    public final void checkEmulator() {
        boolean isCheckEmulator = SDKPlatform.getInstance().getAdCallbackConfig().isCheckEmulator();
        if (isCheckEmulator && EmulatorChecker.isEmulator(context)) {
            ToastUtils.showShort("禁止模拟器运行，请在手机畅玩");
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    android.os.Process.killProcess(android.os.Process.myPid()), 3000);
        }
    }

    public Context getContext() {
        return context;
    }

}
