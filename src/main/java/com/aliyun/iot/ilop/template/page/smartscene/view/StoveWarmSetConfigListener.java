/*
 * Callback from a stove-warm scene editor; switching the device is its only action.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface StoveWarmSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();
}
