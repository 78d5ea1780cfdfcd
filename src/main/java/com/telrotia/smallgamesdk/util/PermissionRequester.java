/*
 * Asks for runtime permissions and calls back only once all of them are granted. request answers
 * at once when every permission is already held. Otherwise it adds a headless ResultFragment,
 * which asks for the permissions in onStart. When the answer arrives, the fragment removes itself
 * and calls onGranted only if every result is a grant. A denial gets no callback at all.
 */
package com.telrotia.smallgamesdk.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * 动态权限申请：通过一个无界面的 Fragment 自行接收申请结果，全部授予后回调 onGranted
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 7;
    public static PermissionRequester instance;

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        if (PermissionUtils.isGranted(permissions)) {
            callback.onGranted();
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even when the activity has already saved
        // its state.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_requester").commitAllowingStateLoss();
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static class ResultFragment extends Fragment {
        public String[] permissions;
        public PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            // permissions is cleared once an answer arrives, so an onStart that runs again before
            // the removal takes effect does not ask a second time.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            this.permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Android passes an empty grantResults when the request is interrupted. The loop above
            // lets that through, so this length check keeps it from counting as granted.
            if (grantResults.length > 0 && callback != null) {
                callback.onGranted();
            }
        }
    }
}
