package com.aliyun.iot.ilop.homepage.runstate;

import org.jetbrains.annotations.NotNull;

/**
 * 运行状态映射实现该接口，通过扩展编写映射实现类
 *
 */
public interface IRunState {
    /**
     * @return IRunState key
     */
    @NotNull
    String getRunStateKey();
    /**
     * @param value IRunState key对应的value值
     * @return IRunState key对应的描述
     */
    @NotNull
    String getRunStateByValue(int value);
}
