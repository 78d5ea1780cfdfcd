/*
 * Receives results from the open SDK and passes them to the CallBack held by AdManager. onCreate
 * and onNewIntent hand the incoming intent to the IWXAPI, which calls back onReq or onResp. onResp
 * turns the result code into exactly one CallBack method, then closes the activity. The app id
 * used to create the API is read from the wx_appid manifest entry.
 */
package com.telrotia.dyqlb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrotia.smallgamesdk.callback.CallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.util.DeviceInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ads.AdManager;

/**
 * 微信回调页：把授权结果交给 weChatLogin 保存的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, DeviceInfo.getWxAppId(this), false);
        // handleIntent returns false when the intent is not one the SDK can parse; finishing here
        // stops an empty, invisible activity from staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent and not the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        HsLogUtil.d("微信返回 errCode=" + resp.errCode);
        // Whatever callback AdManager holds at this moment gets the result; if none is set, the
        // result is only logged and the activity still finishes.
        CallBack callBack = AdManager.getInstance().callBack;
        if (callBack != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only an auth response carries a code, so any other successful response type
                    // reports an empty string.
                    callBack.onSuc(resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : "");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callBack.onCancel();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    callBack.onDenied();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    callBack.onFail(resp.errStr);
                    break;
                default:
                    callBack.onOtherError(resp.errStr);
                    break;
            }
        }
        // finish runs for every result code and whether or not a callback was set, so the activity
        // never stays on screen.
        finish();
    }
}
