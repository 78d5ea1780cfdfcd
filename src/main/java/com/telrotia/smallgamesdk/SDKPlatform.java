/*
 * Serves as the one entry point a game calls into: init records the host activity and callback
 * config, requests ad configuration, signs device identifiers to refresh a token or log in, and
 * sends a guest login keyed on the first available device identifier. Ad methods come as preload,
 * show and hide calls queued through AsyncExecutor. The loaders read unit ids and sizes from
 * app.ads.AdManager.adParameter, build an AdConfig and pass it to that manager or to the loaders
 * kept by ads.gromore.AdManager. Lifecycle hooks, weChatLogin and the preloads return early until
 * init has succeeded, because they depend on mActivity, mHsConfig and the AdManager state init
 * sets.
 */
package com.telrotia.smallgamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.ads.AdConfigCallback;
import app.ads.AdManager;
import app.ads.InitCallback;
import app.ads.InterstitialLoadTask;
import app.ads.LoginResultCallback;
import app.ads.RewardLoadTask;
import app.ads.TokenRefreshCallback;
import ads.gromore.BannerAdManager;
import ads.gromore.FullScreenVideoAdManager;
import ads.gromore.InfoFlowAdLoader;
import ads.gromore.InterstitialAd;
import ads.gromore.RewardVideoAd;
import app.ads.net.ApiClient;
import app.login.update.UpdateDialogFragment;
import com.telrotia.smallgamesdk.util.PhoneInfo;

import tasks.AsyncExecutor;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.AdParameter;
import com.telrotia.smallgamesdk.model.HsSdkConfig;
import com.telrotia.smallgamesdk.report.HSReporter;
import com.telrotia.smallgamesdk.util.CryptoHelper;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.util.EmulatorChecker;
import com.telrotia.smallgamesdk.util.ImeiUtil;
import com.telrotia.smallgamesdk.util.SignUtil;
import com.telrotia.smallgamesdk.util.lifecycle.LifecycleHelper;
import com.telrotia.smallgamesdk.webview.SyBoxActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * 平台入口
 * SDKPlatform
 */
public class SDKPlatform<T> {
    /**
     * Lazily created shared instance handed out by getInstance; the loaders read the callback
     * config through it rather than through this.
     */
    public static SDKPlatform sInstance;
    /**
     * Base context of the activity passed to init, used for metadata, identifiers and the emulator
     * check.
     */
    public Context mContext = null;
    /**
     * Activity used for toasts, ad contexts and screen sizes; loaders run their ad tasks on its UI
     * thread, so it must be set before any preload.
     */
    public Activity mActivity = null;
    /**
     * Set to 1 by init; onPause only logs its extra line when this is 2.
     */
    public int mChannelType;
    /**
     * sdk 接口回调
     */
    public HsSdkConfig mHsConfig;

    /**
     * sdk是否初始化
     */
    public boolean isInit;
    /**
     * Captured from AdManager.getInstance() when the platform object is built, so it is the same
     * app.ads.AdManager that the static getInstance calls below reach.
     */
    public AdManager mSmallGameSdk = AdManager.getInstance();

    /**
     * Double-checked creation: the unsynchronised null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * building two instances.
     */
    public static SDKPlatform getInstance() {
        if (sInstance == null) {
            synchronized (SDKPlatform.class) {
                if (sInstance == null) {
                    sInstance = new SDKPlatform();
                }
            }
        }
        return sInstance;
    }

    public SDKPlatform() {

    }


    /**
     * 初始化ad
     *
     * @param pContext 上下文
     */
    public void adInit(Context pContext) {
        // Fails fast on a null context instead of passing it into AdManager.init.
        if (pContext == null) {
            throw new RuntimeException("context not be null");
        }

        HsLogUtil.d("hume application 信息：mHumeChannel = " + PhoneInfo.getHumeChannel(pContext) + "   mHumeVersion = 1.0.0");
        AdManager.getInstance().init(pContext);
    }

