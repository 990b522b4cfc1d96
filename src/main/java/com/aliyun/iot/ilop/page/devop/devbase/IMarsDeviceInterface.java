/*
 * Contract for a panel-driven device: read its status or properties, write a map of property
 * values, invoke a service by id, and subscribe to all events, each reporting through a callback
 * passed in.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;

import java.util.Map;

/**
 * MarsDevice
 */

interface IMarsDeviceInterface {
    void getStatus(final IPanelCallback iPanelCallback);
    void setProperties (final Map<String, Object> items, final IPanelCallback iPanelCallback);
    void getProperties(final IPanelCallback iPanelCallback);
    void invokeService (final String serviceId, final IPanelCallback iPanelCallback);
    void subAllEvents(final IPanelEventCallback eventCallback);
}
