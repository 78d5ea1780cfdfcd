/*
 * Drives each ad format through AppActivity's static bridge calls on a started app. Each test
 * checks the script answers the JS side gets, the rows written to ad_event, and when ads load
 * again. Loads are awaited by polling the ads.gromore AdManager's fields, and advance moves the
 * main looper's clock so timed closes and reloads run. An answer of 1 means shown and 0 means not
 * shown; a closed reward video also passes the ecpm.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.StandInAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;

import org.junit.Test;

import java.util.HashMap;

import app.ads.AdManager;

public class AdsTest extends AppTestBase {
    /**
     * Waits until app.ads.AdManager holds the server's ad parameters, which every test needs
     * before it preloads.
     */
    private AppActivity start() {
        AppActivity activity = startApp();
        await("ad config", () -> AdManager.getInstance().adParameter != null);
        return activity;
    }

    /**
     * This AdManager holds the loaded ad objects and listeners the tests inspect;
     * app.ads.AdManager holds the config.
     */
    private static ads.gromore.AdManager ads() {
        return ads.gromore.AdManager.getInstance();
    }

    /** The full-screen placeholder the ad put over the content. */
    private static View topOfContent(AppActivity activity) {
        // Children added later draw over earlier ones, so the last index is the view on top.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerShowsAnswersOneStoresEventsAndHides() {
        start();
        AppActivity.preloadBannerAd();
        await("banner loaded", () -> ads().banner != null && ads().banner.bannerView != null);
        AppActivity.showBannerAd("cb");
        awaitScript("cb(1)");
        FrameLayout container = ads().banner.adContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        // performClick is true only when a click listener ran, so this shows the ad view takes
        // clicks before the click row is awaited.
        assertTrue(container.getChildAt(0).performClick());
        // Each row reads event, code id, count and ecpm in insert order. 102001 is the banner id
        // from the server config, and each event is counted once at ecpm 12.5.
        awaitAdRows("banner", "onAdShow 102001 1 12.5", "onAdClicked 102001 1 12.5");

        AppActivity.hideBanner();
        // Hiding may finish on a later looper pass, hence await; the container must also be
        // emptied, not only made GONE.
        await("banner hidden", () -> container.getVisibility() == View.GONE);
        assertEquals(0, container.getChildCount());
        assertFalse(scripts().contains("cb(0)"));
    }

    @Test
    public void infoFlowIsPlacedByPositionAnswersOneAndHides() {
        start();
        // Positions 1, 2 and 3 map to center, top and bottom, while empty and null fall back to
        // the bottom placement of 3.
        String[] positions = {"1", "2", "3", "", null};
        int[] gravities = {Gravity.CENTER, Gravity.TOP | Gravity.CENTER, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
        for (int i = 0; i < positions.length; i++) {
            AppActivity.preloadInfoFlownAd(positions[i]);
            await("info flow loaded", () -> ads().infoFlow != null && !ads().infoFlow.loading
                    && !ads().infoFlow.nativeAds.isEmpty());
            // Each round has its own callback name, info0 to info4, so an answer left from an
            // earlier round cannot satisfy the wait.
            AppActivity.showInfoFlownAd("info" + i);
            awaitScript("info" + i + "(1)");
            FrameLayout container = ads().infoFlow.container;
            assertEquals("position " + positions[i], gravities[i],
                    ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
            assertEquals(View.VISIBLE, container.getVisibility());
            // Rows are checked in the first round only, because awaitAdRows compares the whole
            // list of infoFlown rows.
            if (i == 0) {
                assertTrue(container.getChildAt(0).performClick());
                awaitAdRows("infoFlown", "onAdShow 102002 1 12.5", "onAdClicked 102002 1 12.5");
            }
            AppActivity.HideInfoFlownAd();
            await("info flow hidden", () -> container.getVisibility() == View.GONE);
        }
    }

    @Test
    public void rewardVideoAnswersOneWithEcpmOnCloseAndLoadsAgain5sAfterShow() {
        AppActivity activity = start();
        AppActivity.preloadRewardVideoAd();
        await("reward ready", () -> ads().isRewardReady());
        // Keeps the ad object shown now, so later asserts can tell whether a reload replaced it.
        TTRewardAd shown = ads().reward.rewardAd;
        AppActivity.loadRewardVideoAd("rv");
        advance(0);
        assertTrue(topOfContent(activity).performClick());
        awaitAdRows("rewardVideo", "onAdShow 102004 1 12.5", "onAdVideoBarClick 102004 1 12.5");
        advance(3000);
        awaitScript("rv(1,12.5)");
        AppActivity.loadRewardVideoAd("again");
        // At 3000 ms after the show the reload is not due yet, so a second show answers 0 and the
        // used ad stays in place.
        awaitScript("again(0)");
        assertSame(shown, ads().reward.rewardAd);
        // 3000 + 2000 = 5000 ms after the show, when the reload runs, so the ad object is now a
        // new one.
        advance(2000);
        assertNotSame(shown, ads().reward.rewardAd);
        await("reward ready again", () -> ads().isRewardReady());
    }

    /** Shows a loaded reward video for the JS callback name; the network's listener for it. */
    private TTRewardedAdListener showReward(String callbackName) {
        start();
        AppActivity.preloadRewardVideoAd();
        await("reward ready", () -> ads().isRewardReady());
        AppActivity.loadRewardVideoAd(callbackName);
        // advance(0) lets the show happen, so the returned listener belongs to the ad on screen
        // and the test can fire the network's callbacks itself.
        advance(0);
        return ads().reward.rewardListener;
    }

    @Test
    public void rewardClosedBeforeTheVideoEndsAnswersZero() {
        showReward("early").onRewardedAdClosed();
        awaitScript("early(0)");
    }

    @Test
    public void rewardTheNetworkDoesNotVerifyAnswersZero() {
        TTRewardedAdListener network = showReward("unverified");
        // Even after the video completes, a reward item built with false as its first value leads
        // to 0 on close.
        network.onVideoComplete();
        network.onRewardVerify(new RewardItem(false, 0, "", new HashMap<>())); // no network name in it
        network.onRewardedAdClosed();
        awaitScript("unverified(0)");
    }

    /** The main screen opened again in the same process loads and shows its ads in itself. */
    @Test
    public void aMainScreenOpenedAgainShowsItsAdsInItself() {
        start();
        preloadVideoAds();
        // Destroys the first main screen without the singleton reset that endProcess does after
        // each test, so the second start keeps the same process state.
        controller.pause().stop().destroy();
        AppActivity again = start();
        preloadVideoAds();
        Runnable[] shows = {() -> AppActivity.loadRewardVideoAd("rv"), () -> AppActivity.showFullScreenAd("fs"),
                () -> AppActivity.showInsertTableAd("ia")};
        String[] answers = {"rv(1,12.5)", "fs(1)", "ia(1)"};
        for (int i = 0; i < shows.length; i++) {
            shows[i].run();
            advance(0);
            // Clicking the top view of the second activity shows each ad was drawn over it and not
            // over the destroyed one.
            assertTrue(answers[i], topOfContent(again).performClick());
            advance(3000);
            awaitScript(answers[i]);
        }
    }

    private void preloadVideoAds() {
        AppActivity.preloadRewardVideoAd();
        AppActivity.preloadFullScreenAd();
        AppActivity.preloadInsertAd();
        await("video ads ready", () -> ads().isRewardReady() && ads().isFullScreenReady() && ads().isInterstitialReady());
    }

    @Test
    public void fullScreenVideoAnswersOneOnClose() {
        AppActivity activity = start();
        AppActivity.preloadFullScreenAd();
        await("full-screen ready", () -> ads().isFullScreenReady());
        AppActivity.showFullScreenAd("fs");
        advance(0);
        assertTrue(topOfContent(activity).performClick());
        awaitAdRows("fullVideo", "onAdShow 102003 1 12.5", "onAdVideoBarClick 102003 1 12.5");
        advance(3000);
        awaitScript("fs(1)");
    }

    @Test
    public void interstitialAnswersOneOnClose() {
        AppActivity activity = start();
        AppActivity.preloadInsertAd();
        await("interstitial ready", () -> ads().isInterstitialReady());
        AppActivity.showInsertTableAd("ia");
        advance(0);
        assertTrue(topOfContent(activity).performClick());
        awaitAdRows("interaction", "onAdShow 102005 1 12.5", "onAdVideoBarClick 102005 1 12.5");
        advance(3000);
        awaitScript("ia(1)");
    }

    @Test
    public void showsBeforeAnyLoadAnswerZero() {
        start();
        // Nothing was preloaded, so every show answers 0; each answer is awaited on its own, so
        // their order does not matter.
        AppActivity.showInfoFlownAd("info");
        AppActivity.loadRewardVideoAd("rv");
        AppActivity.showFullScreenAd("fs");
        AppActivity.showInsertTableAd("ia");
        awaitScript("info(0)");
        awaitScript("rv(0)");
        awaitScript("fs(0)");
        awaitScript("ia(0)");
    }

    @Test
    public void emptyCodeIdsAnswerZeroAndLoadAgain5sLater() {
        for (String id : new String[]{"banner_ad_id", "information_flow_ad_id", "video_ad_id", "reward_video_ad_id",
                "interstitial_ad_id"}) {
            // All five id keys get three empty strings, so every format has only empty code ids to
            // load.
            server.adIds.put(id, new String[]{"", "", ""});
        }
        start();
        AppActivity.preloadBannerAd();
        AppActivity.showBannerAd("banner");
        awaitScript("banner(0)");
        AppActivity.preloadInfoFlownAd("1");
        AppActivity.preloadRewardVideoAd();
        AppActivity.preloadFullScreenAd();
        AppActivity.preloadInsertAd();
        // failed holds once an ad object exists and its load-info list has at least one entry.
        await("loads failed", () -> failed(ads().infoFlow == null ? null : ads().infoFlow.unifiedAd)
                && failed(ads().reward == null ? null : ads().reward.rewardAd)
                && failed(ads().fullScreen == null ? null : ads().fullScreen.fullVideoAd)
                && failed(ads().interstitial == null ? null : ads().interstitial.fullVideoAd));
        AppActivity.showInfoFlownAd("info");
        AppActivity.loadRewardVideoAd("rv");
        awaitScript("rv(0)");
        StandInAd[] before = {ads().infoFlow.unifiedAd, ads().reward.rewardAd, ads().fullScreen.fullVideoAd,
                ads().interstitial.fullVideoAd};
        // Five seconds after the failed loads each format loads again, so all four ad objects
        // below differ from those kept before.
        advance(5000);
        awaitScript("info(0)"); // the info-flow retry failed again
        StandInAd[] after = {ads().infoFlow.unifiedAd, ads().reward.rewardAd, ads().fullScreen.fullVideoAd,
                ads().interstitial.fullVideoAd};
        for (int i = 0; i < before.length; i++) {
            assertNotSame("ad " + i + " loaded again", before[i], after[i]);
        }
    }

    private static boolean failed(StandInAd ad) {
        return ad != null && !ad.getAdLoadInfoList().isEmpty();
    }
}