    /**
     * 初始化
     *
     * @param pContext 上下文
     * @param pl       sdk 接口回调配置
     */
    public void init(Activity pContext, HsSdkConfig pl) {
        // A missing activity or config leaves the platform uninitialised, so every method gated on
        // isInit becomes a no-op instead of throwing.
        if (pContext == null || pl == null) {
            isInit = false;
            return;
        }
        // Set before the rest of init runs, so the gates elsewhere open even if a later step in
        // this method throws.
        isInit = true;
        mContext = pContext.getBaseContext();
        mActivity = pContext;

        // Channel type is fixed here, overwriting any earlier value.
        mChannelType = 1;

        mHsConfig = pl;

        // 开启日志开关
        HsLogUtil.enableLog(pContext);

        AdManager sdk = mSmallGameSdk;
        Context context = mContext;
        HSReporter.trackActivation(context);
        // Key store setup comes before the encrypt and decrypt calls below, which use the same
        // CryptoHelper instance.
        CryptoHelper.getInstance().initKeyStore(context, "CN=MyKey, O=Android Authority");
        HsLogUtil.d("hume \u4fe1\u606f\uff1amHumeChannel = " + sdk.channel + "   mHumeVersion = "
                + sdk.version);
        sdk.checkEmulator();
        AdConfigCallback adConfigCallback = new AdConfigCallback(sdk);
        // sdk.context has to be assigned here because the identifier lookups for the signed
        // request read it on the next lines.
        sdk.context = context;

        // 请求广告配置
        String metaGameId = DeviceInfo.getMetaData(context, "game_id");
        String metaAppId = DeviceInfo.getMetaData(context, "appid");
        String metaChannelId = DeviceInfo.getMetaData(context, "channel_id");
        // Ad configuration request; each missing metadata value is sent as an empty string instead
        // of null, and the reply is handled by InitCallback wrapping adConfigCallback.
        ApiClient configRequest = ApiClient.forUrl(SmallRouter.getUrl(SmallRouter.Cmd.GET_GROMORE_CONFIG));
        configRequest.params.put("game_id", metaGameId == null ? "" : metaGameId);
        configRequest.params.put("channel_id", metaChannelId == null ? "" : metaChannelId);
        configRequest.params.put("appid", metaAppId == null ? "" : metaAppId);
        configRequest.sendPostSmallToken(new InitCallback(sdk, adConfigCallback));

        // 按 key 排序拼接参数值后签名
        String gameId = DeviceInfo.getGameId(sdk.context);
        String channelId = DeviceInfo.getChannelId(sdk.context);
        String mac = DeviceUtils.getMacAddress();
        String oaid = SPUtils.getInstance().getString("oaid");
        String androidId = DeviceUtils.getAndroidID();
        // Whole seconds, e.g. 1234567890123 ms becomes "1234567890", unlike the millisecond ts
        // sent with the guest login further down.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // A TreeMap keeps keys in natural order, so the signature does not depend on insertion
        // order.
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put("game_id", gameId);
        signParams.put("channel_id", channelId);
        signParams.put("mac", mac);
        signParams.put("oaid", oaid);
        signParams.put("imei", ImeiUtil.getImei(sdk.context));
        signParams.put("android_id", androidId);
        signParams.put("timestamp", timestamp);
        StringBuilder signBuilder = new StringBuilder();
        // Appends only values in key order android_id, channel_id, game_id, imei, mac, oaid,
        // timestamp; a null value is appended as the text null.
        for (String key : signParams.keySet()) {
            HsLogUtil.d(key + "=" + signParams.get(key));
            signBuilder.append(signParams.get(key));
        }
        // Both values are stored encrypted under their own aliases; getSmallKey and
        // getSmallPublicKey read them back later.
        AdManager.gameKey = CryptoHelper.getInstance().encrypt("YOUR_HK_KEY", "h_k");
        AdManager.encryptedPublicKey = CryptoHelper.getInstance()
                .encrypt("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAttXjcI7qSevfz08RGeCRag++1ZEqreJMFDf0CTkh7+0zFi4RLxjDUbq4Md4pakxmvv4/y8d5HKURhqieWRrLECVextLNeK6E9JyIIOqWI5AfYhenDphLSHwvG/oc2jit0Z1ogseEvpOiRAbqpqDCLEcFznLQnTFNBVri7JxCJoJm1pNXKHOWOitxntPGxWf27e66nwUHhLwVxYALN1m4kkbBtpgxwG3kWg7HfgTTqbCCqkhO8qMYhbs3U7mrZLos0jETN6Lvjwz2F5TNW26F/pY6haJtFSzLVxQ7uyyZmMj/Gzk/K6aTmFxIqhGdtjoK9fOwM2RCxKpOynHCuhZsrwIDAQAB",
                        "h_k_p");
        // Signature input is the seven ordered values followed by the decrypted game key, e.g.
        // androidId + channelId + gameId + imei + mac + oaid + timestamp + key.
        String sign = SignUtil.sign(signBuilder.append(CryptoHelper.getInstance().decrypt(AdManager.gameKey, "h_k")).toString());
        signParams.put("sign", sign);
        // A stored small_token means a session already exists, so it is refreshed and the signed
        // fields go to TokenRefreshCallback; otherwise login is called directly with the same
        // fields.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("small_token"))) {
            ApiClient refreshRequest = ApiClient.forUrl(SmallRouter.getUrl(SmallRouter.Cmd.REFRESH_TOKEN));
            refreshRequest.sendPostSmallToken(new TokenRefreshCallback(sdk, gameId, channelId, mac, oaid, androidId, timestamp, sign));
        } else {
            sdk.login(gameId, channelId, mac, oaid, androidId, timestamp, sign);
        }

