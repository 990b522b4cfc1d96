/*
 * Callback from a stove-light scene editor; switching the device is its only action.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface StoveLightSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();
}
