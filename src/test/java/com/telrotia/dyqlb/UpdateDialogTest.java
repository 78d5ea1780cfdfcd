/*
 * Drives the update dialog that AppActivity shows from the server's version answer: description
 * and close button, forced updates, no dialog for the same version, and the APK download with its
 * permission request, background finish and HTTP error. Each test starts the app, waits for the
 * dialog via awaitDialog, and acts on its views; the server's fields for version, update flag, apk
 * bytes, apkPath and latency choose which path is taken.
 */
package com.telrotia.dyqlb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.telrotia.smallgamesdk.util.DownloadManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import app.login.update.UpdateDialogFragment;

public class UpdateDialogTest extends AppTestBase {

    /**
     * Null until the fragment is added and again once it has been dismissed.
     */
    private UpdateDialogFragment dialogOf(Activity activity) {
        return (UpdateDialogFragment) activity.getFragmentManager().findFragmentByTag("");
    }

    private UpdateDialogFragment awaitDialog(Activity activity) {
        // The fragment can exist before its dialog is showing, so both conditions are needed.
        await("update dialog", () -> dialogOf(activity) != null && dialogOf(activity).getDialog().isShowing());
        return dialogOf(activity);
    }

    @Test
    public void statusOneShowsTheDescriptionAndCloseCloses() {
        AppActivity activity = startApp();
        UpdateDialogFragment dialog = awaitDialog(activity);
        // The server's description is rendered through Html.fromHtml in legacy mode before being
        // compared with the dialog text.
        assertEquals(Html.fromHtml(server.updateDesc, Html.FROM_HTML_MODE_LEGACY).toString(), dialog.contentText.getText().toString());
        Map<String, String> params = server.requests("/api/get_verison_update_info").get(0).params;
        assertEquals("1001 3001 1.0.0", params.get("game_key") + " " + params.get("channel_id") + " " + params.get("version"));
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());
        dialog.closeButton.performClick();
        // Running the looper lets the posted dismissal remove the fragment.
        advance(0);
        assertNull(dialogOf(activity));
    }

    @Test
    public void forcedUpdateHidesClose() {
        server.isUpdate = 1;
        assertEquals(View.GONE, awaitDialog(startApp()).closeButton.getVisibility());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        // When the versions match no dialog is shown, so the test waits until the success line is
        // logged under qwe and no OkHttp thread for the server is still running, which means the
        // answer has been fully handled.
        server.latestVersion = "1.0.0";
        AppActivity activity = startApp();
        String calling = "OkHttp " + server.baseUrl() + "/...";
        await("update answer handled", () -> ShadowLog.getLogsForTag("qwe").stream().anyMatch(l -> l.msg.startsWith("请求成功"))
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(calling)));
        advance(0);
        assertNull(dialogOf(activity));
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws IOException {
        AppActivity activity = startApp();
        UpdateDialogFragment dialog = awaitDialog(activity);
        dialog.updateButton.performClick();
        assertEquals(View.GONE, dialog.updateButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.progressLayout.getVisibility());
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polls for.
        await("installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer gets a view intent with the APK MIME type for a file in
        // DownloadManager.getSavePath holding exactly server.apk; then the dialog closes with the
        // progress bar at 100.
        File apk = new File(install[0].getData().getPath());
        assertEquals(DownloadManager.getSavePath(app), apk.getParent());
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
        await("dialog closed", () -> dialogOf(activity) == null);
        assertEquals(100, dialog.progressBar.getProgress());
    }

    @Test
    public void downloadFinishedWhileTheAppIsInTheBackgroundClosesTheDialog() {
        AppActivity activity = startApp();
        UpdateDialogFragment dialog = awaitDialog(activity);
        // The added latency keeps the download running while the activity pauses, saves its state
        // and stops, and the dialog must still close.
        server.latencyMillis = 300;
        dialog.updateButton.performClick();
        controller.pause().saveInstanceState(new Bundle()).stop();
        awaitRequest(server.apkPath);
        await("dialog closed", () -> dialogOf(activity) == null);
    }

    @Test
    public void updateAsksForStoragePermissionsAndDownloadsOnceTheyAreGranted() {
        AppActivity activity = startApp();
        UpdateDialogFragment dialog = awaitDialog(activity);
        // With storage denied, the click starts the permission request for both permissions and
        // leaves the update button visible.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.updateButton.performClick();
        advance(0);
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        assertEquals(View.VISIBLE, dialog.updateButton.getVisibility());

        shadowOf(app).grantPermissions(asked);
        // Results of 0 are PERMISSION_GRANTED, and that answer starts the download, hiding the
        // button.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, 0}));
        assertEquals(View.GONE, dialog.updateButton.getVisibility());
        awaitRequest(server.apkPath);
    }

    @Test
    public void downloadErrorShowsItAndBringsTheUpdateButtonBack() {
        AppActivity activity = startApp();
        UpdateDialogFragment dialog = awaitDialog(activity);
        // A path the server does not serve gives HTTP 404, which shows a toast, brings the button
        // back, hides and resets the progress, and keeps the dialog open.
        server.apkPath = "/download/moved.apk";
        dialog.updateButton.performClick();
        await("update button back", () -> dialog.updateButton.getVisibility() == View.VISIBLE);
        assertEquals("下载失败 HTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());
        assertEquals(0, dialog.progressBar.getProgress());
        assertTrue(dialog.getDialog().isShowing());
    }
}
