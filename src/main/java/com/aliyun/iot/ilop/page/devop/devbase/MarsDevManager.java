/*
 * Process-wide factory for device objects, kept in a static holder so every caller shares one
 * instance. init must run first to store the Context, because devices created before that receive
 * a null context. getDevice maps a product key to a model-specific subclass, while getMarsDevice
 * builds a plain MarsDevice tagged with the given product key.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.e5z.device.E5ZDevice;
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device;
import com.aliyun.iot.ilop.page.devop.x5.device.X5Device;
import com.aliyun.iot.ilop.page.devop.x6.device.X6Device;
import com.aliyun.iot.ilop.page.devop.x7.device.X7Device;

public class MarsDevManager {

    private Context context;

    private MarsDevManager() {
    }

    public static MarsDevManager getDevManager() {
        return PanelDeviceHolder.getInstance();
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Calls equals on productKey, so a null key throws NullPointerException. A key that matches
     * none of the branches returns null, so callers must check the result.
     */
    public MarsDevice getDevice(String productKey, String deviceId) {
       if (productKey.equals("a1wJ5yI6O37")) {
            return new E5ZDevice(context, deviceId);
        }

       else if (productKey.equals("a17JZbZVctc")) {
            return new Q6Device(context, deviceId);
        }
        else if (productKey.equals("a1n3oZED0Y8")) {
            return new X5Device(context, deviceId);
        }
        else if (productKey.equals("a1q40KxDOZm")) {
            return new X6Device(context, deviceId);
        }
        else if (productKey.equals("a1JJavuosYo")) {
            return new X7Device(context, deviceId);
        }
       else {
            return null;
        }
    }

    /**
     * Creates a new device on each call and caches nothing, so two calls with the same iotId
     * return distinct objects.
     */
    public MarsDevice getMarsDevice(String iotId, String productKey) {
        MarsDevice device = new MarsDevice(context, iotId);
        device.setProductKey(productKey);
        return device;
    }

    public MarsDevice getMarsDevice(String iotId, String productKey, final IPanelCallback onPanelCallback) {
        MarsDevice device = new MarsDevice(context, iotId, onPanelCallback);
        device.setProductKey(productKey);
        return device;
    }

    public static class PanelDeviceHolder {
        private final static MarsDevManager devManager = new MarsDevManager();

        private PanelDeviceHolder() {
        }

        public static MarsDevManager getInstance() {
            return devManager;
        }
    }

}
