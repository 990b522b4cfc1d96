package com.aliyun.iot.ilop.template.integratedstove.stovestate.handle;

/**
 * Desc: 烟炉灶 状态监听
 *
 */
public interface OnStoveListener {
    // 获取到 左灶 的状态，称为左灶的状态监听
    void onLeftStoveTempChange(boolean isOpen, int temp);

    // 获取到 双灶 的状态，称为双灶的状态监听
    void onStoveStateChange(boolean isOpenLeftStove, boolean isOpenRightStove);

    // 获取到 右灶状态，称为右灶的状态监听
    void onRightStoveTempChange(boolean isOpen, int temp);
}
