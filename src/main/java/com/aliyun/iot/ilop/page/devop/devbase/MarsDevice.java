/*
 * Wraps one cloud-only PanelDevice for an iotId and forwards status, property, service and event
 * calls to it. Construction runs init, which replaces any earlier PanelDevice and reports the init
 * result to the stored callback. reInit repeats that and can swap the callback first.
 * setProperties is the one call that reshapes its input: it wraps the items with the iotId into a
 * JSON request.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The device object of the older stove pages: one PanelDevice over the cloud channel for one iotId.
 * The product classes (E5ZDevice, Q6Device, X5Device, X6Device, X7Device) extend it with their own
 * commands; the plain class serves any product key through the same calls.
 */
public class MarsDevice implements IMarsDeviceInterface {
    private String productKey;
    private String iotId;
    private PanelDevice panelDevice;
    /**
     * Receives the result of every init. reInit(context) keeps the current callback, and
     * reInit(context, callback) replaces it before initializing.
     */
    private IPanelCallback initCallback;

    /**
     * Leaves iotId and panelDevice null, so isValid returns false for such an instance.
     */
    protected MarsDevice() {
    }

    public MarsDevice(Context context, String iotId) {
        this(context, iotId, null);
    }

    public MarsDevice(Context context, String iotId, IPanelCallback callback) {
        this.iotId = iotId;
        this.initCallback = callback;
        init(context);
    }

    private void init(Context context) {
        // Uninitializes the previous PanelDevice before the new one replaces it, so repeated
        // reInit calls leave only one live panel.
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        panelDevice = new PanelDevice(iotId, new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY));
        // The lambda reads initCallback when the result arrives, and a null callback simply drops
        // the result.
        panelDevice.init(context, (success, data) -> {
            if (initCallback != null) {
                initCallback.onComplete(success, data);
            }
        });
    }

    public void reInit(Context context) {
        init(context);
    }

    public void reInit(Context context, IPanelCallback callback) {
        this.initCallback = callback;
        init(context);
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIotId() {
        return iotId;
    }

    /** The short type of the product ("Q6", "X5", "E5Z", ...) that the older pages compare. */
    public String getDevType() {
        // No constructor sets the product key, so this depends on setProductKey having been called
        // first.
        return DevUtil.getDevTypeFromProductKey(getProductKey());
    }

    public PanelDevice getPanelDevice() {
        return panelDevice;
    }

    /**
     * True once a PanelDevice exists and reports isInit. The forwarding methods below use the
     * PanelDevice directly, without this check.
     */
    public boolean isValid() {
        return getPanelDevice() != null && getPanelDevice().isInit();
    }

    @Override
    public void getStatus(IPanelCallback iPanelCallback) {
        getPanelDevice().getStatus(iPanelCallback);
    }

    @Override
    public void setProperties(Map<String, Object> items, IPanelCallback iPanelCallback) {
        // Wraps the items as {"iotId":..., "items":...} and serializes the map with Gson, so every
        // value must be Gson-serializable. For example, items {"k":2} are sent as
        // {"iotId":"<iotId>","items":{"k":2}}.
        Map<String, Object> request = new HashMap<>();
        request.put("iotId", getIotId());
        request.put("items", items);
        getPanelDevice().setProperties(new Gson().toJson(request), iPanelCallback);
    }

    @Override
    public void getProperties(IPanelCallback iPanelCallback) {
        getPanelDevice().getProperties(iPanelCallback);
    }

    @Override
    public void invokeService(String serviceId, IPanelCallback iPanelCallback) {
        getPanelDevice().invokeService(serviceId, iPanelCallback);
    }

    @Override
    public void subAllEvents(IPanelEventCallback eventCallback) {
        getPanelDevice().subAllEvents(eventCallback, null);
    }
}
