package com.aliyun.iot.ilop.event;

//绑定设备成功后，通过Eventbus通知，如设备控制中心界面，去刷新绑定设备列表（涉及到深度睡眠后重连的）
public final class BindDevSuccessEvent {
}
