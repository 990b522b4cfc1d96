/*
 * Empty marker event whose type alone signals a data refresh.
 */
package com.aliyun.iot.ilop.mimemex.data;

/**
 * 刷新云米数据的事件
 */
public final class RefreshMimemexEvent {

    public RefreshMimemexEvent() {

    }

}
