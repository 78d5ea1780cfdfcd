/*
 * Checks what the Application sets up on start, the SDK init run from AppActivity, and the
 * lifecycle reports, all against the PlatformServer held in server. Tests start the app, wait on
 * requests the server records or on values stored in SPUtils, then compare request params with
 * signs and accounts recomputed here using md5. Later steps depend on earlier ones: the HS login
 * must succeed before the token is stored, activation is resent and the ID card config is fetched,
 * so several tests wait for that last request as the sign that startup has finished.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import ads.gromore.HsConfig;
import app.ads.AdManager;
import platform.server.PlatformServer;

/** Application start, SDK init from AppActivity, and the app's lifecycle, against the platform server. */
public class StartupTest extends AppTestBase {
    /**
     * Expected in the stored oaid, in Constants.UUID and in the guest account hash whenever no
     * device id is available.
     */
    private static final String NO_OAID = "00000000-0000-0000-0000-000000000000";

    /**
     * Lowercase hex matches the form in which the server received the signs.
     */
    private static String md5(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ROOT);
    }

    @Test
    public void applicationStartInitialisesGroMoreOnceAndKeepsChannelAgentsAndOaid() {
        AdManager sdk = AdManager.getInstance();
        // These values come from application start, before any test code runs.
        assertEquals("hume_1001", sdk.channel);
        assertFalse(sdk.webViewAgent.isEmpty());
        assertEquals(app, sdk.context);
        // No IMEI and no phone permission: the zero OAID is stored.
        assertEquals(NO_OAID, SPUtils.getInstance().getString("oaid"));

        SDKPlatform.getInstance().adInit(app);
        // A second adInit leaves a single GroMore log line, so its initialisation runs only once.
        assertEquals(1, ShadowLog.getLogsForTag("TTMediationAdSdk").size());
    }

    @Test
    public void imeiStandsInForTheOaidAndWithoutOneTheOaidServiceIsAsked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clearing UUID forces adInit to fill it again; with phone permission but no IMEI, it
        // falls back to the all-zero value.
        Constants.UUID = "";
        SDKPlatform.getInstance().adInit(app);
        assertEquals(NO_OAID, Constants.UUID);
        assertEquals(NO_OAID, AdManager.oaid);

        // Once an IMEI exists and oaid has been cleared, adInit takes the IMEI as the oaid.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("861234567890123");
        AdManager.oaid = null;
        SDKPlatform.getInstance().adInit(app);
        assertEquals("861234567890123", AdManager.oaid);
    }

    /**
     * The failure message is the offending log line, which shows where a token leaked.
     */
    private static void assertNotLogged(String token) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token));
        }
    }

    @Test
    public void logSwitchFollowsHsPropertiesWhenItMayBeRead() throws IOException {
        // switchLogOn returns the hs.properties file it wrote, which later steps rewrite and
        // delete.
        File file = switchLogOn();
        AppActivity activity = startApp();
        assertTrue(HsLogUtil.fileEnable);

        // Without read permission the flag goes off even though the file still says on.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HsLogUtil.enableLog(activity);
        assertFalse(HsLogUtil.fileEnable);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Clearing the cached properties forces a reread; the file now says enableLog=true, and
        // logging stays off.
        HsConfig.properties = null;
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("enableLog=true\n");
        }
        HsLogUtil.enableLog(activity);
        assertFalse(HsLogUtil.fileEnable);

        HsConfig.properties = null;
        assertTrue(file.delete());
        // With the file gone the flag stays off.
        HsLogUtil.enableLog(activity);
        assertFalse(HsLogUtil.fileEnable);
    }

    @Test
    public void initReportsActivationAndLogsInOnBothPlatforms() throws IOException {
        switchLogOn();
        startApp();
        // This request follows both logins, so once it arrives startup is complete.
        awaitRequest("/mobile/index/getIdCardConfigByApp");

        Map<String, String> activation = server.requests("/mobile/activation/index").get(0).params;
        assertEquals("1001", activation.get("gameid"));
        assertEquals("hume_1001", activation.get("tt_channel_id"));

        // Small platform: signed over the values in key order plus the game key.
        Map<String, String> login = server.requests("/api/login").get(0).params;
        // Values are joined in key order, android_id through timestamp, then the game key is
        // appended and hashed.
        String signed = login.get("android_id") + login.get("channel_id") + login.get("game_id") + login.get("imei")
                + login.get("mac") + login.get("oaid") + login.get("timestamp") + "YOUR_HK_KEY";
        assertEquals(md5(signed), login.get("sign"));
        await("small token", () -> SPUtils.getInstance().getString("small_token").startsWith("small-"));

        // HS guest login: the account from the first non-empty device id and the game id.
        Map<String, String> guest = server.requests("/mobile/login/anyLogin").get(0).params;
        // Account is md5(device id + game id), and the password is the first 7 hex characters of
        // it; the sign hashes account, channel, password, game id, ts and salt in that order.
        String account = md5(NO_OAID + "1001");
        assertEquals(account, guest.get("account"));
        assertEquals(account.substring(0, 7), guest.get("password"));
        assertEquals(md5(account + "hume_1001" + account.substring(0, 7) + "1001" + guest.get("ts") + "YOUR_SIGN_SALT"),
                guest.get("sign"));
        await("uid", () -> SPUtils.getInstance().getInt("uid", 0) == 10001);
        assertTrue(SPUtils.getInstance().getString("hs_token").startsWith("hs-"));
        String hsToken = SPUtils.getInstance().getString("hs_token");
        // Activation is sent again after login, this time carrying the new HS token.
        await("activation after login", () -> server.requests("/mobile/activation/index").stream()
                .anyMatch(r -> hsToken.equals(r.params.get("token"))));
        await("id card config", () -> SPUtils.getInstance().getString("id_card_config").contains("alert_time"));
        // Logging was switched on, yet neither token may appear in any log line.
        assertNotLogged(SPUtils.getInstance().getString("small_token"));
        assertNotLogged(hsToken);
    }

    @Test
    public void storedTokenIsRefreshedAndARefusedOneFallsBackToLogin() throws IOException {
        switchLogOn();
        AppActivity activity = startApp();
        await("small token", () -> !SPUtils.getInstance().getString("small_token").isEmpty());
        String issued = SPUtils.getInstance().getString("small_token");

        // A second init with a stored token refreshes it, sending the old token as header, and
        // stores a new one; /api/login stays at a single request.
        SDKPlatform.getInstance().init(activity, SDKPlatform.getInstance().getAdCallbackConfig());
        awaitRequest("/api/auth/token_refresh");
        assertEquals(issued, server.requests("/api/auth/token_refresh").get(0).headers.get("token"));
        await("refreshed token", () -> !issued.equals(SPUtils.getInstance().getString("small_token")));
        assertNotLogged(SPUtils.getInstance().getString("small_token"));
        assertEquals(1, server.requests("/api/login").size());

        // A token the refresh refuses leads to a second /api/login and a fresh small- token.
        SPUtils.getInstance().put("small_token", "revoked");
        server.latencyMillis = 300;
        SDKPlatform.getInstance().init(activity, SDKPlatform.getInstance().getAdCallbackConfig());
        await("login after the refused refresh", () -> server.requests("/api/login").size() == 2);
        await("new token", () -> SPUtils.getInstance().getString("small_token").startsWith("small-"));
    }

    @Test
    public void refusedAdConfigAndGuestLoginLeaveNothingStored() {
        // Both refusals are set before start so the very first answers fail.
        server.adConfigStatus = 0;
        server.anyLoginStatus = 403;
        startApp();
        awaitRequest("/mobile/login/anyLogin");
        awaitRequest("/api/get_verison_update_info");
        // Lets the main thread handle both refused answers before the checks.
        advance(100);

        // Nothing is kept: no ad parameter, no banner from a preload, no HS token, uid 0, and no
        // ID card config request, which only follows a successful login.
        assertNull(AdManager.getInstance().adParameter);
        AppActivity.preloadBannerAd();
        advance(100);
        assertNull(ads.gromore.AdManager.getInstance().banner);
        assertEquals("", SPUtils.getInstance().getString("hs_token"));
        assertEquals(0, SPUtils.getInstance().getInt("uid", 0));
        assertTrue(server.requests("/mobile/index/getIdCardConfigByApp").isEmpty());
    }

    @Test
    public void pauseAndResumeReportOnlineTimeAndDestroyReleasesTheAds() {
        startApp();
        // Ads can only be preloaded once the ad config has arrived.
        await("ad config", () -> AdManager.getInstance().adParameter != null);
        awaitRequest("/mobile/index/getIdCardConfigByApp");
        AppActivity.preloadInfoFlownAd("1");
        AppActivity.preloadRewardVideoAd();
        await("ads loaded", () -> ads.gromore.AdManager.getInstance().infoFlow != null
                && !ads.gromore.AdManager.getInstance().infoFlow.nativeAds.isEmpty());

        controller.pause();
        // Pause stops the online timer, marked by a negative startedAt, and reports online_type 2
        // with a pause event; resume restarts it and reports type 1.
        assertTrue(AdManager.getInstance().timingExecutor.startedAt < 0);
        await("pause reports", () -> online("2") != null && event("pause") != null);
        controller.resume();
        assertTrue(AdManager.getInstance().timingExecutor.startedAt >= 0);
        await("resume report", () -> online("1") != null);
        // No WeChat login is under way, so resumes resume the info-flow ads.
        HsLogUtil.setEnableLog(true);
        controller.pause().resume();
        advance(100);
        // Asserting that noneMatch is false means at least one onVideoResume line was logged.
        assertFalse(ShadowLog.getLogsForTag("gromore").stream().noneMatch(l -> l.msg.contains("onVideoResume")));

        ads.gromore.RewardVideoAd reward = ads.gromore.AdManager.getInstance().reward;
        // An empty ad id makes the load fail, which posts a retry that would replace rewardAd
        // about 6000 ms later unless destroy drops it.
        reward.loadAd("", 1);
        advance(100);
        controller.pause().stop().destroy();
        assertNull(ads.gromore.AdManager.getInstance().infoFlow);
        assertFalse(reward.rewardAd.isReady());
        Object failedAd = reward.rewardAd;
        advance(6000);
        assertEquals("the retry posted before destroy is dropped", failedAd, reward.rewardAd);
    }

    /**
     * Returns the first activation request carrying the given event, or null.
     */
    private PlatformServer.Request event(String name) {
        for (PlatformServer.Request request : server.requests("/mobile/activation/index")) {
            if (name.equals(request.params.get("event"))) {
                return request;
            }
        }
        return null;
    }

    /**
     * Keeps the last match, so after several pauses and resumes the newest report of each type is
     * returned.
     */
    private PlatformServer.Request online(String type) {
        PlatformServer.Request last = null;
        for (PlatformServer.Request request : server.requests("/mobile/activation/index")) {
            if ("online_time".equals(request.params.get("event")) && type.equals(request.params.get("online_type"))) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void onAnEmulatorTheAppSaysSoAndEnds() {
        // An emulator fingerprint shows the toast at once but kills the process only after 3000
        // ms.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:user/release-keys");
        startApp();
        assertEquals("禁止模拟器运行，请在手机畅玩", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        advance(3000);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
