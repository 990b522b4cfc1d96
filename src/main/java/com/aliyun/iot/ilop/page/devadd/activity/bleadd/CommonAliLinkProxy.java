package com.aliyun.iot.ilop.page.devadd.activity.bleadd;

/**
 * 阿里蓝牙配网统一代理
 */
public final class CommonAliLinkProxy {
}
