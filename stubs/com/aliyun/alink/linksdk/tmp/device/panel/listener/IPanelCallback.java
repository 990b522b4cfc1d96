// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp), which no registry serves:
// the answer of a panel-device call (success, and the JSON text or object that came back).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
