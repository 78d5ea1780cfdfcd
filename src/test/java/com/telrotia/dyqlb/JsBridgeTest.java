/*
 * Starts the app, calls an AppActivity bridge method, and checks the result through the logged JS
 * scripts, the test server's recorded requests, toasts, the vibrator or started activities. WeChat
 * login is driven both ways: first the request intent the app starts, then a reply built with the
 * WeChat SDK and delivered to WXEntryActivity.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.ads.AdManager;
import platform.server.PlatformServer;

/** The JS bridge calls other than the ads, each from AppActivity's static method on the started app. */
public class JsBridgeTest extends AppTestBase {

    /**
     * Registers a package named com.tencent.mm after start, so the login that follows finds WeChat
     * installed.
     */
    private AppActivity withWeChatInstalled() {
        AppActivity activity = startApp();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        return activity;
    }

    /** WeChat answers the auth request, through the WeChat SDK, to the app's WXEntryActivity. */
    private void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Only success leaves errStr null; every other code carries a text.
        resp.errStr = errCode == BaseResp.ErrCode.ERR_OK ? null : "err " + errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The reply is addressed to the app's wxapi.WXEntryActivity, where the WeChat SDK delivers
        // answers.
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=wx0123456789abcdef";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // This context reports WeChat's package name, so the reply is sent as if from WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send must have started an activity; that intent is read back from the application shadow
        // and used to build WXEntryActivity.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // setup takes the activity through create, start and resume, so it handles the reply.
        Robolectric.buildActivity(com.telrotia.dyqlb.wxapi.WXEntryActivity.class, answer).setup();
    }

    @Test
    public void weChatLoginAsksForAuthAndTheAnswerReachesJs() {
        AppActivity activity = withWeChatInstalled();
        AppActivity.weChatLogin("onLogin");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        weChatAnswers(BaseResp.ErrCode.ERR_OK, "081abc");
        // Success answers 1 with the code as a JSON string.
        awaitScript("onLogin(1,\"081abc\")");
    }

    @Test
    public void weChatRefusalsReachJsAndOtherErrorsDoNot() {
        withWeChatInstalled();
        AppActivity.weChatLogin("onLogin");
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel answers 2, a denial answers 3 and a failed send answers 0, each with its own
        // text.
        awaitScript("onLogin(2,\"取消登陆\")");
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        awaitScript("onLogin(3,\"拒绝授权\")");
        weChatAnswers(BaseResp.ErrCode.ERR_SENT_FAILED, null);
        awaitScript("onLogin(0,\"授权登录超时\")");
        weChatAnswers(BaseResp.ErrCode.ERR_UNSUPPORT, null);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "done");
        awaitScript("onLogin(1,\"done\")");
        // 4 = the three refusals + the final success; the unsupported answer sent no script.
        assertEquals(4, scripts().size());
    }

    @Test
    public void jsLiteralKeepsOneJsonValueAndQuotesAnythingElse() {
        withWeChatInstalled();
        AppActivity.weChatLogin("f");
        // A code that parses as one JSON value, such as an object, a number or a quoted string,
        // goes into the call as is. The code 1 2 is more than one value, so it is quoted, and a
        // null code becomes null.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "{\"a\":1}");
        awaitScript("f(1,{\"a\":1})");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "12");
        awaitScript("f(1,12)");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "\"x\\\"y\"");
        awaitScript("f(1,\"x\\\"y\")");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "1 2");
        awaitScript("f(1,\"1 2\")");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, null);
        awaitScript("f(1,null)");
    }

    @Test
    public void weChatMissingShowsTheToast() {
        AppActivity activity = startApp();
        // With no WeChat package registered, login only shows a toast and starts no activity.
        AppActivity.weChatLogin("onLogin");
        assertEquals("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void isEmulateAnswersFromTheDevice() {
        startApp();
        AppActivity.isEmulate("emu");
        // Default build values answer 0; a fingerprint starting with generic matches
        // EmulatorChecker's first test and answers 1.
        awaitScript("emu(0)");
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:11/RSR1/1:user/release-keys");
        AppActivity.isEmulate("emu");
        awaitScript("emu(1)");
    }

    @Test
    public void keysAreKeptEncryptedAndHandedOutDecrypted() {
        startApp();
        // The keys held in AdManager differ from the plain values the bridge hands out, as md5_Key
        // and getSmallPublicKey then show.
        assertNotEquals("YOUR_HK_KEY", AdManager.gameKey);
        assertFalse(AdManager.encryptedPublicKey.startsWith("MIIB"));
        AppActivity.md5_Key("key");
        awaitScript("key(\"YOUR_HK_KEY\")");
        AppActivity.getSmallPublicKey("pub");
        await("public key", () -> scripts().stream().anyMatch(s -> s.startsWith("pub(\"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAttXjcI7q")
                && s.endsWith("IDAQAB\")")));
    }

    @Test
    public void levelDataAndCustomEventsReachTheServer() {
        startApp();
        // The small_token saved at start is needed first; the level request later carries it in
        // its token header.
        await("small token", () -> !com.blankj.utilcode.util.SPUtils.getInstance().getString("small_token").isEmpty());
        AppActivity.trackLevelData("3", "Forest", "win");
        AppActivity.updateLevelData("4", "start");
        AppActivity.paidian("shop_open");
        // trackLevelData, updateLevelData and paidian go to /api/level, /api/update_user and
        // /api/incident respectively.
        awaitRequest("/api/level");
        awaitRequest("/api/update_user");
        awaitRequest("/api/incident");
        PlatformServer.Request level = server.requests("/api/level").get(0);
        assertEquals("3", level.params.get("stage_number"));
        assertEquals("Forest", level.params.get("stage_name"));
        assertEquals("win", level.params.get("stage_status"));
        assertEquals(com.blankj.utilcode.util.SPUtils.getInstance().getString("small_token"), level.headers.get("token"));
        assertEquals("4", server.requests("/api/update_user").get(0).params.get("stage_number"));
        assertEquals("start", server.requests("/api/update_user").get(0).params.get("stage_status"));
        assertEquals("shop_open", server.requests("/api/incident").get(0).params.get("event"));
    }

    @Test
    public void vibrateDeviceInfoAndLocalConfig() throws Exception {
        AppActivity activity = startApp();
        AppActivity.nativeVibrate();
        // nativeVibrate vibrates for 80 ms.
        assertEquals(80, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        // getDeviceInfo returns JSON with the screen width and height as strings and the package
        // name.
        JSONObject info = new JSONObject(AppActivity.getDeviceInfo());
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), info.getString("screenWidth"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().heightPixels), info.getString("screenHeight"));
        assertEquals("com.telrotia.dyqlb", info.getString("package_name"));

        // getLocalConfig answers by printing to System.out, so stdout is swapped to capture it and
        // restored in finally for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AppActivity.getLocalConfig();
        } finally {
            System.setOut(out);
        }
        assertEquals("初始化--------", printed.toString("UTF-8").trim());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndASlowerSecondPressWarnsAgain() throws Exception {
        AppActivity activity = startApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the exit toast.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        // The toast is reset so the assert sees a new one.
        Thread.sleep(2100);
        ShadowToast.reset();
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());

        // A third press within two seconds calls System.exit(0), which assertExits catches, and
        // the activity is left finishing.
        assertExits(() -> activity.dispatchKeyEvent(back));
        assertTrue(activity.isFinishing());
    }
}
