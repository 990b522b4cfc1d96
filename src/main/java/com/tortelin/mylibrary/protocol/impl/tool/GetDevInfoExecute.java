/*
 * Returns the iotId, product type and MAC address of the device that
 * getLastestBindedIntegratedStoveDeviceInfo reports, with result code 0. ARouter supplies the
 * provider through the autowired field and again through a lookup at the start of each call.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.service.device.IDeviceProvider;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;

/**
 * @description:获取综合灶登录设备信息
 */
public class GetDevInfoExecute extends BizProtocolInstance<GetDevInfoParam> {

    @Autowired(name = "/device/deviceInfo")
    public IDeviceProvider deviceProvider;

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, GetDevInfoParam param) {

        // Because of this assignment, the provider used below is the one ARouter resolves by
        // interface type on this call, whether or not inject has already filled the field.
        deviceProvider = ARouter.getInstance().navigation(IDeviceProvider.class);

        DeviceInfoBean lastestBindedIntegratedStoveDeviceInfo = this.deviceProvider.getLastestBindedIntegratedStoveDeviceInfo();

        HashMap<String, Object> data = new HashMap<>();
        // A null device bean makes the first getter throw. That failure, like any other here,
        // propagates as a RuntimeException instead of a failure reply.
        try {
            data.put("iotId", lastestBindedIntegratedStoveDeviceInfo.getIotId());
            data.put("deviceType", lastestBindedIntegratedStoveDeviceInfo.getProductType());
            data.put("mac", lastestBindedIntegratedStoveDeviceInfo.getMac());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return executeWithData(remoteCall, 0, data);
    }
}
