/*
 * Handles the ad-initialization response. The body's "data" value is parsed into an AdParameter
 * and stored on the AdManager, where the ad loaders take fallback ad unit ids from it; then the
 * optional CallBack gets the full response. A body that isn't JSON or lacks "data" is reported to
 * that CallBack as a failure, and a transport failure passes its error through.
 */
package app.ads;

import app.ads.net.ApiClient;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdParameter;
import com.telrotia.smallgamesdk.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InitCallback implements ApiClient.ResultCallback {

    public final AdManager adManager;
    public final CallBack callBack;

    public InitCallback(AdManager adManager, CallBack callBack) {
        this.adManager = adManager;
        this.callBack = callBack;
    }

    @Override
    public void onSuc(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString also accepts an object value and returns its JSON text, which JsonUtil
            // then parses.
            String data = jsonObject.getString("data");
            HsLogUtil.d("广告数据：" + data);
            adManager.adParameter = JsonUtil.fromJson(data, AdParameter.class);
            if (callBack != null) {
                // The caller receives the whole response, not just the data part.
                callBack.onSuc(result);
            }
            HsLogUtil.d("初始化成功");
        } catch (JSONException e) {
            if (callBack != null) {
                callBack.onFail(e.getMessage());
            }
            HsLogUtil.d("初始化失败：" + e.getMessage());
        }
    }

    @Override
    public void onFail(String error) {
        HsLogUtil.d("初始化失败");
        if (callBack != null) {
            callBack.onFail(error);
        }
    }
}
