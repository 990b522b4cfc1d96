/*
 * Entry-point singleton that delegates to MarsDevManager: init forwards the Context, and device
 * lookups go through that manager's factory methods.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

// 请使用Manager 通过响应的 ProductKey 和 IotId 获取到响应的 Device
public class MarsDeviceManager {


    private MarsDeviceManager() {
    }

    public static MarsDeviceManager getInstance() {
        return MarsManagerHolder.getInstance();
    }


    public void init(Context context, String appKey) {
        MarsDevManager.getDevManager().init(context);
    }


    /**
     * Builds a MarsDevice only to read back the product key, then asks for the model-specific
     * subclass. Because the cast is unchecked, a wrong T fails with ClassCastException at the
     * caller's assignment, and an unknown key returns null.
     */
    public <T extends MarsDevice> T getDevice(String iotId, String productKey) {
        final MarsDevice device = MarsDevManager.getDevManager().getMarsDevice(iotId, productKey);
        return (T) MarsDevManager.getDevManager().getDevice(device.getProductKey(), iotId);
    }


    public MarsDevice getDevice(String iotId, String productKey, IPanelCallback callback) {

        return MarsDevManager.getDevManager().getMarsDevice(iotId, productKey, callback);

    }


    public static class MarsManagerHolder {
        private static MarsDeviceManager instance = new MarsDeviceManager();

        private MarsManagerHolder() {
        }

        public static MarsDeviceManager getInstance() {
            return instance;
        }
    }

}
