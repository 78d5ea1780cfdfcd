/*
 * Reacts to the result of the ad configuration request by logging it. A success is logged only
 * once the AdManager already holds an AdParameter, and denial, cancel and other-error results are
 * ignored.
 */
package app.ads;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class AdConfigCallback implements CallBack {

    public final AdManager adManager;

    public AdConfigCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onSuc(String data) {
        if (adManager.adParameter == null) {
            return;
        }
        HsLogUtil.d("onSuc: 广告配置成功");
    }

    @Override
    public void onFail(String msg) {
        HsLogUtil.d("onSuc: 广告配置失败");
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOtherError(String msg) {

    }
}
