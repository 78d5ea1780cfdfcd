/*
 * Builds query or form requests from a per-instance url and params map, sends them asynchronously
 * through OkHttp, and hands each response body to a ResultCallback according to its URL path. A
 * caller gets an instance from forUrl, fills params, then calls one send method. Each send method
 * builds the Request and passes it to execute, which logs it, enqueues it and gives the body to
 * apiRequestResult. That method picks the success rule by path: status 1 for the /api group, any
 * body with a data object for two /mobile login paths, and JsonResponseTask on the UI thread for
 * the id-card and anti-addiction paths. Tokens are read from SPUtils under hs_token or small_token
 * and masked before logging.
 */
package app.ads.net;

import android.Manifest;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telrotia.smallgamesdk.SdkContext;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import app.ads.AdManager;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP helper: forUrl gives each request its own client, with its own url and params.
 */
public class ApiClient {

    /**
     * Address used by sendGet, sendPostSmallToken and sendPostDeviceInfo, and printed by execute;
     * sendPost posts to its own url argument instead.
     */
    public String url;
    /**
     * A ConcurrentHashMap, so put and putAll reject null keys or values with a
     * NullPointerException. The send methods add device fields into this same map, so a reused
     * instance keeps them.
     */
    public Map<String, String> params = new ConcurrentHashMap<>();

    /**
     * A new client for one request to url, with no params yet.
     */
    public static ApiClient forUrl(String url) {
        ApiClient client = new ApiClient();
        client.url = url;
        return client;
    }

    // 日志中不输出 token 明文
    public static String maskToken(String token) {
        // Null and empty come back unchanged, so the log still shows a missing token; any other
        // value becomes "***" whatever its length.
        return token == null || token.isEmpty() ? token : "***";
    }

    /** A response text for the log, each non-empty JSON "token" value in it masked as by maskToken. */
    public static String maskTokens(String text) {
        // Example: {"token":"abc","x":1} becomes {"token":"***","x":1}; an empty value "" is left
        // alone because [^"]+ needs at least one character.
        return text == null ? null : text.replaceAll("(\"token\"\\s*:\\s*\")[^\"]+\"", "$1***\"");
    }

    /**
     * Sends params as query parameters on url with the stored hs_token as the token header; the
     * response goes through execute like the POSTs.
     */
    public void sendGet(ResultCallback callback) {
        Request.Builder builder = new Request.Builder().get();

        // HttpUrl.parse returns null for anything that is not a well-formed http or https address,
        // so url must be absolute here.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String token = SPUtils.getInstance().getString("hs_token");
        builder.url(urlBuilder.build())
                .header("token", token);

        Request request = builder.build();
        execute(request, callback);
    }

    /**
     * The request goes to the url argument while the field stays as forUrl set it, so execute logs
     * the field and not this address.
     */
    public void sendPost(ResultCallback callback, String url) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = params.keySet();
        // Device fields overwrite caller params on equal keys, and keySet is a live view of the
        // map, so the loop also sees keys added here.
        params.putAll(DeviceInfo.buildDeviceInfo());
        for (String key : keySet) {
            // The form gets the same keys as params.
            builder.add(key, params.get(key));
            // Only the value under the key token is masked; every other value is logged as it is.
            HsLogUtil.d("key = " + key + "     value="
                    + ("token".equals(key) ? maskToken(params.get(key)) : params.get(key)));
        }
        String token = SPUtils.getInstance().getString("hs_token");
        HsLogUtil.d("数据上报 token =" + maskToken(token));
        HsLogUtil.d("onpause hs 上报 url =" + url);
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .header("token", token)
                .build();

