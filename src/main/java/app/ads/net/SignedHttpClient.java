/*
 * Sends form POSTs with a signature field: values are concatenated in sorted key order, getHkValue
 * is appended, and SignUtil.sign of that string is added as sign. One shared OkHttpClient, created
 * with a main-thread Handler by getInstance, serves both methods. postSigned targets the
 * small-game server with small_token and success status 1, postHsSigned the hs server with
 * hs_token and status 200. Every callback call, failures included, is posted to the main thread.
 */
package app.ads.net;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.telrotia.smallgamesdk.util.SignUtil;
import app.ads.AdManager;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedHttpClient {
    public static SignedHttpClient instance;
    /**
     * Set in the constructor, so it stays null until the first SignedHttpClient is created.
     */
    public static OkHttpClient client;
    /**
     * Main-looper handler that moves every callback off the OkHttp thread.
     */
    public Handler handler;

    public SignedHttpClient() {
        // 10 second connect, read and write timeouts apply to every signed request.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    public static SignedHttpClient getInstance() {
        // The outer test skips locking once instance is set; the inner one keeps two threads that
        // both saw null from each creating a client.
        if (instance == null) {
            synchronized (SignedHttpClient.class) {
                if (instance == null) {
                    instance = new SignedHttpClient();
                }
            }
        }
        return instance;
    }

    public void postSigned(String url, Map<String, String> params, ApiClient.ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Device fields go in first and caller params overwrite them on equal keys; params may be
        // null. TreeMap orders keys by String.compareTo, which fixes the signing order.
        TreeMap<String, String> sortedParams = new TreeMap(DeviceInfo.buildDeviceInfo());
        if (params != null) {
            sortedParams.putAll(params);
        }
        StringBuilder builder = new StringBuilder();
        for (String key : sortedParams.keySet()) {
            HsLogUtil.d(key + "=" + sortedParams.get(key));
            form.add(key, sortedParams.get(key));
            // Only values enter the signed string, not keys: a=1 and b=2 give "12" followed by
            // getHkValue().
            builder.append(sortedParams.get(key));
        }

        String sign = builder.append(AdManager.getInstance().getHkValue()).toString();//加上游戏的秘钥
        String token = SPUtils.getInstance().getString("small_token");

        // sign is added after the loop, so it is not part of the string it signs.
        form.add("sign", SignUtil.sign(sign));
        final Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .header("token", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HsLogUtil.e(e.getMessage());
                handler.post(() -> callback.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = null;
                try {
                    responseData = response.body().string();
                    HsLogUtil.d(request.url().toString() + " -- " + ApiClient.maskTokens(responseData));
                    JSONObject jsonObject = new JSONObject(responseData);
                    HsLogUtil.d("新-小游戏平台——服务器返回数据：" + ApiClient.maskTokens(jsonObject.toString()));
                    // Example: {"status":1} calls onSuc with the whole body;
                    // {"status":0,"message":"m"} calls onFail("m").
                    int status = (int) jsonObject.get("status");
                    if (status == 1) {
                        final String finalResult = responseData;
                        handler.post(() -> callback.onSuc(finalResult));
                    } else {
                        String message = (String) jsonObject.get("message");
                        handler.post(() -> callback.onFail(message));
                    }
                } catch (JSONException e) {
                    // A non-JSON body, or a missing status or message, sends the raw body as the
                    // failure message.
                    final String finalResult = responseData;
                    handler.post(() -> callback.onFail(finalResult));
                }

            }
        });

    }


    public void postHsSigned(String url, Map<String, String> params, ApiClient.ResultCallback callback) {
        final FormBody.Builder form = new FormBody.Builder();

        // No device fields are added here, and params must not be null, since the TreeMap copy
        // constructor rejects null.
        TreeMap<String, String> sortedParams = new TreeMap(params);
        final StringBuilder builder = new StringBuilder();

        for (String key : sortedParams.keySet()) {
            HsLogUtil.d(key + "=" + sortedParams.get(key));
            form.add(key, sortedParams.get(key));
            builder.append(sortedParams.get(key));
        }
        String sign = builder.append(AdManager.getInstance().getHkValue()).toString();

        sign = SignUtil.sign(sign);
        form.add("sign", sign);
        HsLogUtil.d("sign =" + sign + "      url=" + url);
        final String token = SPUtils.getInstance().getString("hs_token");
        Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .header("token", token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HsLogUtil.e(e.getMessage());
                // Network failures go through the handler as well, like parsed results.
                handler.post(() -> callback.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = null;
                try {
                    responseData = response.body().string();
                    HsLogUtil.d(request.url().toString() + " -- " + ApiClient.maskTokens(responseData));
                    JSONObject jsonObject = new JSONObject(responseData);
                    HsLogUtil.d("新-hs平台——服务器返回数据：" + ApiClient.maskTokens(jsonObject.toString()));
                    int status = (int) jsonObject.get("status");
                    // The hs server signals success with 200 and puts its error text under msg
                    // rather than message.
                    if (status == 200) {
                        final String finalResult = responseData;
                        handler.post(() -> callback.onSuc(finalResult));
                    } else {
                        String message = (String) jsonObject.get("msg");
                        handler.post(() -> callback.onFail(message));
                    }
                } catch (JSONException e) {
                    // Here onFail gets the parser's message, not the body as in postSigned.
                    handler.post(() -> callback.onFail(e.getMessage()));
                }
            }
        });
    }
}
