// Stand-in for the GroMore ad SDK: initialisation and the "config loaded" callbacks.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TTMediationAdSdk {
    private static final List<TTSettingConfigCallback> CALLBACKS = new ArrayList<>();
    private static boolean configLoaded;

    private TTMediationAdSdk() {
    }

    public static void initialize(Context context, TTAdConfig config) {
        Log.i("TTMediationAdSdk", "initialize appId=" + (config == null ? null : config.appId));
        // This stub fetches no config. It marks the config loaded on the next main-loop turn and
        // runs the queued callbacks, unlike GroMore, which loads the config from its server.
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            List<TTSettingConfigCallback> pending = new ArrayList<>(CALLBACKS);
            CALLBACKS.clear();
            for (TTSettingConfigCallback cb : pending) {
                cb.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(final TTSettingConfigCallback cb) {
        if (cb == null) {
            return;
        }
        if (configLoaded) {
            new Handler(Looper.getMainLooper()).post(cb::configLoad);
        } else if (!CALLBACKS.contains(cb)) {
            CALLBACKS.add(cb);
        }
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback cb) {
        CALLBACKS.remove(cb);
    }
}
