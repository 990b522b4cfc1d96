// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp), which no registry serves:
// events that a panel device pushes (identifier of the device, topic, payload).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
