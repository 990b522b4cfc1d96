/*
 * Receives the assist switch state and value; ITempControl expects a different type.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl;

public interface OnAssistTempListener {
    void onTempStateChange(boolean open, int temp);//开关 / 辅助值
}
