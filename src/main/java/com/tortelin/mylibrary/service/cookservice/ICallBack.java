package com.tortelin.mylibrary.service.cookservice;

import org.jetbrains.annotations.NotNull;

/**
 * 回调接口
 */
public interface ICallBack {
    //返回结果
    void onResult(@NotNull String result);
}
