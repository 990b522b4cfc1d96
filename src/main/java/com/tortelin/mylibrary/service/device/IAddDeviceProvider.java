/*
 * ARouter service contract for adding a device from scanned content; both methods return void, so
 * results come back only through AddCallBack.
 */
package com.tortelin.mylibrary.service.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

//用于统一处理设备的添加,同时对ai画面，设备无关的一些菜谱进行统一的处理

/**
 * Provider: mallSearch
 */
public interface IAddDeviceProvider extends IProvider {

    /**
     * 首先是扫描之后设备码的合法性的校验，本地是否有自己的设备，然后之后的合法性进行检测之后添加设备
     *
     * @param content     content
     * @param context     context
     * @param addCallBack addCallBack
     */
    void addDevice(@NotNull String content, @NotNull Context context, @NotNull AddCallBack addCallBack);


    /**
     * Same parameters and callback as addDevice, so one AddCallBack implementation can serve both.
     */
    void requestDeviceInfo(@NotNull String content, @NotNull Context context, @NotNull AddCallBack addCallBack);

}
