package com.tortelin.zalbezo.library_thirdpart.thirdLogin;

/**
 * Auth callback: success carries a code, failure a code and message, plus cancel.
 */
public interface OnAuthResultListener {
    void onSuccess(String code);
    void onFail(int code, String msg);
    void onCancel();
}