        // 游客账号：取第一个非空的设备标识（mac、oaid、imei、android_id）拼接游戏id后计算
        String account = "";
        String password = "";
        // Stays null only when all four identifiers are empty, which leaves account and password
        // empty.
        String deviceId = null;
        // Priority is mac, then oaid, then imei, then android_id; the first non-empty one wins.
        if (!DeviceUtils.getMacAddress().equals("")) {
            deviceId = DeviceUtils.getMacAddress();
        } else if (!SPUtils.getInstance().getString("oaid").equals("")) {
            deviceId = SPUtils.getInstance().getString("oaid");
        } else if (!ImeiUtil.getImei(context).equals("")) {
            deviceId = ImeiUtil.getImei(context);
        } else if (!DeviceUtils.getAndroidID().equals("")) {
            deviceId = DeviceUtils.getAndroidID();
        }
        // Account is the lowercase 32-character MD5 hex of deviceId followed by the game id.
        if (deviceId != null) {
            account = EncryptUtils.encryptMD5ToString(new StringBuilder().append(deviceId).append(DeviceInfo.getGameId(context)).toString())
                    .toLowerCase();
        }
        // The password is the first 7 hex characters of the account; an empty account leaves it
        // empty.
        if (account.length() > 7) {
            password = account.substring(0, 7);
        }
        HsLogUtil.d("anyLogin username = " + account);
        long currentTimeMillis = System.currentTimeMillis();
        // Sign source order is account, member id, password, game id, millisecond timestamp, salt;
        // ts below must carry the same currentTimeMillis for the values to agree.
        String signSource = account + DeviceInfo.getMemberId(context) + password + DeviceInfo.getGameId(context) + currentTimeMillis
                + "YOUR_SIGN_SALT";
        // Guest login request; every optional field is sent as an empty string rather than null.
        ApiClient loginRequest = ApiClient.forUrl(HsRouter.getUrl(HsRouter.Cmd.GUEST_LOGIN));
        String device = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
        loginRequest.params.put("device", device == null ? "" : device);
        loginRequest.params.put("account", account);
        loginRequest.params.put("regType", "0");
        String userAgentSystem = AdManager.getInstance().httpAgent;
        loginRequest.params.put("userAgent_system", userAgentSystem == null ? "" : userAgentSystem);
        String userAgentWebview = AdManager.getInstance().webViewAgent;
        loginRequest.params.put("userAgent_webview", userAgentWebview == null ? "" : userAgentWebview);
        String ttChannelId = sdk.channel;
        loginRequest.params.put("tt_channel_id", ttChannelId == null ? "" : ttChannelId);
        String appId = DeviceInfo.getAppId(context);
        loginRequest.params.put("appid", appId == null ? "" : appId);
        String packageName = context.getPackageName();
        loginRequest.params.put("package", packageName == null ? "" : packageName);
        String loginGameId = DeviceInfo.getGameId(context);
        loginRequest.params.put("game_id", loginGameId == null ? "" : loginGameId);
        String gid = DeviceInfo.getGameId(context);
        loginRequest.params.put("gid", gid == null ? "" : gid);
        String mid = DeviceInfo.getMemberId(context);
        loginRequest.params.put("mid", mid == null ? "" : mid);
        String member = DeviceInfo.getMemberId(context);
        loginRequest.params.put("member", member == null ? "" : member);
        String ts = String.valueOf(currentTimeMillis);
        loginRequest.params.put("ts", ts == null ? "" : ts);
        loginRequest.params.put("password", password == null ? "" : password);
        String loginSign = EncryptUtils.encryptMD5ToString(signSource).toLowerCase();
        loginRequest.params.put("sign", loginSign == null ? "" : loginSign);
        // LoginResultCallback receives the reply with the AdManager and base context.
        loginRequest.sendPost(new LoginResultCallback(sdk, context), HsRouter.getUrl(HsRouter.Cmd.GUEST_LOGIN));
        // The update check runs last, against the stored activity.
        UpdateDialogFragment.checkUpdate(mActivity);
    }

    /**
     * 微信登录
     *
     * @param cb cb
     */
    public void weChatLogin(CallBack cb) {
        // Before init this returns quietly, without checking cb.
        if (!isInit) {
            return;
        }
        AdManager sdk = mSmallGameSdk;
        Activity activity = mActivity;
        // A null callback is rejected here, before any WeChat API object is created.
        if (cb == null) {
            throw new RuntimeException("CallBack is null, please check.");
        }
        // Kept on the AdManager so the later authorization reply can reach the caller.
        sdk.callBack = cb;
        String wxAppId = DeviceInfo.getWxAppId(activity);
        HsLogUtil.d("wxAppid=" + wxAppId);
        sdk.wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        sdk.wxApi.registerApp(wxAppId);
        // The wechat_login flag is stored before the request is sent, so the resumes that follow
        // the WeChat round trip skip the info flow resume in onResume.
        if (sdk.wxApi.isWXAppInstalled()) {
            SPUtils.getInstance().put("wechat_login", true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            sdk.wxApi.sendReq(req);
        } else {
            Toast.makeText(activity, "\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 开启模拟器检测时，模拟器上提示后结束进程
     */
    private void checkEmulator() {
        // Exits only when the config enables the check and the device is judged an emulator;
        // isEmulator throws if init has not run.
        if (mHsConfig.isCheckEmulator() && isEmulator()) {
            Toast.makeText(mActivity,
                    "\u7981\u6b62\u6a21\u62df\u5668\u8fd0\u884c\uff0c\u8bf7\u5728\u624b\u673a\u7545\u73a9", Toast.LENGTH_SHORT).show();
            // The 3000 ms delay lets the toast show before the process is killed on the main
            // looper.
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 3000L);
        }
    }


    /**
     * 获取上下文
     */
    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 设置上下文
     */
    public void setContext(Context pContext) {
        mContext = pContext;
    }

    /**
     * 获取当前sdk 渠道号
     *
     * @return 当前sdk 渠道号
     */
    public int getChannelType() {
        return mChannelType;
    }

    public HsSdkConfig getAdCallbackConfig() {
        return mHsConfig;
    }

    public void setAdCallbackConfig(HsSdkConfig mAdCallbackConfig) {
        this.mHsConfig = mAdCallbackConfig;
    }

    /**
     * 获取手机信息
     */
    public Map<String, String> getDeviceInfo() {
        // Screen size is added only when an activity is available; otherwise just the base device
        // fields are returned.
        Map<String, String> deviceInfo = DeviceInfo.buildDeviceInfo();
        if (mActivity != null) {
            deviceInfo.put("screenWidth", String.valueOf(DeviceInfo.getScreenWidth(mActivity)));
            deviceInfo.put("screenHeight", String.valueOf(DeviceInfo.getScreenHeight(mActivity)));
        }
        return deviceInfo;
    }


    /**
     * 判断是否模拟器
     */
    public boolean isEmulator() {
        // Throws before init rather than returning false, because mContext would still be unset.
        if (!isInit) {
            throw new RuntimeException("not init");
        }
        /**
         * 模拟器返回 true
         */
        return EmulatorChecker.isEmulator(mContext);
    }


    public void onPause() {
        if (!isInit) {
            return;
        }
        AdManager sdk = mSmallGameSdk;
        // Stops the timing executor that onResume starts, so the online time reports bracket
        // foreground time with codes 2 here and 1 there.
        sdk.timingExecutor.stop();
        HsLogUtil.d("\u5934\u6761 onpause");
        HSReporter.trackOnPause(sdk.context);
        HSReporter.trackOnlineTime(2);
        // Both splash flags are set on every pause.
        SPUtils.getInstance().put("enableDisplayToponSplash", true);
        SPUtils.getInstance().put("enableDisplaySplash", true);
        if (getInstance().getChannelType() == 2) {
            HsLogUtil.d("topon onpause");
        }
    }

    public void onResume() {
        if (!isInit) {
            return;
        }
        AdManager sdk = mSmallGameSdk;
        sdk.timingExecutor.start();
        HSReporter.trackOnlineTime(1);
        // While the WeChat login flag is set, native ads are not resumed on these resumes.
        if (SPUtils.getInstance().getBoolean("wechat_login", false)) {
            // 微信登录返回后的第二次 onResume 才清除登录标记
            if (++sdk.wechatResumeCount == 2) {
                SPUtils.getInstance().put("wechat_login", false);
                sdk.wechatResumeCount = 0;
            }
        } else {
            // Each loaded native info flow ad is resumed, when the loader and its list exist.
            InfoFlowAdLoader infoFlowAd = ads.gromore.AdManager.getInstance().infoFlow;
            if (infoFlowAd != null) {
                List<TTNativeAd> nativeAds = infoFlowAd.nativeAds;
                if (nativeAds != null) {
                    for (TTNativeAd ad : nativeAds) {
                        ad.resume();
                    }
                }
            }
        }
    }

    public void onDestroy() {
        if (!isInit) {
            return;
        }
        // Lifecycle helper tied to the AdManager context is released before the ad objects are
        // torn down.
        LifecycleHelper.get(mSmallGameSdk.context).release();
        ads.gromore.AdManager adManager = ads.gromore.AdManager.getInstance();
        // For banner, full screen, reward and interstitial, the config callback is unregistered
        // and any loaded ad destroyed, so a late config load cannot act on a destroyed ad.
        BannerAdManager bannerAd = adManager.banner;
        if (bannerAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(bannerAd.bannerConfigCallback);
            TTBannerViewAd bannerViewAd = bannerAd.bannerAd;
            if (bannerViewAd != null) {
                bannerViewAd.destroy();
            }
        }
        FullScreenVideoAdManager fullScreenVideoAd = adManager.fullScreen;
        if (fullScreenVideoAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(fullScreenVideoAd.configCallback);
            TTFullVideoAd fullVideoAd = fullScreenVideoAd.fullVideoAd;
            if (fullVideoAd != null) {
                fullVideoAd.destroy();
            }
        }
        RewardVideoAd rewardVideoAd = adManager.reward;
        if (rewardVideoAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(rewardVideoAd.configCallback);
            TTRewardAd rewardAd = rewardVideoAd.rewardAd;
            if (rewardAd != null) {
                rewardAd.destroy();
            }
        }
        InterstitialAd interstitialAd = adManager.interstitial;
        if (interstitialAd != null) {
            TTMediationAdSdk.unregisterConfigCallback(interstitialAd.configCallback);
            TTFullVideoAd interstitialFullVideoAd = interstitialAd.fullVideoAd;
            if (interstitialFullVideoAd != null) {
                interstitialFullVideoAd.destroy();
            }
        }
        // Native ads are destroyed one by one and the loader dropped, so a later info flow load
        // starts from a new loader.
        if (adManager.infoFlow != null) {
            List<TTNativeAd> nativeAds = adManager.infoFlow.nativeAds;
            if (nativeAds != null) {
                for (TTNativeAd ad : nativeAds) {
                    ad.destroy();
                }
            }
            adManager.infoFlow = null;
        }
    }


    /**
     * 获取 small 加解密key
     */
    public String getSmallKey() {
        // The value comes from AdManager; it depends on init having stored AdManager.gameKey.
        return AdManager.getInstance().getHkValue();
    }

    public String getSmallPublicKey() {
        // Reverses the encryption init applied under alias h_k_p, so it works only after init
        // stored encryptedPublicKey.
        return CryptoHelper.getInstance().decrypt(AdManager.encryptedPublicKey, "h_k_p");
    }

    /**
     * 一些权限的回调
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (!isInit) {
            return;
        }
        // Only request code 5 is handled; an empty grantResults array is logged as a failure.
        if (requestCode == 5) {
            HsLogUtil.w(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "\u6743\u9650\u7533\u8bf7\u6210\u529f"
                    : "\u6743\u9650\u7533\u8bf7\u5931\u8d25");
        }

    }

    /**
     * 打开盒子
     */
    public void openBox(String url) {
        // Passes the url straight to SyBoxActivity.open with no isInit check.
        SyBoxActivity.open(url);
    }

    /**
     * 预加载banner广告，位置与容器由 configuration 指定
     */
    public void preloadBannerAd(AdConfiguration configuration) {
        if (!isInit) {
            return;
        }
        // Loading is queued through AsyncExecutor.EXECUTOR instead of running on the caller's
        // thread.
        AsyncExecutor.call(() -> loadBannerAd(configuration), AsyncExecutor.EXECUTOR);
    }

    private Object loadBannerAd(AdConfiguration configuration) {
        AdManager adManager = AdManager.getInstance();
        Activity activity = mActivity;
        BannerAdCallBack bannerAdCallBack = getInstance().getAdCallbackConfig().getBannerAdCallBack();
        // A missing banner callback throws inside the queued task, not in preloadBannerAd.
        if (bannerAdCallBack == null) {
            throw new IllegalArgumentException("BannerAdCallBack must not be null");
        }
        AdParameter adParameter = adManager.adParameter;
        // adParameter is null until ad configuration has arrived; in that case nothing loads and
        // null is returned.
        if (adParameter != null) {
            String codeId = adParameter.getBanner_ad_id().getValue();
            HsLogUtil.d("banner codeid = " + codeId);
            String width = AdManager.getInstance().adParameter.getBanner_ad_id().getWidth();
            String height = AdManager.getInstance().adParameter.getBanner_ad_id().getHeight();
            HsLogUtil.d("banner width = " + width + "   height=" + height);
            AdConfig config = new AdConfig();
            // Empty width or height means 0; a non-numeric value throws NumberFormatException from
            // Integer.valueOf.
            config.setContext(activity).setCodeId(codeId).setExpress(true)
                    .setExpressH(TextUtils.isEmpty(height) ? 0 : Integer.valueOf(height).intValue())
                    .setExpressW(!TextUtils.isEmpty(width) ? Integer.valueOf(width).intValue() : 0)
                    .setGravity(configuration.getGravity()).setAdContainer(configuration.getAdContainer())
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            adManager.adConfig = config;
            ads.gromore.AdManager gromoreAdManager = ads.gromore.AdManager.getInstance();
            // The BannerAdManager is created once and reused, so the config built here reaches it
            // only on the first call.
            if (gromoreAdManager.banner == null) {
                gromoreAdManager.banner = new BannerAdManager(config, bannerAdCallBack);
            }
            BannerAdManager bannerAd = gromoreAdManager.banner;
            // With mediation config already loaded the banner loads now; otherwise its config
            // callback is registered and the load is left to it.
            if (TTMediationAdSdk.configLoadSuccess()) {
                HsLogUtil.e("gromore",
                        "load ad \u5f53\u524dconfig\u914d\u7f6e\u5b58\u5728\uff0c\u76f4\u63a5\u52a0\u8f7d\u5e7f\u544a");
                bannerAd.loadAd();
            } else {
                HsLogUtil.e("gromore",
                        "load ad \u5f53\u524dconfig\u914d\u7f6e\u4e0d\u5b58\u5728\uff0c\u6b63\u5728\u8bf7\u6c42config\u914d\u7f6e....");
                TTMediationAdSdk.registerConfigCallback(bannerAd.bannerConfigCallback);
            }
        }
        return null;
    }

    /**
     * 隐藏banner广告
     */
    public void hideBannerAd() {
        AsyncExecutor.call(() -> hideBanner(), AsyncExecutor.EXECUTOR);
    }

    private Object hideBanner() {
        AdManager.getInstance().hideBanner(mActivity);
        return null;
    }

    /**
     * 预加载信息流广告，位置与容器由 configuration 指定
     */
    public void preloadInfoFlownAd(AdConfiguration configuration) {
        if (!isInit) {
            return;
        }
        // Same pattern as the banner: the real work runs in loadInfoFlowAd on the executor.
        AsyncExecutor.call(() -> loadInfoFlowAd(configuration), AsyncExecutor.EXECUTOR);
    }

    private Object loadInfoFlowAd(AdConfiguration configuration) {
        AdManager adManager = AdManager.getInstance();
        Activity activity = mActivity;
        InfoFlownAdCallback infoFlowAdCallBack = getInstance().getAdCallbackConfig().getInfoFlowAdCallBack();
        if (infoFlowAdCallBack == null) {
            throw new IllegalArgumentException("InfoFlownAdCallback must not be null");
        }
        AdParameter adParameter = adManager.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getInformation_flow_ad_id().getValue();
            HsLogUtil.d("info flown codeid = " + codeId);
            String width = AdManager.getInstance().adParameter.getInformation_flow_ad_id().getWidth();
            String height = AdManager.getInstance().adParameter.getInformation_flow_ad_id().getHeight();
            AdConfig config = new AdConfig();
            // Defaults: empty height gives 0, empty width gives 1080; gravity and container come
            // from the caller's configuration.
            config.setContext(activity).setCodeId(codeId).setExpress(true).setGravity(configuration.getGravity())
                    .setAdContainer(configuration.getAdContainer())
                    .setExpressH(TextUtils.isEmpty(height) ? 0 : Integer.valueOf(height).intValue())
                    .setExpressW(TextUtils.isEmpty(width) ? 1080 : Integer.valueOf(width).intValue())
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            HsLogUtil.d("height = " + height + "   width =" + width);
            // Handed to AdManager together with the callback for loading on the UI thread.
            adManager.loadInfoFlowAdOnUi(config, infoFlowAdCallBack);
        }
        return null;
    }

    /**
     * 隐藏信息流广告
     */
    public void hideInfoFlownAd() {
        AsyncExecutor.call(() -> hideInfoFlow(), AsyncExecutor.EXECUTOR);
    }

    /**
     * 预加载全屏视频广告
     */
    public void preloadFullScreenAd() {
        if (!isInit) {
            return;
        }
        // Full screen loading needs both the callback config and adParameter, checked inside
        // loadFullScreenVideoAd.
        AsyncExecutor.call(() -> loadFullScreenVideoAd(), AsyncExecutor.EXECUTOR);
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInsertAd() {
        if (!isInit) {
            return;
        }
        // Interstitial loading is queued like the others; its callback check happens in the queued
        // task.
        AsyncExecutor.call(() -> loadInterstitialAd(), AsyncExecutor.EXECUTOR);
    }


    /**
     * 展示信息流广告可根据需求判断显示
     */
    public void showInfoFlownAd() {
        // Show and hide calls have no isInit check and act on whatever the gromore manager
        // currently holds.
        AsyncExecutor.call(() -> showInfoFlow(), AsyncExecutor.EXECUTOR);
    }

    private Object showInfoFlow() {
        ads.gromore.AdManager.getInstance().showInfoFlow(mActivity);
        return null;
    }

    private Object hideInfoFlow() {
        AdManager.getInstance().hideInfoFlow(mActivity);
        return null;
    }

    /**
     * 展示全屏幕广告可根据需求判断显示
     */
    public void showFullScreenAd() {
        AsyncExecutor.call(() -> showFullScreen(), AsyncExecutor.EXECUTOR);
    }

    private Object showFullScreen() {
        ads.gromore.AdManager.getInstance().showFullScreen(mActivity);
        return null;
    }

    /**
     * 展示插屏广告可根据需求判断显示
     */
    public void showInsertTableAd() {
        AsyncExecutor.call(() -> showInsertTable(), AsyncExecutor.EXECUTOR);
    }

    private Object showInsertTable() {
        ads.gromore.AdManager.getInstance().showInterstitial(mActivity);
        return null;
    }

    /**
     * 展示Banner广告可根据需求判断显示
     */
    public void showBannerAd() {
        AsyncExecutor.call(() -> showBanner(), AsyncExecutor.EXECUTOR);
    }

    private Object showBanner() {
        BannerAdManager bannerAd = ads.gromore.AdManager.getInstance().banner;
        FrameLayout adContainer = bannerAd == null ? null : bannerAd.adContainer;
        // The container is made visible only when a banner view has already been produced;
        // otherwise nothing happens.
        if (adContainer != null && bannerAd.bannerView != null) {
            adContainer.setVisibility(View.VISIBLE);
            HsLogUtil.d("gromore", "banner\u5e7f\u544a\u5c55\u793a");
        }
        return null;
    }

    /******************************** 视频 ************************************/
    /**
     * 预加载激励视频广告
     */
    public void preloadRewardVideoAd() {
        if (!isInit) {
            return;
        }
        AsyncExecutor.call(() -> loadRewardVideoAd(), AsyncExecutor.EXECUTOR);
    }

    /**
     * 展示激励视频广告可根据需求判断显示
     */
    public void showRewardAd() {
        AsyncExecutor.call(() -> showReward(), AsyncExecutor.EXECUTOR);
    }

    private Object showReward() {
        ads.gromore.AdManager.getInstance().showReward(mActivity);
        return null;
    }

    private Object loadFullScreenVideoAd() {
        AdManager adManager = AdManager.getInstance();
        Activity activity = mActivity;
        FullScreenVideoAdCallBack fullScreenVideoAdCallBack = getInstance().getAdCallbackConfig()
                .getFullScreenVideoAdCallBack();
        if (fullScreenVideoAdCallBack == null) {
            throw new IllegalArgumentException("FullScreenVideoAdCallBack must not be null");
        }
        AdParameter adParameter = adManager.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getVideo_ad_id().getValue();
            HsLogUtil.d("fullscreen codeid = " + codeId);
            AdConfig config = new AdConfig();
            // Full screen size is the device screen size instead of values from adParameter.
            config.setContext(activity).setCodeId(codeId).setExpress(true).setExpressW(DeviceInfo.getScreenWidth(activity))
                    .setExpressH(DeviceInfo.getScreenHeight(activity)).setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            adManager.loadFullScreenVideoOnUi(config, fullScreenVideoAdCallBack);
        }
        return null;
    }

    private Object loadRewardVideoAd() {
        AdManager adManager = AdManager.getInstance();
        Activity activity = mActivity;
        RewardVideoAdCallBack rewardVideoAdCallBack = getInstance().getAdCallbackConfig().getRewardVideoAdCallBack();
        if (rewardVideoAdCallBack == null) {
            throw new IllegalArgumentException("RewardVideoAdCallBack must not be null");
        }
        AdParameter adParameter = adManager.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getReward_video_ad_id().getValue();
            HsLogUtil.d("reward video codeid = " + codeId);
            String width = AdManager.getInstance().adParameter.getReward_video_ad_id().getWidth();
            String height = AdManager.getInstance().adParameter.getReward_video_ad_id().getHeight();
            AdConfig config = new AdConfig();
            // Empty reward width or height falls back to 500.
            config.setContext(activity).setCodeId(codeId).setExpress(true)
                    .setExpressH(TextUtils.isEmpty(height) ? 500 : Integer.valueOf(height).intValue())
                    .setExpressW(!TextUtils.isEmpty(width) ? Integer.valueOf(width).intValue() : 500)
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            // The load task runs on the activity's UI thread, so the activity set in init must
            // still be valid.
            config.getContext().runOnUiThread(new RewardLoadTask(adManager, config, rewardVideoAdCallBack));
        }
        return null;
    }

    private Object loadInterstitialAd() {
        AdManager adManager = AdManager.getInstance();
        Activity activity = mActivity;
        InterstitialAdCallBack interstitialAdCallBack = getInstance().getAdCallbackConfig().getInterstitialAdCallBack();
        if (interstitialAdCallBack == null) {
            throw new IllegalArgumentException("InterstitialAdCallBack must not be null");
        }
        AdParameter adParameter = adManager.adParameter;
        if (adParameter != null) {
            String codeId = adParameter.getInterstitial_ad_id().getValue();
            HsLogUtil.d("interstitia codeid = " + codeId);
            String width = AdManager.getInstance().adParameter.getInterstitial_ad_id().getWidth();
            String height = AdManager.getInstance().adParameter.getInterstitial_ad_id().getHeight();
            AdConfig config = new AdConfig();
            // Empty width gives 350 and empty height gives 200; express mode is not set for
            // interstitials.
            config.setContext(activity).setCodeId(codeId)
                    .setExpressW(TextUtils.isEmpty(width) ? 350 : Integer.valueOf(width).intValue())
                    .setExpressH(TextUtils.isEmpty(height) ? 200 : Integer.valueOf(height).intValue())
                    .setSdk_type(AdConfig.SDK_TYPE.TOUTIAO);
            if (config.getCodeId() == null || config.getCodeId().length() <= 1) {
                config.setCodeId(adManager.adParameter.getInterstitial_ad_id().getValue());
            }
            // InterstitialLoadTask is posted to the UI thread with the manager, config and
            // callback.
            config.getContext().runOnUiThread(new InterstitialLoadTask(adManager, config, interstitialAdCallBack));
        }
        return null;
    }

    /**
     * Readiness queries pass straight through to the gromore manager without an isInit check.
     */
    public boolean enableShowRewardAd() {
        return ads.gromore.AdManager.getInstance().isRewardReady();
    }

    public boolean enableShowInsertAd() {
        return ads.gromore.AdManager.getInstance().isInterstitialReady();
    }

    public boolean enableShowFullAd() {
        return ads.gromore.AdManager.getInstance().isFullScreenReady();
    }

    public boolean enableShowInfoFlowAd() {
        return ads.gromore.AdManager.getInstance().isInfoFlowReady();
    }

    public boolean enableShowBannerAd() {
        return ads.gromore.AdManager.getInstance().isBannerReady();
    }
}
