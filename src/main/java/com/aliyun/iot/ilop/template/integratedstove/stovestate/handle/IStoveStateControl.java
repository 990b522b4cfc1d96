package com.aliyun.iot.ilop.template.integratedstove.stovestate.handle;

import org.jetbrains.annotations.NotNull;

/**
 * Desc: 烟炉灶 状态控制接口
 *
 */
public interface IStoveStateControl {

    // 监听  烟灶炉(无辅助烹饪) 状态
    void listenerStoveState(@NotNull OnStoveListener onStoveListener);

    // 移除 烟灶炉(无辅助烹饪) 监听
    void removeListener();

    // 关闭 左灶状态
    void closeLeftStove();

    // 关闭 右灶状态
    void closeRightStove();
}
