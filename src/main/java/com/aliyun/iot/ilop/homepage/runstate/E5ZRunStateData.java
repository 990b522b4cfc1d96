/*
 * Maps values of the StreamStatus property to display text by asking E5ZDataRunStateEnum for the
 * state that matches the value and returning that state's description.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import com.aliyun.iot.ilop.page.devop.e5z.runstate.E5ZDataRunStateEnum;

import org.jetbrains.annotations.NotNull;

public final class E5ZRunStateData implements IRunState {

    @NotNull
    @Override
    public String getRunStateKey() {
        return "StreamStatus";
    }

    /**
     * @param value IRunState key对应的value值
     * @return IRunState key对应的描述
     */
    @NotNull
    @Override
    public String getRunStateByValue(int value) {
        return E5ZDataRunStateEnum.Companion.getStateByValue(value).getDesc();
    }
}
