package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

/**
 * 本地快灶改变的档位和工作状态
 */
public interface OnSmartStateNewListener {
    /**
     * 当前的档位和工作状态
     */
    void onSmartStateChange(boolean smartState, int hoodSpeed);
}
