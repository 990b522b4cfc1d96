package com.tortelin.mylibrary.netutils;

/**
 * Result of a legacy recipe request: the reply body as text, or a message that says why it failed.
 */
public interface OnSuccessAndFaultListener {
    void onSuccess(String result);

    void onFault(String errorMsg);
}
