package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

/**
 * 本地快灶改变的档位和工作状态
 */
public interface OnHoodSpeedNewListener {
    /**
     * 当前的档位和工作状态
     */
    void onSpeedChange(boolean isSmart, int hood_speed);
}
