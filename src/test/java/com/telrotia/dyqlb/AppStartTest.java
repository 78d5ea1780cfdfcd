/*
 * Starts the app through launcher and splash and checks that the SDK is initialized with
 * AppActivity as its activity. It also checks that the ad config fetched from the test server
 * carries banner id 102001, and that the config request sent game_id 1001.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrotia.smallgamesdk.SDKPlatform;

import org.junit.Test;

import app.ads.AdManager;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsAppActivityWithTheServersAdConfig() {
        AppActivity activity = startApp();

        assertTrue(SDKPlatform.getInstance().isInit);
        assertEquals(activity, SDKPlatform.getInstance().getActivity());
        await("ad config", () -> AdManager.getInstance().adParameter != null);
        assertEquals("102001", AdManager.getInstance().adParameter.getBanner_ad_id().getValue());
        assertEquals("1001", server.requests("/api/get_gromore_config").get(0).params.get("game_id"));
    }
}
