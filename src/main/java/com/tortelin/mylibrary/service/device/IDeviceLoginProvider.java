/*
 * ARouter service contract that syncs a user token to device login and reports the result through
 * ILoginCallBack.
 */
package com.tortelin.mylibrary.service.device;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

public interface IDeviceLoginProvider extends IProvider {

    /**
     * 保持用户与设备登录信息的同步
     * @param token token
     * @param callBack callBack
     */
    void synchronizationLogin(@NotNull String token, @NotNull ILoginCallBack callBack);
    /**
     * Takes no arguments and reports no result.
     */
    void synchronizationLoginOut();

}
