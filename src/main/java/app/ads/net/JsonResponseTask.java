/*
 * Turns a /mobile JSON body into a callback result on whatever thread runs it; ApiClient posts it
 * to the UI thread. Status 200 passes data on; any other status passes msg to onFail.
 */
package app.ads.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject数据解析任务
 */
public class JsonResponseTask implements Runnable {
    public final ApiClient.ResultCallback callback;
    public final String json;
    public final String path;

    public JsonResponseTask(ApiClient client, String json, String path, ApiClient.ResultCallback callback) {
        this.json = json;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject(json);
            String result = "";
            if (object.has("data")) {
                // Nested objects or arrays become JSON text; absent data gives "". Example:
                // {"status":200,"data":{"a":1}} yields onSuc("{\"a\":1}").
                result = object.get("data") + "";
            }
            String code = object.get("status").toString();
            String msg = "";
            if (object.has("msg")) {
                msg = object.getString("msg");
            }
            // Compared as text, so 200 sent as a number or as a string both succeed.
            if ("200".equals(code)) {
                // bindIdCard 回传整个 JSON，其余接口只回传 data 字段
                if ("/mobile/index/bindIdCard".equals(path)) {
                    callback.onSuc(object.toString());
                } else {
                    callback.onSuc(result);
                }
            } else {
                callback.onFail(msg);
            }
        } catch (JSONException e) {
            // Reached as well when status is missing.
            callback.onFail("Json解析错误");
        }
    }
}
