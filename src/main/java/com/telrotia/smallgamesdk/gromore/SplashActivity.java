/*
 * Shows a GroMore splash ad with Pangle network request info at startup, then opens the host's
 * main activity, whose class name comes from the manifest meta-data "main_activity". onCreate
 * reads the ad ids from meta-data and loads the ad when online, or goes straight to the permission
 * check when offline. The ad callbacks and the resume path all end in requestPermissionsOrEnter,
 * which asks for Const.PERMISSION_MUST with request code 6 when any is missing, or else enters the
 * main activity. The flags stopped, paused, adClicked and specialNetwork are shared between
 * lifecycle methods and the ad listener, and decide which of them moves on after a click sends the
 * user away. Show and click events are written to the database through AdDao for later upload.
 */
package com.telrotia.smallgamesdk.gromore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import tasks.AsyncExecutor;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.telrotia.smallgamesdk.R;
import com.telrotia.smallgamesdk.util.db.AdDao;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;

/**
 * 开屏广告页，广告结束后进入主页面
 */
public class SplashActivity extends Activity {

    /**
     * Resolved in onCreate, which throws if the class cannot be found, so it is set before any
     * path can call enterMainActivity.
     */
    public   Class<?> mainActivityClass;
    public FrameLayout splashContainer;
    public String splashAdId = null;
    public TTSplashAd splashAd;
    public String appId;
    public String adSlotId;

