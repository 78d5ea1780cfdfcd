/*
 * Shows a URL in a full-screen WebView with JavaScript on. open starts the activity from the SDK's
 * stored context and puts the URL in the url extra. onCreate reads that extra and loads it, and
 * onDestroy destroys the WebView before the activity goes.
 */
package com.telrotia.smallgamesdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrotia.smallgamesdk.SdkContext;

/**
 * 盒子页面：全屏 WebView 打开指定地址
 */
public class SyBoxActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public WebView webView;

    public static void open(String url) {
        Context context = SdkContext.getContext();
        Intent intent = new Intent(context, SyBoxActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK is needed because the stored context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
