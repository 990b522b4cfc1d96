/*
 * Process-wide factory for device wrappers. A holder class creates the single MarsDevManager the
 * first time getInstance is called, and init stores a Context. Each getter then builds a new
 * E5ZDevice or MarsDevice with that Context, so repeated calls for one iotId return separate
 * objects. init must run before the getters, or they pass a null Context.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;

public class MarsDevManager {


    private Context context;

    public static class PanelDeviceHolder {
        private static final MarsDevManager instance = new MarsDevManager();

        private PanelDeviceHolder() {

        }

        public static MarsDevManager getInstance() {
            return instance;
        }

    }

    public static MarsDevManager getDevManager() {
        return PanelDeviceHolder.getInstance();
    }

    public E5ZDevice getE5ZDevice(String iotId) {

        return new E5ZDevice(context, iotId);
    }

    public MarsDevice getMarsDevice(final String iotId, String productKey) {
        MarsDevice device = new MarsDevice(context, iotId);
        device.setProductKey(productKey);
        return device;
    }

    public MarsDevice getMarsDevice(final String iotId, String productKey, IPanelCallback callback) {
        MarsDevice device = new MarsDevice(context, iotId, callback);
        device.setProductKey(productKey);
        return device;
    }

    public void init(Context context) {
        this.context = context;
    }

    private MarsDevManager() {

    }
}
