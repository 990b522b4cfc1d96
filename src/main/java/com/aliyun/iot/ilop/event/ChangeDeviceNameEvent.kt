package com.aliyun.iot.ilop.event

/**
 *描述：设备名称修改事件，携带新的设备昵称
 **/
class ChangeDeviceNameEvent(val newNickName : String) {
}
