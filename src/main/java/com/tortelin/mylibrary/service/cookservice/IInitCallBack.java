/*
 * Two-outcome initialization callback; onError carries no error details.
 */
package com.tortelin.mylibrary.service.cookservice;

/**
 * 初始化回调
 */
public interface IInitCallBack {

    void onSuccess();

    void onError();
}
