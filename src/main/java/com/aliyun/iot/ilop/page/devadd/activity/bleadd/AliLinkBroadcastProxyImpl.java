package com.aliyun.iot.ilop.page.devadd.activity.bleadd;

/**
 * 阿里广播配网的代理实现
 */
public final class AliLinkBroadcastProxyImpl {
}
