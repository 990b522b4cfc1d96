package com.aliyun.iot.ilop.template.common.topstatecell.handle;

/**
 * 顶部状态栏数据更新监听
 */
public interface OnTopStateChangeListener {
    /**
     * Carries no data, so the receiver must read the new state back from the handler.
     */
    void topStateChange();//topState 数据已更新，通知 Cell更新UI
}
