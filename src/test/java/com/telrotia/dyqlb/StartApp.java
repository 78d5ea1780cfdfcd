package com.telrotia.dyqlb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Arrays;

import app.ads.AdManager;

/**
 * The start command (README): the app from its launcher against the stand-in platform server,
 * printing the log and each script the JS bridge receives. The SDK log is switched on as on a
 * device, with enableLog=1 in hs/hs.properties on external storage.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        // Robolectric's log goes to standard output so the run can be followed.
        ShadowLog.stream = System.out;
        switchLogOn();
        System.out.println("== platform server at " + server.baseUrl());
        Activity splash = launchLauncher();
        Activity main = null;
        boolean answered = false;
        // The clock moves in 500 ms steps until followStart reports the main activity.
        while (main == null) {
            advance(500);
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // The last permission request stays readable on later passes, so the flag answers it
            // only once, with everything granted.
            if (asked != null && !answered) {
                answered = true;
                System.out.println("== the user allows " + Arrays.toString(asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            main = followStart(splash);
        }
        System.out.println("== " + main.getClass().getName() + " is up");
        // Waits for the ad config and the id card config request so the summary below reads filled
        // values.
        await("ad config", () -> AdManager.getInstance().adParameter != null);
        awaitRequest("/mobile/index/getIdCardConfigByApp");
        advance(1000);
        System.out.println("== ad config from the server: banner " + AdManager.getInstance().adParameter.getBanner_ad_id().getValue()
                + ", reward " + AdManager.getInstance().adParameter.getReward_video_ad_id().getValue());
    }
}
