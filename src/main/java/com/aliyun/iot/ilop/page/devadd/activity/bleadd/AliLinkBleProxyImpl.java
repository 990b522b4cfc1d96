package com.aliyun.iot.ilop.page.devadd.activity.bleadd;

/**
 * 阿里链接蓝牙配网代理实现
 */
public final class AliLinkBleProxyImpl {
}
