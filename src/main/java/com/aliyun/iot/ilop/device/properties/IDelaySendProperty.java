package com.aliyun.iot.ilop.device.properties;

/**
 * 能延时发送的属性，duration前会将当前进度写入缓存中
 */
public interface IDelaySendProperty {
    //调用此方法，在发送延时时保存当前设置到缓存中
     void setCacheState();
}
