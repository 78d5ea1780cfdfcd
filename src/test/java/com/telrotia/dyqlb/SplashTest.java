/*
 * Drives the launcher SplashActivity through each way of leaving it: a shown and clicked ad, no
 * network, a failed load, a permission request, a return from the background, a clicked
 * platform-six ad, and the back key. Every path except back is expected to start AppActivity and
 * finish the splash, checked by assertOpensAppActivity.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.gromore.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


public class SplashTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so a later call returning null proves
     * that nothing else was started.
     */
    private static void assertOpensAppActivity(Activity splash) {
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adIsShownAndRecordedAndItsDismissOpensAppActivity() {
        grantStartPermissions();
        SplashActivity splash = (SplashActivity) launchLauncher();
        splash.splashContainer.getChildAt(0).performClick();
        // A click on the shown ad is recorded but does not leave the splash; AppActivity only
        // starts after 3000 ms of advanced time.
        awaitAdRows("splash", "onAdShow 887001 1 12.5", "onAdClicked 887001 1 12.5");
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(3000);
        assertOpensAppActivity(splash);
    }

    @Test
    public void noNetworkGoesStraightOn() {
        // A null active network makes the splash skip the ad entirely.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        grantStartPermissions();
        assertOpensAppActivity(launchLauncher());
    }

    @Test
    public void loadFailureGoesStraightOn() {
        // Emptying the splash ad id in the manifest metadata makes the load fail before anything
        // is shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("topon_splash_adid", "");
        grantStartPermissions();
        assertOpensAppActivity(launchLauncher());
    }

    @Test
    public void missingPermissionsAreRequestedAndTheAnswerOpensAppActivityEvenIfDenied() {
        Activity splash = launchLauncher();
        // With no permissions granted, the request for Const.PERMISSION_MUST arrives with request
        // code 6 after 3000 ms, and three denials (-1) still lead on.
        advance(3000);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(6, asked.requestCode);
        assertArrayEquals(Const.PERMISSION_MUST, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(6, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertOpensAppActivity(splash);
    }

    @Test
    public void comingBackFromTheBackgroundContinuesWithoutWaitingForTheAd() {
        grantStartPermissions();
        // Going to the background and back before the ad finishes must not leave the splash
        // waiting.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup()
                .pause().stop().restart().start().resume().get();
        assertOpensAppActivity(splash);
    }

    @Test
    public void returningFromAClickedPlatformSixAdOpensAppActivityOnce() {
        grantStartPermissions();
        SplashActivity splash = (SplashActivity) launchLauncher();
        splash.specialNetwork = true; // as the loaded ad reports network platform 6
        // After the click, a background and foreground round trip opens AppActivity, and the null
        // check below shows it opened only once.
        splash.splashContainer.getChildAt(0).performClick();
        controller.pause().stop().restart().start().resume();
        assertOpensAppActivity(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnceShowsTheHintAndTwiceEndsTheApp() {
        grantStartPermissions();
        Activity splash = launchLauncher();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the hint toast without finishing; the second
        // one ends the app.
        assertTrue(splash.dispatchKeyEvent(back));
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertExits(() -> splash.dispatchKeyEvent(back));
        assertTrue(splash.isFinishing());
    }
}