    /**
     * Set once the activity leaves the screen; the next onResume then moves on to the main
     * activity.
     */
    public boolean stopped;
    public boolean loadFailed;
    /**
     * True when the loaded ad's network platform id is 6. Together with paused and adClicked it
     * moves the exit from onAdDismiss to onResume.
     */
    public boolean specialNetwork = false;
    public boolean adClicked = false;
    public boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Written on every pause, including the one caused by clicking the ad.
        SPUtils.getInstance().put("enableDisplaySplash",true);//开屏广告展示下标识
    }
    @Override
    public void onStop() {
        super.onStop();
        //标记已切到后台，回到前台时在onResume中进入首页流程
        stopped = true;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the main activity may already be starting when the resume
        // finishes.
        if (stopped) {
            //可以请求开屏展示必须的权限
            requestPermissionsOrEnter();
        } else if (specialNetwork && paused && adClicked) {
            // 点击过广告并切到后台后回来，同样进入首页流程
            // 可以请求开屏展示必须的权限
            requestPermissionsOrEnter();
        }

        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    public TTSplashAdListener splashListener = new TTSplashAdListener() {
        @Override
        public void onAdDismiss() {//开屏广告倒计时结束或被关闭后会执行的回调。
            HsLogUtil.d("gromore","开屏广告 onAdDismiss");
            // 点击过广告并已切到后台时，由onResume进入首页
            if (specialNetwork && paused && adClicked) {
                // In this case onResume enters the main activity instead, so the dismiss callback
                // does nothing.
                return;
            }
            requestPermissionsOrEnter();
        }
        @Override
        public void onAdShow() {//在开屏广告展示时会调用的回调。
            HsLogUtil.d("gromore","开屏广告 onAdShow");
            recordEvent("splash", "onAdShow");
        }

        @Override
        public void onAdShowFail(AdError fail) {//在开屏广告显示失败时会执行的回调。
            HsLogUtil.d("gromore","开屏广告 onAdShowFail");
            //显示失败马上尝试重新load
            splashAd.destroy();
            loadSplashAd();
        }

        @Override
        public void onAdClicked() //在开屏广告被点击时会执行的回调。
        {
            adClicked = true;
            HsLogUtil.d("gromore","开屏广告点击 onAdClicked");

            recordEvent("splash", "onAdClicked");
        }

        @Override
        public void onAdSkip() {//在用户点击跳过广告时会执行的回调。
            HsLogUtil.d("gromore","开屏广告 onAdSkip");

            requestPermissionsOrEnter();
        }

    };

    /**
     * The first back press only shows a toast and consumes the event; a second press within 2000
     * ms finishes and ends the process. Example: a press at time 10000 stores 10000; one at 11500
     * (1500 < 2000) exits; one at 12500 instead stores the new time and shows the toast again.
     * Since lastBackPressTime starts at 0, the first press always shows the toast.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentTime - lastBackPressTime < 2000) {
                //两秒内再次按返回键，退出应用
                finish();
                System.exit(0);
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次返回退出应用", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_tt);
        splashContainer = findViewById(R.id.splash_container);
        // topon 广告需要获取manifest中的mainactivity，这样开屏结束后进入app内部
        try {
            mainActivityClass = Class.forName(DeviceInfo.getMetaText(this, "main_activity"));//这里第二个参数填写的是在清单文件中的main_activity的name值
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("topon MainActivity not found , please check.");
        }

        // 适配横竖屏
        ViewGroup.LayoutParams layoutParams = splashContainer.getLayoutParams();
        // Both branches give the container the full screen size; only the locked orientation
        // differs, and the sensor variants still let the device flip within it.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 1;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1;
        } else {
            // 竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 1;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1;
        }

        splashAdId = DeviceInfo.getMetaValue(this, "topon_splash_adid");
        appId = DeviceInfo.getMetaValue(this, "topon_appid");
        adSlotId = DeviceInfo.getMetaValue(this, "topon_adsource_slotid");

        // Offline, no ad is requested and the user goes straight to the permission check.
        boolean netConnection = DeviceInfo.isNetworkAvailable(this);
        if (netConnection) {
            HsLogUtil.e("gromore","开屏 联网状态");
            loadSplashAd();
        } else {
            HsLogUtil.e("gromore","开屏 无网状态");
            requestPermissionsOrEnter();
        }

    }

    /**
     * 加载并展示开屏
     */
    private void loadSplashAd() {
        // Without the manifest splash id, no ad is requested and none of the listener callbacks
        // will fire.
        if (splashAdId == null) {
            return;
        }
        //1、初始化Splash广告
        splashAd = new TTSplashAd(this, splashAdId);

        //2、创建广告监听器
        splashAd.setTTAdSplashListener(splashListener);

        //3、设置广告加载时所需要的参数
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAdSize(1080, 1920) //根据广告平台选择的尺寸，传入同比例尺寸
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();

        // Uses the app id and ad source slot id read from the manifest in onCreate.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(appId, adSlotId);

        splashAd.loadAd( adSlot,  pangleNetworkRequestInfo, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                //开屏广告加载成功
                if (splashAd != null) {
                    splashAd.showAd(splashContainer);
                    // Read after showAd, so the flag is set before any dismiss or click callback
                    // checks it.
                    specialNetwork = splashAd.getAdNetworkPlatformId() == 6;
                    HsLogUtil.d("gromore","adNetworkPlatformId: " + splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + splashAd.getAdNetworkRitId() + "   preEcpm: " + splashAd.getPreEcpm());
                    if (splashAd != null) {
                        HsLogUtil.d("gromore","开屏广告加载信息 infos: " + splashAd.getAdLoadInfoList());
                    }
                }
                HsLogUtil.d("gromore","开屏广告加载成功 ");

            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                HsLogUtil.d("gromore",adError.message);
                loadFailed = true;
                //开屏广告加载失败
                HsLogUtil.d("gromore","开屏加载错误 : 错误码：" + adError.code + ", 错误信息：" + adError.message);

                if (splashAd != null) {
                    HsLogUtil.d("gromore","ad load infos: " + splashAd.getAdLoadInfoList());
                }
                // Load failure and timeout make no retry; both go straight on to the main
                // activity.
                requestPermissionsOrEnter();
            }

            @Override
            public void onAdLoadTimeout() {
                //拉取广告超时
                 loadFailed = true;
                 HsLogUtil.d("gromore","开屏广告加载超时.......");

                 if (splashAd != null) {
                    HsLogUtil.d("gromore","开屏广告加载信息 infos: " + splashAd.getAdLoadInfoList());
                 }
                 requestPermissionsOrEnter();


            }
        },4000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in requestPermissionsOrEnter. The grant results are not
        // checked, so the main activity opens even if permissions were denied.
        if (requestCode == 6) {
            HsLogUtil.d("gromore","权限返回-跳到主页");
            enterMainActivity();
        }
    }

    public long lastBackPressTime = 0;

    private void requestPermissionsOrEnter() {
        //权限检测，进入展屏
        if (!PermissionUtils.isGranted(Const.PERMISSION_MUST))//检测权限是否全部拿到
        {
            ActivityCompat.requestPermissions(this, Const.PERMISSION_MUST, 6);
            HsLogUtil.w("gromore","闪屏权限申请");
        } else {
            enterMainActivity();
        }
    }

    private void enterMainActivity() {
        Intent intent = new Intent(SplashActivity.this, mainActivityClass);
        startActivity(intent);
        // The ad views are removed before finish so the splash container holds nothing while the
        // activity closes.
        splashContainer.removeAllViews();
        finish();
    }

    // 广告事件写入数据库，等待上报
    private void recordEvent(String format, String event) {
        if (splashAd == null) {
            return;
        }
        Double ecpm;
        try {
            // getPreEcpm returns text; "12.5" gives 12.5, and a null or non-numeric value falls
            // back to 0.
            ecpm = Double.parseDouble(splashAd.getPreEcpm());
        } catch (Exception e) {
            ecpm = 0d;
        }
        // The timestamp is in whole seconds, so 5999 ms becomes 5.
        AdBean bean = new AdBean(splashAdId, format, event, 1, System.currentTimeMillis() / 1000, ecpm);
        // The database insert and its log line run inside AsyncExecutor.call rather than in this
        // method's own flow.
        AsyncExecutor.call(() -> {
            AdDao.getInstance(this).insert(bean);
            HsLogUtil.d("开屏广告插入上报数据到数据库："+bean.toString());
            return null;
        });
    }
}
