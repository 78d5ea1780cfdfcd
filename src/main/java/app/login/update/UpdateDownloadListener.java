/*
 * Receives download callbacks for the update dialog and reflects them in its views, posting each
 * view change to the activity's UI thread. Progress fills the bar, completion starts the installer
 * and dismisses the dialog, and an error shows a toast and restores the update button.
 */
package app.login.update;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.util.DownloadManager;

import java.io.File;

public class UpdateDownloadListener implements DownloadManager.DownloadCallback {
    public final UpdateDialogFragment dialog;

    public UpdateDownloadListener(UpdateDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onStart() {
    }

    /**
     * The value is logged as a percentage and set on the bar as given.
     */
    public void onProgress(final int progress) {
        HsLogUtil.d(dialog.logTag, "progress:===>" + progress + "%");
        SDKPlatform.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                dialog.progressBar.setProgress(progress);
            }
        });
    }

    public void onComplete(File file) {
        HsLogUtil.d(dialog.logTag, "" + file.toString());
        AppUtils.installApp(file);
        // The installer puts the app in the background, where the state may already be saved.
        SDKPlatform.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Restoring the button and zeroing the bar lets the user tap update again to retry.
     */
    public void onError(Exception e) {
        HsLogUtil.e(dialog.logTag, e.getMessage());
        ToastUtils.showShort(e.getMessage());
        SDKPlatform.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                dialog.updateButton.setVisibility(View.VISIBLE);
                dialog.progressLayout.setVisibility(View.GONE);
                dialog.progressBar.setProgress(0);
            }
        });
    }
}
