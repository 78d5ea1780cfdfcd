/*
 * One result of login or a request, reported through exactly one of five outcome methods.
 */
package com.telrotia.smallgamesdk.callback;

/**
 * 通用结果回调：登录、请求等
 */
public interface CallBack {
    void onSuc(String data);

    void onFail(String msg);

    void onDenied();

    void onCancel();

    void onOtherError(String msg);
}
