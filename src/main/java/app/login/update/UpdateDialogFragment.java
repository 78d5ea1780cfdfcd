/*
 * Asks the server whether an app update exists and, when one is offered, shows a non-cancelable
 * dialog that downloads and installs the new APK. checkUpdate sends a GET with the game key,
 * channel id and version name, parses the reply's data into UpdateInfo, and adds a fragment that
 * carries it as the "info" argument. onCreateView inflates the layout and finds views by resource
 * name. onViewCreated fills in the text, hides the close button for a forced update and keeps the
 * download URL. The update button asks for storage permission and starts the download with
 * UpdateDownloadListener, which drives the progress views and starts the install.
 */
package app.login.update;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.comm.SmallRouter;
import com.telrotia.smallgamesdk.model.UpdateInfo;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.util.DownloadManager;
import com.telrotia.smallgamesdk.util.JsonUtil;
import com.telrotia.smallgamesdk.util.PermissionRequester;
import com.qq.e.comm.util.ResourceUtil;

import app.ads.net.ApiClient;

import java.util.Objects;

import org.json.JSONObject;

public class UpdateDialogFragment extends DialogFragment {
    public String logTag = "download";
    public ImageView closeButton;

    public TextView contentText;
    /**
     * Set in onViewCreated from UpdateInfo.getUrl and read by update().
     */
    public String downloadUrl;
    /**
     * updateButton, progressBar and progressLayout are read directly by UpdateDownloadListener, so
     * a download can only start after onCreateView has bound them.
     */
    public ImageView updateButton;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;

    public static void checkUpdate(final Activity activity) {
        ApiClient apiClient = ApiClient.forUrl(SmallRouter.getUrl(SmallRouter.Cmd.GET_VERISON_UPDATE_INFO));
        // Parameters already on the client are cleared first, so only the three set here are sent.
        if (!(apiClient.params == null)) {
            apiClient.params.clear();
        }
        String gameKey = DeviceInfo.getGameId(activity);
        // A null value is sent as an empty string rather than left out.
        if (gameKey == null) {
            gameKey = "";
        }
        apiClient.params.put("game_key", gameKey);
        String channelId = DeviceInfo.getChannelId(activity);
        if (channelId == null) {
            channelId = "";
        }
        apiClient.params.put("channel_id", channelId);
        String version = AppUtils.getAppVersionName();
        if (version == null) {
            version = "";
        }
        apiClient.params.put("version", version);
        apiClient.sendGet(new ApiClient.ResultCallback() {
            public void onFail(String message) {
                Log.d("qwe", message);
            }

            public void onSuc(String result) {
                Log.d("qwe", "请求成功" + result);
                try {
                    // Any parse error, including a reply with no data object, is caught below, and
                    // then no dialog is shown.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    UpdateInfo updateInfo = JsonUtil.fromJson(data.toString(), UpdateInfo.class);
                    UpdateDialogFragment fragment = new UpdateDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", updateInfo);
                    fragment.setArguments(bundle);
                    // Non-cancelable: back presses and outside touches do not close the dialog.
                    fragment.setCancelable(false);
                    // The dialog is added only when UpdateInfo's status equals 1. State loss is
                    // allowed because the reply can arrive after the activity has saved its state.
                    if ((fragment.getDialog() == null || !fragment.getDialog().isShowing()) && updateInfo.getStatus() == 1) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(fragment, "");
                        transaction.commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // comes first.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name at run time through ResourceUtil instead
        // of compiled R constants.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "update_dialog"), container, false);
        this.contentText = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_content"));
        this.closeButton = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_close"));
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpdateDialogFragment.this.dismiss();
            }
        });
        this.updateButton = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_update"));
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpdateDialogFragment.this.update();
            }
        });
        progressLayout = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_progress"));
        progressBar = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "progress_bar"));
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Also applied in onViewCreated; the dialog window is stretched to full width with its
        // height wrapping the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void update() {
        // Both storage permissions must be granted before the download starts; only the granted
        // outcome is handled here.
        PermissionRequester.getInstance().request(SDKPlatform.getInstance().getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                updateButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // Saves the file as the app name plus ".apk" under DownloadManager's save path.
                // The listener gets this fragment so it can drive the progress views and dismiss
                // the dialog.
                DownloadManager.getInstance().download(downloadUrl, DownloadManager.getSavePath(SDKPlatform.getInstance().getContext()), AppUtils.getAppName() + ".apk", new UpdateDownloadListener(UpdateDialogFragment.this));
            }
        });
    }

    public void onStart() {
        super.onStart();
        // A transparent window background replaces the default dialog background, so only the
        // layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UpdateInfo updateInfo = (UpdateInfo) getArguments().getSerializable("info");
        // Missing arguments close the dialog at once, and downloadUrl stays unset.
        if (updateInfo == null) {
            dismiss();
            return;
        }
        // The description arrives as HTML and is rendered with legacy parsing.
        this.contentText.setText(Html.fromHtml(updateInfo.getUpdateDesc(), Html.FROM_HTML_MODE_LEGACY));
        // getIsUpdate of 1 hides the close button. Since the dialog is also non-cancelable, it
        // then closes from the UI only when a download completes.
        if (updateInfo.getIsUpdate() == 1) {
            this.closeButton.setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
        this.downloadUrl = updateInfo.getUrl();
    }
}
