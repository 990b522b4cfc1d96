package com.aliyun.iot.ilop.page.devadd.activity.bleadd;

/**
 * 阿里配网代理接口
 */
public interface IAliLinkProxy {
}