        execute(request, callback);
    }

    /**
     * Logs this client's url and params, then sends the request.
     */
    public final void execute(Request request, ResultCallback callback) {
        HsLogUtil.d("---------------------------------------------begin");
        HsLogUtil.d("| " + url);
        if (params != null) {
            for (String key : params.keySet()) {
                HsLogUtil.d("|" + key + ":"
                        + ("token".equals(key) ? maskToken(params.get(key)) : params.get(key)));
            }
        }
        HsLogUtil.d("hs token:" + maskToken(SPUtils.getInstance().getString("hs_token")));
        HsLogUtil.d("|small token:" + maskToken(SPUtils.getInstance().getString("small_token")));
        HsLogUtil.d("---------------------------------------------end");
        // A new OkHttpClient with 6 second connect and read timeouts is built on each call, so no
        // connection pool or settings are shared between requests.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(6, TimeUnit.SECONDS)
                .connectTimeout(6, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once; onFailure and onResponse run later on an OkHttp worker thread,
        // not on the caller's thread.
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                HsLogUtil.e("小游戏服务器错误：" + e.getMessage());
                // Network errors and timeouts reach the callback with the exception message,
                // without any path routing.
                callback.onFail(e.getMessage());
            }

            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read and passed on without checking the HTTP status code, so
                // an error page is parsed like any other body.
                String response_str = response.body().string();
                HsLogUtil.d(request.url().toString() + " -- " + maskTokens(response_str));
                // Only the path is routed on, so host and query parameters do not affect which
                // case of apiRequestResult runs.
                String responseUrl = request.url().url().getPath();
                apiRequestResult(responseUrl, response_str, callback);
            }
        });
    }

    /**
     * Decides success or failure from the body by request path; for a path no case lists, neither
     * callback method is called. The first two groups call back on the OkHttp thread, the third on
     * the UI thread.
     */
    private void apiRequestResult(String url, String result, ResultCallback callback) {
        HsLogUtil.d("内部请求路径 =" + url);
        switch (url) {
            case "/api/get_android_config":
            case "/api/get_gromore_config":
            case "/api/get_topon_config":
            case "/api/auth/login":
            case "/api/auth/token_refresh":
            case "/api/login":
            case "/api/get_app_config":
            case "/api/level":
            case "/api/ad":
            case "/api/incident":
            case "/api/update_user":
            case "/api/ad_log":
            case "/api/get_verison_update_info":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    HsLogUtil.d("小游戏平台——服务器返回数据：" + maskTokens(jsonObject.toString()));
                    // Example: {"status":1,...} calls onSuc with the whole body;
                    // {"status":0,"message":"bad"} calls onFail("bad"). The cast holds only when
                    // status is a JSON integer.
                    int status = (int) jsonObject.get("status");
                    if (status == 1) {
                        callback.onSuc(result);
                    } else {
                        String message = (String) jsonObject.get("message");
                        callback.onFail(message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks status or message, goes to onFail as the
                    // raw text.
                    callback.onFail(result);
                }
                break;
            case "/mobile/login/anyLogin":
            case "/mobile/activation/index":
                // No status check here: any body whose data is an object succeeds, and onSuc gets
                // the whole body; a missing or non-object data throws, and onFail gets the parser
                // message.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    HsLogUtil.d("hs平台——服务器返回数据：" + maskTokens(jsonObject.getJSONObject("data").toString()));
                    HsLogUtil.d("hs平台——服务器返回数据：" + "body=" + maskTokens(result));
                    callback.onSuc(result);

                } catch (JSONException e) {
                    callback.onFail(e.getMessage());
                }
                break;
            case "/mobile/index/bindIdCard":
            case "/mobile/index/getIdCardConfigByApp":
            case "/mobile/AntiAddiction/verifyRealInfo":
            case "/mobile/index/getNoIdCardAlertTime":
            case "/mobile/antiAddiction/getMinorAlert":
                //code = 200 才说明请求成功
                ThreadUtils.runOnUiThread(new JsonResponseTask(this, result, url, callback));
                break;
            default:
                break;
        }
    }


    /**
     * Works like sendPost but posts to the field url with small_token as the token header and
     * without logging each field.
     */
    public void sendPostSmallToken(ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = params.keySet();
        params.putAll(DeviceInfo.buildDeviceInfo());
        for (String key : keySet) {
            builder.add(key, params.get(key));
        }
        String token = SPUtils.getInstance().getString("small_token");
        HsLogUtil.d("数据上报 token =" + maskToken(token));
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .header("token", token)
                .build();

        execute(request, callback);
    }

    /**
     * Posts a fixed set of device and app fields, plus whatever params already holds, to url. No
     * token header is set; hs_token travels as the form field token instead.
     */
    public void sendPostDeviceInfo(ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();

        String token = SPUtils.getInstance().getString("hs_token");
        // token and uid reach the form through params, like every other key.
        params.put("token", token);

        // uid stays an empty string when none is stored or it is stored as 0.
        String uid = "";
        if (SPUtils.getInstance().getInt("uid", 0) != 0) {
            uid = String.valueOf(SPUtils.getInstance().getInt("uid", 0));
        }
        params.put("uid", uid);
        params.put("package", AppUtils.getAppPackageName());
        params.put("app_name", AppUtils.getAppName());
        params.put("imei", PhoneUtils.getIMEI());
        params.put("oaid", SPUtils.getInstance().getString("oaid"));
        params.put("android_id", DeviceUtils.getAndroidID());
        params.put("mac", DeviceUtils.getMacAddress());
        params.put("oaid_ad", SPUtils.getInstance().getString("oaid_toutiao"));
        params.put("mid", DeviceInfo.getMid(SdkContext.getContext()));
        params.put("tt_channel_id", AdManager.getInstance().channel);
        params.put("appid", DeviceInfo.getAppId(SdkContext.getContext()));
        // gameid and gid carry the same value.
        params.put("gameid", DeviceInfo.getGameId(SdkContext.getContext()));
        params.put("gid", DeviceInfo.getGameId(SdkContext.getContext()));
        params.put("sdk_version", "1.0.0.4");
        params.put("device_name", DeviceUtils.getManufacturer());
        params.put("device_type", SPUtils.getInstance().getString("device_type", ""));
        params.put("android_version", DeviceUtils.getSDKVersionName());
        // Without ACCESS_NETWORK_STATE the field holds the literal text null rather than being
        // left out.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            params.put("network_type", DeviceInfo.getNetworkType());
        } else {
            params.put("network_type", "null");
        }

        // Read after every put, so the form holds the caller's params and the fields above, with
        // the fields above winning on equal keys.
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            builder.add(key, params.get(key));
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        execute(request, callback);
    }


    /**
     * Receives the outcome of a request: onSuc gets a whole body or a data string and onFail a
     * message, depending on the path.
     */
    public interface ResultCallback {
        void onSuc(String data);

        void onFail(String message);
    }
}
