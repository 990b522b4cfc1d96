package com.aliyun.iot.ilop.event;

//分享完成的通知
public final class ShareFinishEventEvent {
}
