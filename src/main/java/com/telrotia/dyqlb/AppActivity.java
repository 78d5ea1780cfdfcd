/*
 * Hosts the Cocos2d-x game view and bridges its JavaScript code to a native ad, login, analytics
 * and level-reporting SDK. JS calls the public static methods and usually passes the name of a
 * global JS function. That name is stored in a static field, and the SDK is asked to act. The
 * registered callback objects later call that function back on the GL thread with a status (1
 * success, 0 failure) and sometimes a value. onCreate of the task-root instance must run first: it
 * builds the ad containers, registers the callbacks and sets app, and until then invokeJs sends
 * nothing. Lifecycle events are forwarded to SDKWrapper, and pause, resume and destroy also go to
 * SDKPlatform.
 */
package com.telrotia.dyqlb;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.telrotia.buriedpoint_sdk.AnalyticsHelper;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.callback.InfoFlownAdCallback;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.model.AdConfiguration;
import com.telrotia.smallgamesdk.model.HsSdkConfig;
import com.telrotia.smallgamesdk.report.ReportHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set only in onCreate of a task-root instance; every invokeJs overload checks it for null and
     * drops the JS call while it is unset.
     */
    private static AppActivity app;
    /*广告的回调*/
    private static HsSdkConfig adCallbackConfig;
    /**
     * Each callback-name field holds the JS function name from the latest show call of its ad
     * type. A new show call overwrites it, so only the most recent request of that type receives
     * the result.
     */
    private static String sInsertAdCallbackName;
    /**
     * Each completion flag records whether the current ad reached a rewarding point (complete,
     * skip or verify). The close handlers reset it to false so the next ad starts unrewarded.
     */
    private static boolean sInsertAdComplete = false;

    private static String sFullAdCallbackName;
    private static boolean sFullAdComplete = false;

    private static String sRewardAdCallbackName;
    private static boolean sRewardAdComplete = false;

    private static String sBannerAdCallbackName;
    /**
     * The three containers are created in initSmallGameSdk. preloadBannerAd and preloadInfoFlownAd
     * pass them to the SDK, so they must run after onCreate or they hand over null.
     */
    private static FrameLayout mBannerContain;
    private static FrameLayout mInfoFlownContain;
    private static FrameLayout mSplashContain;

    /**
     * Assigned in onCreateView and read by the top-activity check in onStart.
     */
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private static String sInfoFlownAdCallbackName;

    private static final String TAG = "HSTag";

    /**
     * Banner results reach JS as 1 when the ad is shown and 0 on error; the other events are only
     * logged.
     */
    private static BannerAdCallBack bannerAdCallBack = new BannerAdCallBack() {
        @Override
        public void onIdle(AdConfig adConfig) {
            Log.d("HSTag", "onIdle: ");
        }

        @Override
        public void onNativeAdLoad(AdConfig adConfig) {
            Log.d("HSTag", "onNativeAdLoad: ");
        }

        @Override
        public void onError(AdConfig adConfig, int code, String message) {
            Log.d("HSTag", "onError: ");
            invokeJs(sBannerAdCallbackName, 0);
        }

        @Override
        public void onRenderSuccess(AdConfig adConfig) {
            Log.d("HSTag", "onRenderSuccess: ");
        }

        @Override
        public void onAdClicked(AdConfig adConfig) {
            Log.d("HSTag", "onAdClicked: ");
        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            invokeJs(sBannerAdCallbackName, 1);
            Log.d("HSTag", "onAdShow: ");
        }
    };

    /**
     * Registered through initSmallGameSdk; onError reports 0 and onAdClose reports 1 to the name
     * stored by showInsertTableAd.
     */
    private static InterstitialAdCallBack interstitialAdCallBack = new InterstitialAdCallBack() {
        @Override
        public void onSkippedVideo(AdConfig adConfig) {
            sInsertAdComplete = true;

        }

        @Override
        public void onNativeAdLoad(AdConfig adConfig) {
            Log.d("HSTag", "onNativeAdLoad: ");
        }

        @Override
        public void onVideoComplete(AdConfig adConfig) {
            sInsertAdComplete = true;

        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            Log.d("HSTag", "onAdShow: ");
        }

        @Override
        public void onError(AdConfig adConfig, int code, String message) {
            sInsertAdComplete = false;
            invokeJs(sInsertAdCallbackName, 0);
            Log.d("HSTag", "onError: ");
        }

        @Override
        public void onAdClose(AdConfig adConfig) {
            // The flag is set just before it is tested, so every close reports 1 whether or not
            // onVideoComplete or onSkippedVideo ran first; only onError yields 0.
            sInsertAdComplete = true;
            if (sInsertAdComplete) {
                invokeJs(sInsertAdCallbackName, 1);
            }
            sInsertAdComplete = false;
        }

        @Override
        public void onAdClicked(AdConfig adConfig) {
            Log.d("HSTag", "onAdClicked: ");

        }

        @Override
        public void onCached(AdConfig adConfig) {

        }
    };
    /**
     * Same pattern as the interstitial callback: error gives 0, and close sets the flag itself and
     * gives 1 to the name stored by showFullScreenAd.
     */
    private FullScreenVideoAdCallBack fullScreenVideoAdCallBack = new FullScreenVideoAdCallBack() {
        @Override
        public void onLoadSuccess(AdConfig adConfig) {

        }

        @Override
        public void onAdVideoBarClick(AdConfig adConfig) {
            Log.d("HSTag", "onAdVideoBarClick: ");

        }

        @Override
        public void onError(AdConfig adConfig, int code, String message) {
            sFullAdComplete = false;
            invokeJs(sFullAdCallbackName, 0);
            Log.d("HSTag", "onError----------: ");

        }

        @Override
        public void onAdClose(AdConfig adConfig) {
            sFullAdComplete = true;
            if (sFullAdComplete) {
                invokeJs(sFullAdCallbackName, 1);
            }
            sFullAdComplete = false;
            Log.d("HSTag", "onAdClose: ");
        }

        @Override
        public void onAdShow(AdConfig adConfig) {

        }

        @Override
        public void onSkippedVideo(AdConfig adConfig) {
            sFullAdComplete = true;
            Log.d("HSTag", "onSkippedVideo: ");

        }

        @Override
        public void onIdle(AdConfig adConfig) {
            Log.d("HSTag", "onIdle: ");

        }

        @Override
        public void onVideoComplete(AdConfig adConfig) {
            sFullAdComplete = true;
            Log.d("HSTag", "onVideoComplete: ");
        }

        @Override
        public void onCached(AdConfig adConfig) {
            Log.d("HSTag", "onCached: ");
        }
    };
    /**
     * Unlike the interstitial and full-screen callbacks, close reports 1 only if onRewardVerify,
     * onVideoComplete or onSkippedVideo set the flag beforehand. A load or video error reports 0
     * immediately.
     */
    private RewardVideoAdCallBack rewardVideoAdCallBack = new RewardVideoAdCallBack() {

        @Override
        public void onAdVideoBarClick(AdConfig adConfig) {
            Log.d("HSTag", "onAdVideoBarClick: ");

        }

        @Override
        public void onLoadError(AdConfig adConfig, int errCode, String errMsg) {
            sRewardAdComplete = false;
            invokeJs(sRewardAdCallbackName, 0);
            Log.d("HSTag", "onLoadError: ");

        }

        @Override
        public void onAdClose(AdConfig adConfig) {
            if (sRewardAdComplete) {
                // The value passes through toJsLiteral, so a numeric string such as "12.5" arrives
                // in JS as the bare number 12.5, and null arrives as null.
                invokeJs(sRewardAdCallbackName, 1, adConfig.getPreEcpm());
            } else {
                invokeJs(sRewardAdCallbackName, 0);
            }
            // Reset after every close, so a leftover true cannot reward the next ad.
            sRewardAdComplete = false;
            Log.d("HSTag", "onAdClose: ");
        }

        @Override
        public void onRewardVideoAdLoad(AdConfig adConfig) {
            Log.d("HSTag", "onRewardVideoAdLoad: ");

        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            Log.d("HSTag", "onAdShow: ");

        }


        @Override
        public void onRewardVideoCached(AdConfig adConfig) {
            Log.d("HSTag", "onRewardVideoCached: ");
        }

        @Override
        public void onVideoError(AdConfig adConfig) {
            sRewardAdComplete = false;
            invokeJs(sRewardAdCallbackName, 0);
            Log.d("HSTag", "onVideoError: ");
        }

        @Override
        public void onIdle(AdConfig adConfig) {
            Log.d("HSTag", "onIdle: ");
        }

        // Only sets the flag, from the network's verdict. The actual callback to JS is sent on
        // close, and the reward amount and name passed in here are not forwarded.
        @Override
        public void onRewardVerify(AdConfig adConfig, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            sRewardAdComplete = rewardVerify;
            Log.d("HSTag", "onRewardVerify: ");

        }

        @Override
        public void onSkippedVideo(AdConfig adConfig) {
            sRewardAdComplete = true;
            Log.d("HSTag", "onSkippedVideo: ");

        }

        @Override
        public void onVideoComplete(AdConfig adConfig) {
            sRewardAdComplete = true;
            Log.d("HSTag", "onVideoComplete: ");

        }

    };
    /**
     * Info-flow results: 1 when shown, 0 on load error or render failure. A JS function can
     * therefore be called with 0 after the earlier 1 if the failure comes later.
     */
    private InfoFlownAdCallback infoFlownAdCallback = new InfoFlownAdCallback() {
        @Override
        public void onNativeExpressAdLoad(AdConfig adConfig) {
            Log.d("HSTag", "onNativeExpressAdLoad: ");
        }

        @Override
        public void onError(AdConfig adConfig, int code, String message) {
            invokeJs(sInfoFlownAdCallbackName, 0);
            Log.d("HSTag", "onError: ");
        }

        @Override
        public void onAdClicked(AdConfig adConfig) {
            Log.d("HSTag", "onAdClicked: ");

        }

        @Override
        public void onRenderFail(AdConfig adConfig, int code, String message) {
            invokeJs(sInfoFlownAdCallbackName, 0);
            Log.d("HSTag", "onRenderFail: ");

        }

        @Override
        public void onRenderSuccess(AdConfig adConfig) {
            Log.d("HSTag", "onRenderSuccess: ");

        }

        @Override
        public void onAdShow(AdConfig adConfig) {
            invokeJs(sInfoFlownAdCallbackName, 1);
            Log.d("HSTag", "onAdShow: ");

        }
    };


    /**
     * Only prints a line; it reads and returns nothing.
     */
    public static void getLocalConfig() {
        System.out.println("初始化--------");
    }

    /**
     * Logs the event name and sends it unchanged to AnalyticsHelper.trackEvent.
     */
    public static void paidian(String msg) {
        HsLogUtil.d("友盟埋点", msg);
        AnalyticsHelper.trackEvent(msg);
    }

    /**
     * Reports to JS as name(status, text): 1 with the SDK's result string, 0 on failure, 2 on
     * cancel and 3 on denied authorization.
     */
    public static void weChatLogin(final String name) {
        LogUtils.dTag("Primer", "-----weChatLogin");
        SDKPlatform.getInstance().weChatLogin(new CallBack() {
            @Override
            public void onSuc(String s) {
                Log.e("Primer", name + "--------------微信登录成功 =" + s);
                invokeJs(name, 1, s);
            }

            @Override
            public void onFail(String s) {
                Log.e("Primer", "---------------微信登录失败 name=" + name + "    s=" + s);
                // The message is wrapped in double quotes so toJsLiteral parses it as one JSON
                // string and re-quotes it. JS therefore gets a single string literal, not an
                // escaped, doubly quoted one.
                StringBuilder sb = new StringBuilder("授权登录超时");
                sb.insert(0, '\"');
                sb.insert(sb.length(), '\"');
                invokeJs(name, 0, sb.toString());
            }

            @Override
            public void onCancel() {
                Log.e("Primer", "---------------微信登录取消" + name);
                StringBuilder sb = new StringBuilder("取消登陆");
                sb.insert(0, '\"');
                sb.insert(sb.length(), '\"');
                invokeJs(name, 2, sb.toString());
            }

            @Override
            public void onDenied() {
                Log.e("Primer", "---------------微信登录失败拒绝授权" + name);
                StringBuilder sb = new StringBuilder("拒绝授权");
                sb.insert(0, '\"');
                sb.insert(sb.length(), '\"');
                invokeJs(name, 3, sb.toString());
            }

            // No JS callback is made here, so the JS function named by name is never called for
            // this outcome.
            @Override
            public void onOtherError(String s) {
                Log.e("Primer", "---------------微信登录其他错误 name=" + name + "   s=" + s);
            }
        });
    }

    /**
     * Stores the callback name before showing, because bannerAdCallBack reads it when the SDK
     * reports show or error.
     */
    public static void showBannerAd(String sBannerAdCallbackName) {
        AppActivity.sBannerAdCallbackName = sBannerAdCallbackName;
        HsLogUtil.d("banner 广告---- = " + AppActivity.sBannerAdCallbackName);
        SDKPlatform.getInstance().enableShowBannerAd();
        SDKPlatform.getInstance().showBannerAd();
    }

    public static void preloadBannerAd() {
        HsLogUtil.d("预加载banner 广告-------- = ");
        AdConfiguration configuration = new AdConfiguration();
        // The banner sits at the bottom, centred horizontally, inside mBannerContain.
        configuration.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setExpress(true)
                .setAdContainer(mBannerContain);
        SDKPlatform.getInstance().preloadBannerAd(configuration);
    }

    public static void hideBanner() {
        SDKPlatform.getInstance().hideBannerAd();
    }


    public static void showInfoFlownAd(String sInfoFlownAdCallbackName) {
        AppActivity.sInfoFlownAdCallbackName = sInfoFlownAdCallbackName;
        HsLogUtil.d("广告 ---- == " + AppActivity.sInfoFlownAdCallbackName);
        // When the SDK says no ad can be shown, JS gets 0 immediately instead of waiting for
        // infoFlownAdCallback.
        if (SDKPlatform.getInstance().enableShowInfoFlowAd()) {
            SDKPlatform.getInstance().showInfoFlownAd();
        } else {
            invokeJs(AppActivity.sInfoFlownAdCallbackName, 0);
        }
    }

    /**
     * The position string only chooses the gravity; the ad is always placed in mInfoFlownContain.
     */
    public static void preloadInfoFlownAd(String postion) {
        AdConfiguration configuration = new AdConfiguration();
        adjustInflownPosition(postion, configuration);
        configuration.setAdContainer(mInfoFlownContain);
        SDKPlatform.getInstance().preloadInfoFlownAd(configuration);
    }

    public static void HideInfoFlownAd() {
        SDKPlatform.getInstance().hideInfoFlownAd();

    }


    /**
     * Null or empty gives bottom-centre, "1" gives centre, "2" gives top. "3" and any other value,
     * for example "5", fall to the default and also give bottom-centre.
     */
    private static void adjustInflownPosition(String postion, AdConfiguration configuration) {
        if (TextUtils.isEmpty(postion)) {
            configuration.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            return;
        }
        switch (postion) {
            case "1":
                configuration.setGravity(Gravity.CENTER);
                break;
            case "2":
                configuration.setGravity(Gravity.TOP | Gravity.CENTER);
                break;
            case "3":
            default:
                configuration.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
        }
    }


    public static void preloadRewardVideoAd() {
        LogUtils.dTag("Primer", "-----preloadRewardVideoAd  = ");
        SDKPlatform.getInstance().preloadRewardVideoAd();
    }

    /**
     * Despite its name, this method shows an already loaded reward ad. The result comes later
     * through rewardVideoAdCallBack's close or error handlers, or as 0 right away when none is
     * available.
     */
    public static void loadRewardVideoAd(String callbackName) {
        sRewardAdCallbackName = callbackName;
        boolean enableShowRewardAd = SDKPlatform.getInstance().enableShowRewardAd();
        LogUtils.dTag("HsLog", "-----loadRewardVideoAd = " + enableShowRewardAd);
        if (enableShowRewardAd) {
            SDKPlatform.getInstance().showRewardAd();
        } else {
            LogUtils.dTag("HsLog", "-----loadRewardVideoAd error");
            invokeJs(sRewardAdCallbackName, 0);
        }


    }

    public static void preloadFullScreenAd() {
        LogUtils.dTag("Primer", "-----preloadFullScreenAd");
        SDKPlatform.getInstance().preloadFullScreenAd();
    }

    /**
     * Follows the reward pattern: store the name, show if allowed, else report 0 at once.
     */
    public static void showFullScreenAd(String callbackName) {
        LogUtils.dTag("Primer", "-----showFullScreenAd");
        sFullAdCallbackName = callbackName;
        if (SDKPlatform.getInstance().enableShowFullAd()) {
            SDKPlatform.getInstance().showFullScreenAd();
        } else {
            invokeJs(sFullAdCallbackName, 0);
        }

    }

    public static void preloadInsertAd() {
        SDKPlatform.getInstance().preloadInsertAd();
    }

    /**
     * 广告播放完成，进行回调
     */
    public static void showInsertTableAd(String callbackName) {
        // Stored before showing because interstitialAdCallBack reads it on close or error.
        sInsertAdCallbackName = callbackName;
        boolean showInsertAd = SDKPlatform.getInstance().enableShowInsertAd();
        if (showInsertAd) {
            SDKPlatform.getInstance().showInsertTableAd();
        } else {
            invokeJs(sInsertAdCallbackName, 0);
        }
    }


    /**
     * Answers synchronously through the callback: 1 if the SDK detects an emulator, otherwise 0.
     */
    public static void isEmulate(String callbackName) {
        Log.e("isEmulate", "--------------判断是否是模拟器");
        boolean isEmulate = SDKPlatform.getInstance().isEmulator();
        invokeJs(callbackName, isEmulate ? 1 : 0);

    }


    /**
     * Uses the two-argument invokeJs overload, which always quotes, so the key reaches JS as a
     * string literal even if its text looks like JSON.
     */
    public static void getSmallPublicKey(final String msg) {
        Log.e("getSmallPublicKey", "--------------获取公钥");
        String key = SDKPlatform.getInstance().getSmallPublicKey();
        Log.e("getSmallPublicKey", "--------------获取公钥  ===" + key + "   msg=" + msg);
        invokeJs(msg, key);


    }

    /**
     * Same delivery as getSmallPublicKey, but with the value of getSmallKey.
     */
    public static void md5_Key(String msg) {
        Log.e("md5_Key", "--------------获取私钥");
        String md5_key = SDKPlatform.getInstance().getSmallKey();
        Log.e("getSmallPublicKey", "--------------获取公钥     msg=" + msg);
        invokeJs(msg, md5_key);
    }

    /**
     * Passes the three strings unchanged to ReportHelper; nothing is reported back to JS.
     */
    public static void trackLevelData(String stageNumber, String stageName, String stageStatus) {
        Log.e("trackLevelData", "--------------关卡数据上报");
        ReportHelper.getInstance().trackLevelData(stageNumber, stageName, stageStatus);
    }

    public static void updateLevelData(String stageNumber, String stageStatus) {
        ReportHelper.getInstance().updateLevelData(stageNumber, stageStatus);
    }

    /**
     * Relies on app being set; the 80 ms pulse is skipped on devices without a vibrator.
     */
    public static void nativeVibrate() {
        Vibrator vb = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vb.hasVibrator()) {
            vb.vibrate(80); //震动80毫秒
        }
    }


    /**
     * Unlike the other bridge methods, this returns its result directly instead of calling JS.
     * Each map entry becomes a string field of one JSON object, and a null map yields "{}".
     */
    public static String getDeviceInfo() {
        Map<String, String> deviceInfo = SDKPlatform.getInstance().getDeviceInfo();
        JSONObject jsonObject = new JSONObject();
        if (deviceInfo != null) {
            Set<String> keys = deviceInfo.keySet();
            for (String key : keys) {
                try {
                    jsonObject.put(key, deviceInfo.get(key));
                } catch (JSONException e) {
                    // A failing entry is skipped and the remaining keys are still copied.
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "getDeviceInfo: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Runs once from onCreate before app is set. It must precede any preload or show call, because
     * the SDK gets its containers and callbacks only here.
     */
    private void initSmallGameSdk() {


        ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBannerContain = new FrameLayout(this);
        mBannerContain.setLayoutParams(bannerParams);
        // Containers are added after the GL view already in mFrameLayout, so the ads draw over the
        // game. Later additions sit on top: banner, then info flow, then the full-screen splash
        // container.
        mFrameLayout.addView(mBannerContain);

        ViewGroup.LayoutParams infoFlowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInfoFlownContain = new FrameLayout(this);
        mInfoFlownContain.setLayoutParams(infoFlowParams);
        mFrameLayout.addView(mInfoFlownContain);

        ViewGroup.LayoutParams splashParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashContain = new FrameLayout(this);
        mSplashContain.setLayoutParams(splashParams);
        mFrameLayout.addView(mSplashContain);
        // Hidden so the full-size container does not cover the game; it is handed to the SDK
        // through setSplashContain.
        mSplashContain.setVisibility(View.GONE);

        // Registers all five callback objects. The full-screen, reward and info-flow ones are
        // instance fields, so they belong to the instance that ran onCreate.
        adCallbackConfig = new HsSdkConfig()
                .setDebug(false)
                .setCheckEmulator(true)
                .setSplashContain(mSplashContain)
                .setSplashOnResume(true)
                .setBannerAdCallBack(bannerAdCallBack)
                .setInterstitialAdCallBack(interstitialAdCallBack)
                .setInfoFlowAdCallBack(infoFlownAdCallback)
                .setRewardVideoAdCallBack(rewardVideoAdCallBack)
                .setFullScreenVideoAdCallBack(fullScreenVideoAdCallBack);
        SDKPlatform.getInstance().init(this, adCallbackConfig);
        HsLogUtil.setEnableLog(false);
    }


    /**
     * Turns a Java string into JS argument text. Null gives null, a JSON object or array is passed
     * as is, numbers and booleans go bare, and a JSON string is re-quoted. Example: "{\"a\":1}"
     * stays an object, "3" becomes 3, and ""ok"" becomes the literal "ok".
     */
    private static String toJsLiteral(String message) {
        if (message == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(message.trim());
            Object value = tokener.nextValue();
            // A value followed by more text, such as "1 2", is not accepted here and ends at the
            // final quote of the whole message.
            if (!tokener.more()) {
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    return value.toString();
                }
                if (value instanceof Number || value instanceof Boolean) {
                    return String.valueOf(value);
                }
                if (value instanceof String) {
                    return JSONObject.quote((String) value);
                }
                if (value == JSONObject.NULL) {
                    return "null";
                }
            }
        } catch (JSONException e) {
            // not a JSON value, passed on as text
        }
        // Quotes the untrimmed original, so surrounding spaces are kept in the JS string.
        return JSONObject.quote(message);
    }

    /**
     * The literal is computed on the calling thread, and the call is queued onto the GL thread
     * that runs the JS engine. The resulting code has the form name(status,literal).
     */
    private static void invokeJs(final String msg, final int status, final String message) {
        if (app != null) {
            final String literal = toJsLiteral(message);
            app.runOnGLThread(() -> {
                String data = msg + "(" + status + "," + literal + ")";
                Cocos2dxJavascriptJavaBridge.evalString(data);
            });
        }
    }


    /**
     * Produces name(status) with no data argument; used for every plain success or failure report.
     */
    private static void invokeJs(final String msg, final int status) {
        if (app != null) {
            app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(msg + "(" + status + ")"));
        }
    }

    /**
     * Produces name("text") with the message always quoted, whatever its content.
     */
    private static void invokeJs(final String msg, final String message) {
        if (app != null) {
            final String quoted = JSONObject.quote(message);
            app.runOnGLThread(() -> {
                String data = msg + "(" + quoted + ")";
                Cocos2dxJavascriptJavaBridge.evalString(data);
            });
        }
    }
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long secondTime = System.currentTimeMillis();

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With firstTime at 0 the first press always shows the hint. Example: a press at
            // 10,000 ms and another at 11,500 ms differ by 1,500 < 2,000, so the app exits. A
            // second press at 13,000 ms instead shows the hint again and restarts the window.
            if (secondTime - firstTime >= 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回退出应用", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                // Ends the whole process after finishing, so the onStop and onDestroy forwarding
                // after this point may not run.
                System.exit(0);
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * super runs first, then SDKWrapper gets the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        HsLogUtil.d("1cocos - onactivity result");

    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is notified before the default back handling finishes the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();

        HsLogUtil.d("1cocos - onbasepressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

        HsLogUtil.d("1cocos - onconfiguration changed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance skips all setup, so app, the containers and the SDK stay unset for
        // it; onDestroy applies the same test to skip teardown.
        if (!isTaskRoot()) {
            return;
        }
        initSmallGameSdk();
        SDKWrapper.getInstance().init(this);
        // Set last, so no JS callback can be sent before the SDK and containers exist.
        app = this;
        HsLogUtil.d("1cocos - oncreate");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The view is shared with SDKWrapper and kept statically for onStart.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        HsLogUtil.d("1cocos - oncreate view");
        mCocos2dxGLSurfaceView = glSurfaceView;
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; the SDK teardown is then limited to the task-root instance
        // that did the setup.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        SDKPlatform.getInstance().onDestroy();
        HsLogUtil.d("1cocos - ondestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        HsLogUtil.d("1cocos - onnewintent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        SDKPlatform.getInstance().onPause();
        HsLogUtil.d("1cocos - onpause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        HsLogUtil.d("1cocos - onrestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);

        HsLogUtil.d("1cocos - onrestore instance");
    }

    @Override
    protected void onResume() {
        // super.onResume runs before the SDKs are resumed, the reverse of the onPause order being
        // irrelevant since both call super first.
        super.onResume();
        SDKWrapper.getInstance().onResume();
        SDKPlatform.getInstance().onResume();

        HsLogUtil.d("1cocos - onresume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        HsLogUtil.d("1cocos - onsaveinstance");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().onStart();

        // Reads the top activity of the first running task and compares its class name with the
        // full-screen express video ad activity. It assumes the list has at least one entry; a
        // match with the GL view present only writes a log line.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo currentActivity;
        currentActivity = forgroundActivities.get(0);

        String name = currentActivity.topActivity.getClassName();//ac是全路径
        boolean isFullScreenVideo = name.equals("com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity");
        HsLogUtil.d("1cocos -         name.equals(ac) =" + isFullScreenVideo);
        HsLogUtil.d("1cocos -         name =" + name);
        if ("com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity".equals(name)) {
            if (mCocos2dxGLSurfaceView != null) {
                HsLogUtil.d("1cocos -  重绘");

            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        HsLogUtil.d("1cocos - onstop");
    }

}
