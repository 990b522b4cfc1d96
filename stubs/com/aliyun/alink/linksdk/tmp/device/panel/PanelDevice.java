// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp), which no registry serves:
// the cloud-side handle of one device. Devices are not rebuilt: the device is the in-memory
// VirtualCloud entry of that iotId, which keeps the properties it is set and reports them back
// (answers are the cloud's JSON: {"code":200,"data":...}).
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PanelDevice {
    private final String iotId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean init;
    private final List<VirtualCloud.Downstream> subscriptions = new ArrayList<>();

    public PanelDevice(String iotId) {
        this(iotId, null);
    }

    /**
     * Both constructors ignore extraData, and so do the setProperties and invokeService overloads
     * that take it. The real SDK uses its channel strategy to choose between the cloud channel and
     * the local channel.
     */
    public PanelDevice(String iotId, PanelMethodExtraData extraData) {
        this.iotId = iotId;
    }

    /**
     * The handle is ready when init returns (the device pages ask for its status right after creating it); the
     * result reaches the callback on the main loop.
     */
    public void init(Context context, final IPanelCallback callback) {
        // Init opens no channel to the device. It only checks the VirtualCloud login and that the
        // iotId exists there, while the real handle connects to the device over the cloud or the
        // local network.
        VirtualCloud.CloudException refused = null;
        try {
            VirtualCloud.get().requireLogin();
            if (VirtualCloud.get().find(iotId) == null) {
                throw new VirtualCloud.CloudException(6221, "device not found");
            }
        } catch (VirtualCloud.CloudException e) {
            refused = e;
        }
        init = refused == null;
        final VirtualCloud.CloudException result = refused;
        answer(callback, new Call() {
            @Override
            public Object run() throws VirtualCloud.CloudException {
                if (result != null) {
                    throw result;
                }
                return null;
            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public void getProperties(IPanelCallback callback) {
        answer(callback, new Call() {
            @Override
            public Object run() throws VirtualCloud.CloudException {
                return VirtualCloud.get().properties(iotId);
            }
        });
    }

    public void getStatus(IPanelCallback callback) {
        answer(callback, new Call() {
            @Override
            public Object run() throws VirtualCloud.CloudException {
                VirtualCloud.Device d = VirtualCloud.get().find(iotId);
                if (d == null) {
                    throw new VirtualCloud.CloudException(6221, "device not found");
                }
                JSONObject o = new JSONObject();
                try {
                    o.put("status", d.status);
                    o.put("time", System.currentTimeMillis());
                } catch (JSONException ignored) {
                    // plain values
                }
                return o;
            }
        });
    }

    /** params: {"iotId":..., "items":{"Name":value,...}} */
    public void setProperties(final String params, IPanelCallback callback) {
        answer(callback, new Call() {
            @Override
            public Object run() throws VirtualCloud.CloudException {
                JSONObject items;
                try {
                    items = new JSONObject(params).getJSONObject("items");
                } catch (JSONException | NullPointerException e) {
                    throw new VirtualCloud.CloudException(460, "request parameter error");
                }
                VirtualCloud.get().setProperties(iotId, items);
                return null;
            }
        });
    }

    public void setProperties(String params, IPanelCallback callback, PanelMethodExtraData extraData) {
        setProperties(params, callback);
    }

    /** params: {"iotId":..., "identifier":..., "args":{...}}: the device accepts the service call. */
    public void invokeService(final String params, IPanelCallback callback) {
        answer(callback, new Call() {
            @Override
            public Object run() throws VirtualCloud.CloudException {
                VirtualCloud.Device d = VirtualCloud.get().find(iotId);
                if (d == null) {
                    throw new VirtualCloud.CloudException(6221, "device not found");
                }
                if (d.status != VirtualCloud.STATUS_ONLINE) {
                    throw new VirtualCloud.CloudException(9201, "device is offline");
                }
                try {
                    new JSONObject(params);
                } catch (JSONException | NullPointerException e) {
                    throw new VirtualCloud.CloudException(460, "request parameter error");
                }
                // The call is accepted but not carried out: no properties change and no event is
                // pushed. The real SDK passes the service call on to the device.
                return new JSONObject();
            }
        });
    }

    public void invokeService(String params, IPanelCallback callback, PanelMethodExtraData extraData) {
        invokeService(params, callback);
    }

    /** Subscribes to the device's pushes: every message on its topics reaches eventCallback. */
    public void subAllEvents(final IPanelEventCallback eventCallback, IPanelCallback callback) {
        if (eventCallback != null) {
            VirtualCloud.Downstream subscription = new VirtualCloud.Downstream() {
                @Override
                public void onMessage(String topic, String message) {
                    try {
                        if (iotId.equals(new JSONObject(message).optString("iotId"))) {
                            eventCallback.onNotify(iotId, topic, message);
                        }
                    } catch (JSONException ignored) {
                        // not a device message
                    }
                }
            };
            subscriptions.add(subscription);
            VirtualCloud.get().addDownstream(subscription);
        }
        // Success is reported at once without asking any server. In the real SDK the subscription
        // goes to the cloud, and that step can fail.
        answer(callback, new Call() {
            @Override
            public Object run() {
                return null;
            }
        });
    }

    /** Releases the handle: its event subscriptions stop receiving the device's pushes. */
    public void uninit() {
        for (VirtualCloud.Downstream subscription : subscriptions) {
            VirtualCloud.get().removeDownstream(subscription);
        }
        subscriptions.clear();
        init = false;
    }

    private interface Call {
        Object run() throws VirtualCloud.CloudException;
    }

    private void answer(final IPanelCallback callback, final Call call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Object data;
                try {
                    data = call.run();
                } catch (VirtualCloud.CloudException e) {
                    if (callback != null) {
                        callback.onComplete(false, new AError(e.code, e.getMessage()));
                    }
                    return;
                }
                if (callback == null) {
                    return;
                }
                JSONObject out = new JSONObject();
                try {
                    out.put("code", 200);
                    out.put("data", data == null ? JSONObject.NULL : data);
                    out.put("message", "success");
                } catch (JSONException ignored) {
                    // plain values
                }
                callback.onComplete(true, out.toString());
            }
        });
    }
}
