/*
 * Exercises public SDK calls against the PlatformServer held in server: signed form posts in both
 * signing modes, opening the box web view, two ApiClient instances used at once, and
 * WaterfallTracker's counters. The post helper sends one request, blocks in await until the Result
 * callback has heard an answer, and returns that Result. assertSignedInKeyOrder then rebuilds the
 * expected MD5 sign from the request the server recorded. Tests that post signed forms start the
 * app first and wait for a stored token, because the posts send it as a header.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.webview.SyBoxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.ads.net.ApiClient;
import app.ads.net.SignedHttpClient;
import app.waterfall.WaterfallTracker;
import bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_try19.h;
import platform.server.PlatformServer;

/** Public SDK calls that the app itself does not make. */
public class SdkCallsTest extends AppTestBase {

    /** Collects what a request's callback hears, and whether it heard it on the main thread. */
    private static class Result implements ApiClient.ResultCallback {
        /**
         * Each callback appends one entry prefixed "suc " or "fail ", so a test can compare the
         * whole list, and an empty list means no answer has arrived yet.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Starts true and is ANDed on every callback, so a single answer delivered off the main
         * looper leaves it false for good.
         */
        boolean onMain = true;

        @Override
        public void onSuc(String data) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            heard.add("suc " + data);
        }

        @Override
        public void onFail(String message) {
            // Checked on failures as well, because a refused connection must also come back on the
            // main thread.
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            heard.add("fail " + message);
        }
    }

    /**
     * hs picks postHsSigned over postSigned, and both get the full URL built from the server's
     * base URL.
     */
    private Result post(boolean hs, String path, Map<String, String> params) {
        Result result = new Result();
        if (hs) {
            SignedHttpClient.getInstance().postHsSigned(server.baseUrl() + path, params, result);
        } else {
            SignedHttpClient.getInstance().postSigned(server.baseUrl() + path, params, result);
        }
        // Without this wait the assertions would read an empty list while the request is still in
        // flight.
        await("answer from " + path, () -> !result.heard.isEmpty());
        return result;
    }

    /**
     * The TreeMap orders the recorded params by key, and only their values are joined, with no
     * separators and without "sign" itself. For example a=1 and b=2 give "12" + "YOUR_HK_KEY",
     * which is hashed with MD5 and lowercased.
     */
    private static void assertSignedInKeyOrder(PlatformServer.Request request) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(request.params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                values.append(entry.getValue());
            }
        }
        assertEquals(EncryptUtils.encryptMD5ToString(values + "YOUR_HK_KEY").toLowerCase(Locale.ROOT), request.params.get("sign"));
    }

    @Test
    public void openBoxShowsTheUrlInItsWebView() {
        startApp();
        SDKPlatform.getInstance().openBox("https://box.example/game?id=7");
        // openBox starts an activity, so its intent is read from the application shadow and used
        // to build SyBoxActivity through a full setup.
        Intent started = shadowOf(app).getNextStartedActivity();
        SyBoxActivity box = Robolectric.buildActivity(SyBoxActivity.class, started).setup().get();
        assertEquals("https://box.example/game?id=7", shadowOf(box.webView).getLastLoadedUrl());
    }

    @Test
    public void postSignedSignsTheFormAndAnswersOnTheMainThread() {
        startApp();
        // postSigned sends small_token as its token header, so the test waits until login has
        // stored one.
        await("small token", () -> !SPUtils.getInstance().getString("small_token").isEmpty());
        Map<String, String> params = new HashMap<>();
        // b is put before a, so a passing sign check shows the values were ordered by key.
        params.put("b", "2");
        params.put("a", "1");
        Result ok = post(false, "/api/level", params);
        // The level answer carries status 1, which postSigned reports as success with the raw JSON
        // body.
        assertTrue(ok.heard.get(0).startsWith("suc {\"status\":1"));
        assertTrue(ok.onMain);
        PlatformServer.Request request = server.requests("/api/level").get(0);
        assertEquals("1", request.params.get("a"));
        assertEquals(SPUtils.getInstance().getString("small_token"), request.headers.get("token"));
        assertSignedInKeyOrder(request);

        // A config answer with status 0 turns into onFail carrying the server's message unchanged.
        server.adConfigStatus = 0;
        server.adConfigMessage = "no ads today";
        assertEquals(Arrays.asList("fail no ads today"), post(false, "/api/get_gromore_config", params).heard);
        // Pointing apkPath at the ad-log path makes the server answer it with these bytes, and a
        // body that is not JSON fails with the body text as its message.
        server.apkPath = "/api/ad_log";
        server.apk = "not json".getBytes();
        assertEquals(Arrays.asList("fail not json"), post(false, "/api/ad_log", params).heard);

        // After stop the post fails at the connection, and that failure must still reach the
        // callback on the main thread.
        server.stop();
        assertTrue(post(false, "/api/level", params).onMain);
    }

    @Test
    public void postHsSignedSignsOnlyTheGivenValuesAndReadsHsStatus() {
        startApp();
        await("hs token", () -> !SPUtils.getInstance().getString("hs_token").isEmpty());
        Map<String, String> params = new HashMap<>();
        params.put("uid", "10001");
        params.put("card", "110");
        Result ok = post(true, "/mobile/activation/index", params);
        // HS answers count as success on status 200, unlike postSigned's status 1.
        assertTrue(ok.heard.get(0).startsWith("suc {\"status\":200"));
        assertTrue(ok.onMain);
        // Startup also posts to this path, so the last recorded request is the one sent here.
        List<PlatformServer.Request> sent = server.requests("/mobile/activation/index");
        PlatformServer.Request request = sent.get(sent.size() - 1);
        // The sign is read back from the request itself, so the equality only proves that
        // postHsSigned adds no params beyond the given ones and sign.
        assertEquals(new HashMap<>(Map.of("uid", "10001", "card", "110", "sign", request.params.get("sign"))), request.params);
        assertEquals(SPUtils.getInstance().getString("hs_token"), request.headers.get("token"));
        assertSignedInKeyOrder(request);

        // A 403 status makes guest login refuse, which reaches onFail as "login refused".
        server.anyLoginStatus = 403;
        assertEquals(Arrays.asList("fail login refused"), post(true, "/mobile/login/anyLogin", params).heard);

        server.stop();
        assertTrue(post(true, "/mobile/activation/index", params).onMain);
    }

    @Test
    public void clientsInUseTogetherKeepTheirOwnUrlAndParams() {
        // Each ApiClient from forUrl holds its own params map; one sends a GET and the other a
        // POST with the small token, both in flight at the same time.
        ApiClient update = ApiClient.forUrl(server.baseUrl() + "/api/get_verison_update_info");
        update.params.put("version", "1.0.0");
        ApiClient login = ApiClient.forUrl(server.baseUrl() + "/api/login");
        login.params.put("game_id", "1001");
        Result updated = new Result();
        Result loggedIn = new Result();
        update.sendGet(updated);
        login.sendPostSmallToken(loggedIn);
        await("both answers", () -> !updated.heard.isEmpty() && !loggedIn.heard.isEmpty());
        assertEquals(Map.of("version", "1.0.0"), server.requests("/api/get_verison_update_info").get(0).params);
        // The login request lacking "version" shows that params are not shared between instances.
        assertFalse(server.requests("/api/login").get(0).params.containsKey("version"));
    }

    @Test
    public void waterfallTrackerCountsPendingAndRemainingAds() {
        WaterfallTracker tracker = new WaterfallTracker();
        assertTrue(tracker.isIdle());
        tracker.loadedFlags.put(1, false);
        tracker.loadedFlags.put(2, false);
        // All three ids count as pending even though only 1 and 2 have entries in loadedFlags.
        tracker.updatePending(Arrays.asList(1, 2, 3));
        assertEquals(3, tracker.getPendingCount());
        // Three setFlag calls bring pending from 3 to only 2, and id 3, never put in loadedFlags,
        // still reads as unset.
        tracker.setFlag(1, true);
        tracker.setFlag(1, true);
        tracker.setFlag(3, true);
        assertTrue(tracker.isFlagSet(1));
        assertFalse(tracker.isFlagSet(3));
        assertEquals(2, tracker.getPendingCount());

        tracker.addName("pangle");
        // With pangle already added, two of the three names are still outstanding.
        tracker.recalcWaterfall(Arrays.asList(new h("pangle"), new h("gdt"), new h("ks")));
        assertEquals(2, tracker.getWaterfallCount());
        tracker.addName("gdt");
        tracker.addName("ks");
        // Adding ks twice leaves the count at 0 rather than going below it.
        tracker.addName("ks");
        assertEquals(0, tracker.getWaterfallCount());

        // reset brings the tracker back to idle and clears loadedFlags as well.
        tracker.reset();
        assertTrue(tracker.isIdle());
        assertTrue(tracker.loadedFlags.isEmpty());
    }
}
