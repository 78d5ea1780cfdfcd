package com.telrotia.dyqlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.util.db.AdDao;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Permission;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.gromore.HsConfig;
import ads.gromore.SdkInitConfig;
import app.ads.AdManager;
import keystore.AndroidKeyStoreProvider;
import platform.server.PlatformServer;

/**
 * Runs the app as the device does: the manifest's Application, the launcher activity, the
 * stand-in platform server on this machine behind the base-URL setting, and the host parts a
 * device has (the keystore provider, the running-task list).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PlatformServer server;
    protected Application app;
    /** The controller of the activity started last. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startHost() {
        // A device's windows are visible, so ad views that are shown really are seen.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        server = PlatformServer.start();
        // Points the SDK at the local server before the app makes its first request.
        System.setProperty(SmallRouter.BASE_URL_PROPERTY, server.baseUrl());
        // Security providers are JVM-wide, so this one is added once and kept across tests.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        app = RuntimeEnvironment.getApplication();
        // Normal permissions, which a device grants at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE);
        // Reports AppActivity as the top running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AppActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** The SDK keeps process-wide singletons; a new process starts without them. */
    @After
    public void endProcess() {
        server.stop();
        System.clearProperty(SmallRouter.BASE_URL_PROPERTY);
        // Each reset stands for a fresh process; without them, the next test would reuse this
        // test's SDK state.
        SDKPlatform.sInstance = null;
        AdManager.instance = null;
        AdManager.oaid = null;
        ads.gromore.AdManager.instance = null;
        AdDao.instance = null;
        SdkInitConfig.initialized = false;
        HsConfig.properties = null;
        // Deleting the config file keeps a log switch from carrying into the next test.
        new File(HsConfig.configPath).delete();
        HsLogUtil.fileEnable = false;
        HsLogUtil.enableLog = false;
    }

    protected void grantStartPermissions() {
        shadowOf(app).grantPermissions(Const.PERMISSION_MUST);
    }

    /** Starts the launcher activity of the manifest, as the home screen does. */
    protected Activity launchLauncher() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the given one asked for, if it asked for one. */
    protected Activity followStart(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    private Activity start(Intent intent) {
        try {
            // Loads the class named by the intent's component; an unknown name fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible.
            controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launcher, splash ad until it is dismissed, then the main screen. */
    protected AppActivity startApp() {
        grantStartPermissions();
        Activity splash = launchLauncher();
        Activity main = null;
        // The splash gets at most 50 × 200 ms = 10 s of looper time to hand over.
        for (int i = 0; i < 50 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            main = followStart(splash);
        }
        if (!(main instanceof AppActivity)) {
            fail("the splash screen did not open AppActivity");
        }
        return (AppActivity) main;
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected void await(String what, BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs what is due now without moving the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives other threads time to deliver network answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected void awaitRequest(String path) {
        await(path, () -> !server.requests(path).isEmpty());
    }

    /** Scripts the JS bridge received, in order. */
    protected List<String> scripts() {
        List<String> out = new ArrayList<>();
        // The bridge logs each script under its tag, in the order the scripts were run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    protected void awaitScript(String script) {
        await("script " + script, () -> scripts().contains(script));
    }

    /** Stored ad events of one type, as "event code_id count ecpm", those with a time. */
    protected List<String> adRows(String type) {
        List<String> out = new ArrayList<>();
        try (Cursor c = AdDao.getInstance(app).getReadableDatabase().rawQuery("SELECT event, code_id, count, ecpm"
                + " FROM ad_event WHERE type = ? AND time > 0 ORDER BY id", new String[]{type})) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getDouble(3));
            }
        }
        return out;
    }

    protected void awaitAdRows(String type, String... expected) {
        await(type + " rows", () -> adRows(type).equals(Arrays.asList(expected)));
    }

    /** Runs the action and checks that it ends the process with System.exit(0). */
    protected static void assertExits(ThrowingRunnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Fails unless the action exits with status 0.
            assertEquals("exit 0", assertThrows(SecurityException.class, action).getMessage());
        } finally {
            // Restored even when the assertion fails.
            System.setSecurityManager(previous);
        }
    }

    /** Switches the SDK log on as a device does, with enableLog=1 in hs/hs.properties. */
    protected static File switchLogOn() throws IOException {
        File file = new File(HsConfig.configPath);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // This is the only key written; the whole file is replaced.
            writer.write("enableLog=1\n");
        }
        return file;
    }

    /** Moves the clock on, running what falls due. */
    protected void advance(long millis) {
        // Moves the looper clock and runs every task that falls due, unlike idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
