package com.aliyun.iot.ilop.template.integratedstove.powersystem;

import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.model.SwitchEnum;

import org.jetbrains.annotations.NotNull;

/**
 * 集成底单
 * 主机电源
 */
public interface IPowerSystemProxy {
    /**
     * 发送主机电源  false 关闭，true 打开
     */
    void sendPowerState(boolean powerState);

    /**
     * 获取主机电源
     *
     * @return 主机电源
     */
    boolean getPowerState();

    /**
     * 监听主机电源
     */
    void setPowerListener(@NotNull OnParamChangeListener<SwitchEnum> listener);
}
