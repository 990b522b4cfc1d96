/*
 * Contract for template views that redraw themselves from a device property bean.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry;

import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;

public interface IDevTemplate {

    void populate(X6ResponsePropDataBean mDevData);
}
