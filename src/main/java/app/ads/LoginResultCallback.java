/*
 * Handles the reply to an anonymous login request in two separately parsed steps. First it stores
 * data.token in SPUtils as hs_token. Then, if the top-level status is "200", it reads the uid
 * through HttpBaseResult, reports activation, stores the uid and fetches the ID-card config.
 */
package app.ads;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.HttpBaseResult;
import com.telrotia.smallgamesdk.report.HSReporter;
import com.telrotia.smallgamesdk.util.AntiAddictionManager;
import com.telrotia.smallgamesdk.util.JsonUtil;

import app.ads.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultCallback implements ApiClient.ResultCallback {
    public final Context context;

    public LoginResultCallback(AdManager adManager, Context context) {
        this.context = context;
    }

    @Override
    public void onSuc(String result) {
        try {//hs平台匿名登录返回数据，确认激活
            // 转换为 JSON 对象
            JSONObject jsonObject = new JSONObject(result);
            // 获取 data 对象
            JSONObject data = jsonObject.getJSONObject("data");
            // 获取 data 对象中的 token
            String token = data.getString("token");
            SPUtils.getInstance().put("hs_token", token);
            HsLogUtil.d("hss平台——服务器返回数据 激活 匿名登录：result=" + ApiClient.maskTokens(result));
        } catch (JSONException e) {
            // A missing data object or token is only printed; the status check below still runs.
            e.printStackTrace();
        }
        HsLogUtil.d("hssss平台——服务器返回数据：" + ApiClient.maskTokens(result));

        HsLogUtil.d("ANY_LOGIN onSuc - " + ApiClient.maskTokens(result));
        try {
            // status is read as text and compared with "200"; any other value skips activation and
            // leaves the stored uid as it was.
            if ("200".equals(new JSONObject(result).getString("status"))) {
                int uid = JsonUtil.fromJson(result, HttpBaseResult.class).getSdkLoginInfo().getUid();
                HsLogUtil.d("本地登陆完后激活上报");
                //转化上报
                HSReporter.trackActivation(context);
                // FullScreenVideoAdManager sends this stored uid with each ad request.
                SPUtils.getInstance().put("uid", uid);
                AntiAddictionManager.fetchIdCardConfig(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String message) {
        HsLogUtil.d("ANY_LOGIN onFail - " + message);
    }

}
