package com.telrotia.dyqlb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.gromore.SplashActivity;
import com.telrotia.smallgamesdk.util.db.AdDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashTest extends AppTestBase {

    private static void assertOpensAppActivity(Activity splash) {
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        try (Cursor c = AdDao.getInstance(app).getReadableDatabase().rawQuery("SELECT code_id, type, event, ecpm FROM ad_event ORDER BY id", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getDouble(3));
            }
        }
        return out;
    }

    @Test
    public void adIsShownAndRecordedAndItsDismissOpensAppActivity() {
        grantStartPermissions();
        SplashActivity splash = (SplashActivity) launchLauncher();
        splash.splashContainer.getChildAt(0).performClick();
        await("show and click rows", () -> rows().size() == 2);
        assertEquals(Arrays.asList("887001 splash onAdShow 12.5", "887001 splash onAdClicked 12.5"), rows());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        advance(3000);
        assertOpensAppActivity(splash);
    }

    @Test
    public void noNetworkGoesStraightOn() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        grantStartPermissions();
        assertOpensAppActivity(launchLauncher());
    }

    @Test
    public void loadFailureGoesStraightOn() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("topon_splash_adid", "");
        grantStartPermissions();
        assertOpensAppActivity(launchLauncher());
    }

    @Test
    public void missingPermissionsAreRequestedAndTheAnswerOpensAppActivityEvenIfDenied() {
        Activity splash = launchLauncher();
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
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup()
                .pause().stop().restart().start().resume().get();
        assertOpensAppActivity(splash);
    }

    @Test
    public void backOnceShowsTheHintAndTwiceEndsTheApp() {
        grantStartPermissions();
        Activity splash = launchLauncher();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(splash.dispatchKeyEvent(back));
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> splash.dispatchKeyEvent(back)).getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(splash.isFinishing());
    }
}
