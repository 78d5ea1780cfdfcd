/*
 * Handles the token refresh response and keeps the login arguments, so a failed refresh can fall
 * back to a guest login with the same values. A non-empty token under data.token replaces the
 * "small_token" preference. An empty body, malformed JSON or an empty token leaves the stored
 * token unchanged.
 */
package app.ads;

import android.text.TextUtils;

import app.ads.net.ApiClient;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshCallback implements ApiClient.ResultCallback {

    public final AdManager adManager;
    public final String gameId, channelId, mac, oaid, androidId, timestamp, sign;

    public TokenRefreshCallback(AdManager adManager, String gameId, String channelId,
                                String mac, String oaid, String androidId, String timestamp, String sign) {
        this.adManager = adManager;
        this.gameId = gameId;
        this.channelId = channelId;
        this.mac = mac;
        this.oaid = oaid;
        this.androidId = androidId;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    @Override
    public void onSuc(String result) {
        HsLogUtil.d("刷新token成功---：" + ApiClient.maskTokens(result));
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            String token = data.getString("token");
            HsLogUtil.d("刷新token = " + ApiClient.maskToken(token));
            if (!TextUtils.isEmpty(token)) {
                SPUtils.getInstance().put("small_token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String error) {
        // login's own callback only logs a failure, so a failed fallback login ends there without
        // another refresh.
        HsLogUtil.d("刷新token失败：" + error);
        // 如果token刷新失败，则尝试登录
        adManager.login(gameId, channelId, mac, oaid, androidId, timestamp, sign);
    }
}
